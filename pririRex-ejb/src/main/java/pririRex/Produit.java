/*
 * JPA entity for a catalogue product, mapped with single-table inheritance so that all product
 * kinds share one table and the DTYPE column tells them apart. Named queries list products, find
 * one by id, filter by that discriminator, update the common columns and delete by id.
 */
package pririRex;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DTYPE")
@NamedQueries({
    // MAJProduitById sets only the five columns declared here, so any column that belongs to a
    // subclass keeps its value. As a bulk JPQL update it bypasses entities already loaded in the
    // persistence context.
    @NamedQuery(name = "Produit.findAll", query = "SELECT p FROM Produit p"),
    @NamedQuery(name = "Produit.findByProduitId", query = "SELECT p FROM Produit p WHERE p.id = :produitId"),
    @NamedQuery(name = "Produit.findProduitParType", query = "SELECT p FROM Produit p WHERE p.dtype = :produitTyp"),
    @NamedQuery(name = "Produit.MAJProduitById", query = "UPDATE Produit p SET p.nom = :nomProduit, p.description = :descriptionProduit, p.prix = :prixProduit, p.couleur = :couleurProduit, p.taille = :tailleProduit WHERE p.id = :produitId"),
    @NamedQuery(name = "Produit.supprProduitParId", query = "DELETE FROM Produit p WHERE p.id = :produitId")
})
public class Produit implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    private int id;
    private float prix;
    private String description;
    private String nom;
    private String couleur;
    private String taille;
    // Read-only view of the discriminator: the provider writes DTYPE from the entity's concrete
    // class, so this field is neither inserted nor updated. It gets its value only when a row is
    // loaded, which is what lets findProduitParType compare against it.
    @Column(name = "DTYPE", insertable = false, updatable = false)
    private String dtype;

    public Produit() {
    }

    public Produit(float prix, String description, String nom, String couleur, String taille) {
        this.prix = prix;
        this.description = description;
        this.nom = nom;
        this.couleur = couleur;
        this.taille = taille;
    }

    public int getId() {
        return id;
    }

    public float getPrix() {
        return prix;
    }

    public String getDescription() {
        return description;
    }

    public String getNom() {
        return nom;
    }

    public String getCouleur() {
        return couleur;
    }

    public String getTaille() {
        return taille;
    }

    public String getDtype() {
        return dtype;
    }
}
