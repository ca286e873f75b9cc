/*
 * Stateful session bean managing caps: it persists new Casquette entities, lists them as a
 * collection or on standard output, fetches one by id and bulk-updates one by id, all through the
 * entity's named queries. dernierInsert keeps, per bean instance, the id read after the last
 * creerCasquette call.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateful
public class GestionnaireCasquetteBean implements GestionnaireCasquetteLocal {

    @PersistenceContext
    private EntityManager em;
    private int dernierInsert = 0;

    @Override
    public void persist(Object object) {
        em.persist(object);
    }

    @Override
    public void creerCasquette(float prix, String description, String nom,String couleur, String taille){
        // creerCasquette takes couleur before taille, but the Casquette constructor expects taille
        // first, hence the reordered arguments.
        Casquette casq = new Casquette(prix,description,nom,taille,couleur);
        em.persist(casq);
        this.dernierInsert = casq.getId();
    }

    @Override
    public int getDernierInsert() {
    return dernierInsert;
    }

    @Override
    public void setDernierInsert(int dernierInsert) {
        this.dernierInsert = dernierInsert;
    }

     /**
      * Prints one line per cap to standard output instead of returning data, using the Produit
      * getters.
      */
     @Override
    public void afficher_liste_casquettes(){
        Query query = em.createNamedQuery("Casquette.findAll");
        Collection<Casquette> result = query.getResultList();
        for (Casquette casq : result) {
            System.out.println("ID: " + casq.getId() + " - Nom: " + casq.getNom() + " - Description: " + casq.getDescription() + " - Prix: " + casq.getPrix()+ " - Couleur: " + casq.getCouleur()+ " - Taille: " + casq.getTaille());
        }
    }

     @Override
    public Collection liste_des_casquettes(){
        Query query = em.createNamedQuery("Casquette.findAll");
        Collection<Casquette> result = query.getResultList();
        return result;
    }

     @Override
    public Casquette getCasquetteById(int idCasquette) {
        Query query = em.createNamedQuery("Casquette.findByCasquetteId").setParameter("casquetteId", idCasquette);
        Casquette casq = null;
        // An empty result list yields null rather than letting getSingleResult throw
        // NoResultException.
        if(!query.getResultList().isEmpty()){
        casq = (Casquette) query.getSingleResult();
        }
        return casq;
    }

    @Override
    public void majCasquette(int id, float prix, String description, String nom,String couleur, String tailleCasq) {
        // Nothing happens for an unknown id. For a known id, the JPQL bulk update runs directly
        // against the database and bypasses managed entity state.
        if (this.getCasquetteById(id) != null){
             Query query = em.createNamedQuery("Casquette.MAJCasquetteById")
                    .setParameter("casquetteId",id)
                    .setParameter("prixCasquette",prix)
                    .setParameter("descriptionCasquette",description)
                    .setParameter("nomCasquette",nom)
                    .setParameter("tailleCasquette",tailleCasq)
                    .setParameter("couleurCasquette",couleur) ;
                 query.executeUpdate();
        }
            }
  
}
