/*
 * JPA entity for a shop customer, with named JPQL queries that read all customers, find one by id
 * or by e-mail, update every column by id with or without the password, and delete by id. Its
 * fields are set only by the full constructor or by the provider when a row is loaded. There are
 * no setters, so a stored customer is changed through the two update queries.
 */
package pririRex;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries({
    // The two MAJ queries are bulk updates that act on the database directly, so a Client already
    // loaded in the same persistence context keeps its old values until it is read again. The
    // SansMDP variant omits motDePasse, so the stored password is left as it is.
    @NamedQuery(name = "Client.findAll", query = "SELECT c FROM Client c"),
    @NamedQuery(name = "Client.findByClientId", query = "SELECT c FROM Client c WHERE c.id = :clientId"),
    @NamedQuery(name = "Client.findByClientMail", query = "SELECT c FROM Client c WHERE c.email = :clientMail"),
    @NamedQuery(name = "Client.MAJClientById", query = "UPDATE Client c SET c.nom = :nomClient, c.prenom = :prenomClient, c.motDePasse = :motDePasse, c.email = :email, c.adresse = :adresse, c.codePostal = :codePostal, c.ville = :ville, c.pays = :pays, c.numTel = :numTel WHERE c.id = :clientId"),
    @NamedQuery(name = "Client.MAJClientSansMDPById", query = "UPDATE Client c SET c.nom = :nomClient, c.prenom = :prenomClient, c.email = :email, c.adresse = :adresse, c.codePostal = :codePostal, c.ville = :ville, c.pays = :pays, c.numTel = :numTel WHERE c.id = :clientId"),
    @NamedQuery(name = "Client.supprByClientId", query = "DELETE FROM Client c WHERE c.id = :clientASupprimer")
})
public class Client implements Serializable {

    private static final long serialVersionUID = 1L;
    // Generated from a table-based sequence when the entity is persisted; an object built with the
    // constructor reads 0 here until then.
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    private int id;
    private String nom;
    private String prenom;
    private String motDePasse;
    private String email;
    private String adresse;
    private String codePostal;
    private String ville;
    private String pays;
    private String numTel;

    public Client() {
    }

    public Client(String nom, String prenom, String motDePasse, String email, String adresse, String codePostal, String ville, String pays, String numTel) {
        this.nom = nom;
        this.prenom = prenom;
        this.motDePasse = motDePasse;
        this.email = email;
        this.adresse = adresse;
        this.codePostal = codePostal;
        this.ville = ville;
        this.pays = pays;
        this.numTel = numTel;
    }

    public int getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getMotDePasse() {
        return motDePasse;
    }

    public String getEmail() {
        return email;
    }

    public String getAdresse() {
        return adresse;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public String getVille() {
        return ville;
    }

    public String getPays() {
        return pays;
    }

    public String getNumTel() {
        return numTel;
    }
}
