/*
 * Stateful session bean for customer accounts: it creates clients with the password passed through
 * Md5.encode, lists them, finds them by id or email, updates or deletes them by id, and checks
 * login credentials. Every lookup and write goes through named queries on Client. modifier_client
 * and supprimerClient first call getClientById and act only when a row exists.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateful
public class GestionnaireClientBean implements GestionnaireClientLocal {

    @PersistenceContext
    private EntityManager em;

    @Override
    public void persist(Object object) {
        em.persist(object);
    }

    @Override
    public void creerClient(String nom, String prenom, String motDePasse, String email, String adresse, String codePostal, String ville, String pays, String numTel){
        // Only the encoded password is stored, so isCorrectLogin must encode the supplied password
        // the same way before comparing.
        Client cli = new Client(nom,prenom,Md5.encode(motDePasse),email,adresse,codePostal,ville,pays,numTel);
        persist(cli);
    }

    @Override
    public void afficher_liste_clients(){
        Query query = em.createNamedQuery("Client.findAll");
        Collection<Client> result = query.getResultList();
        for (Client cli : result) {
            System.out.println("Id: " +cli.getId() + " - Nom: " + cli.getNom());

        }
    }

    @Override
    public Collection liste_des_clients(){
        Query query = em.createNamedQuery("Client.findAll");
        Collection<Client> result = query.getResultList();
        return result;
    }

    @Override
    public Client getClientById(int idClient) {
        Query query = em.createNamedQuery("Client.findByClientId").setParameter("clientId", idClient);
        Client cli = null;
        if(!query.getResultList().isEmpty()){
            cli = (Client) query.getSingleResult();
        }
        return cli;
    }

    @Override
    public Client getClientByMail(String mailClient) {

        Query query = em.createNamedQuery("Client.findByClientMail").setParameter("clientMail", mailClient);
        Client cli = null;
        // An empty result gives null. If more than one client shares the email, getSingleResult
        // throws NonUniqueResultException.
        if(!query.getResultList().isEmpty()){
        cli = (Client) query.getSingleResult();
        }
        return cli;
    }

    @Override
    public void modifier_client(int id, String nom, String prenom, String motDePasse, String email, String adresse, String codePostal, String ville, String pays, String numTel){
        if (this.getClientById(id) != null){
            // A null or empty password selects the update that leaves the stored password
            // untouched, so a profile edit without a new password keeps the old one.
            if (motDePasse != null && !motDePasse.equals("")){

                em.createNamedQuery("Client.MAJClientById")
                        .setParameter("clientId", id)
                        .setParameter("nomClient", nom)
                        .setParameter("prenomClient", prenom)
                        .setParameter("motDePasse", Md5.encode(motDePasse))
                        .setParameter("email", email)
                        .setParameter("adresse", adresse)
                        .setParameter("codePostal", codePostal)
                        .setParameter("ville", ville)
                        .setParameter("pays", pays)
                        .setParameter("numTel", numTel)
                        .executeUpdate();
            }
            else{
                em.createNamedQuery("Client.MAJClientSansMDPById")
                        .setParameter("clientId", id)
                        .setParameter("nomClient", nom)
                        .setParameter("prenomClient", prenom)
                        .setParameter("email", email)
                        .setParameter("adresse", adresse)
                        .setParameter("codePostal", codePostal)
                        .setParameter("ville", ville)
                        .setParameter("pays", pays)
                        .setParameter("numTel", numTel)
                        .executeUpdate();
            }

        }
    }

    @Override
    public int supprimerClient(int id) {
        // Returns 1 after running the delete query for an existing id, and -1 when no client has
        // that id.
        if(this.getClientById(id) != null){
            Query query = em.createNamedQuery("Client.supprByClientId").setParameter("clientASupprimer", id);
            query.executeUpdate();
            return 1;
        }
        return -1;
    }

    /**
     * Result codes are 2 when no client has the email, 3 when the encoded password equals the
     * stored one, and 1 otherwise; for example, a known email with a wrong password gives 1.
     */
    @Override
    public int isCorrectLogin(String email, String motDePasse) {

        Query query = em.createNamedQuery("Client.findByClientMail").setParameter("clientMail", email);
        Client cli = null;
        if (!query.getResultList().isEmpty()) {
            cli = (Client) query.getSingleResult();
        }

            if (cli == null) {
                return 2;
            }
            
            // Both sides are encoded forms, since the stored value came from creerClient or
            // modifier_client through Md5.encode.
            if(cli.getMotDePasse().equals(Md5.encode(motDePasse))){
                return 3;
            }
            else{return 1;}
        
    }
}
