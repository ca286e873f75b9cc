/*
 * Local interface of the client manager: account creation, listing, lookup by id or email, update,
 * deletion returning 1 or -1, and a login check returning a numeric status code.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface GestionnaireClientLocal {

    public void persist(Object object);
    public void creerClient(String nom, String prenom, String motDePasse, String email, String adresse, String codePostal, String ville, String pays, String numTel);
    public void afficher_liste_clients();
    public Collection liste_des_clients();  
    public Client getClientById(int idClient);
    public void modifier_client(int id, String nom, String prenom, String motDePasse, String email, String adresse, String codePostal, String ville, String pays, String numTel);
    public int supprimerClient(int id);
    public int isCorrectLogin(String email, String motDePasse);
    public Client getClientByMail(String mailClient);

}
