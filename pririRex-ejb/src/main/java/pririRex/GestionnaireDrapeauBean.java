/*
 * Stateful session bean that persists, lists, fetches and bulk-updates Drapeau entities through
 * the injected EntityManager and the entity's named queries. Per bean instance, it remembers the
 * id read from the flag created by the latest creerDrapeau call.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateful
public class GestionnaireDrapeauBean implements GestionnaireDrapeauLocal {

    @PersistenceContext
    private EntityManager em;
    private int dernierInsert = 0;

    @Override
    public int getDernierInsert() {
        return dernierInsert;
    }

    @Override
    public void setDernierInsert(int dernierInsert) {
        this.dernierInsert = dernierInsert;
    }

    @Override
    public void persist(Object object) {
        em.persist(object);
    }

    @Override
    public void creerDrapeau(float prix, String description, String nom,String couleur, String taille, String matiere, String fixation){
        // The constructor order matches creerDrapeau's parameters, with matiere before fixation.
        Drapeau drap = new Drapeau(prix,description,nom,couleur,taille,matiere,fixation);
        em.persist(drap);
        this.dernierInsert = drap.getId();
    }

    @Override
    public Collection liste_des_drapeaux() {
        Query query = em.createNamedQuery("Drapeau.findAll");
        Collection<Drapeau> result = query.getResultList();
        return result;
    }

    @Override
    public Drapeau getDrapeauById(int idDrapeau) {
        Query query = em.createNamedQuery("Drapeau.findByDrapeauId").setParameter("drapeauId", idDrapeau);
        Drapeau drap = null;
        // Null is returned for an unknown id because the list is checked before getSingleResult,
        // which would otherwise throw.
        if(!query.getResultList().isEmpty()){
        drap = (Drapeau) query.getSingleResult();
        }
        return drap;
    }

    /**
     * This method takes fixation before matiere, the reverse of creerDrapeau. Each value is bound
     * to its own named parameter, so swapping the arguments at a call site silently swaps the
     * stored values.
     */
    @Override
    public void majDrapeau(int id, float prix, String description, String nom,String couleur, String tailleDrap, String fixation, String matiere) {
        if (this.getDrapeauById(id) != null){
             Query query = em.createNamedQuery("Drapeau.MAJDrapeauById")
                    .setParameter("drapeauId",id)
                    .setParameter("prixDrapeau",prix)
                    .setParameter("descriptionProduit",description)
                    .setParameter("nomDrapeau",nom)
                    .setParameter("tailleDrapeau",tailleDrap)
                    .setParameter("couleurDrapeau",couleur)
                    .setParameter("matiereDrapeau",matiere)
                    .setParameter("fixationDrapeau",fixation);
                 query.executeUpdate();
        }
        }

}
