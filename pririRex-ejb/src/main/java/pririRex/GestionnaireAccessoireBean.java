/*
 * Stateful session bean that creates, lists, looks up and updates Accessoire rows through the
 * container-injected EntityManager and the entity's named queries. Each client holding a reference
 * keeps its own dernierInsert, which creerAccessoire sets to the id read from the new entity and
 * which can be read or overwritten through the getter and setter.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateful
public class GestionnaireAccessoireBean implements GestionnaireAccessoireLocal {

    @PersistenceContext
    private EntityManager em;
    /**
     * Starts at 0 and changes only through creerAccessoire or setDernierInsert.
     */
    private int dernierInsert = 0;

    @Override
    public void persist(Object object) {
        em.persist(object);
    }

    @Override
    public int getDernierInsert() {
    return dernierInsert;
    }

    @Override
    public void setDernierInsert(int dernierInsert) {
        this.dernierInsert = dernierInsert;
    }

    @Override
    public void creerAccessoire(float prix, String description, String nom, String couleur,String taille,String sousType) {
        Accessoire acc = new Accessoire(prix, description, nom,couleur,taille,sousType);
        em.persist(acc);
        // The id is read right after persist, so this stores whatever value the entity carries at
        // that point.
        this.dernierInsert = acc.getId();
    }

    @Override
    public Collection liste_des_accessoires() {
        Query query = em.createNamedQuery("Accessoire.findAll");
        Collection<Accessoire> result = query.getResultList();
        return result;
    }

    @Override
    public Accessoire getAccessoireById(int idAccessoire) {
        Query query = em.createNamedQuery("Accessoire.findByAccessoireId").setParameter("accessoireId", idAccessoire);
        Accessoire acc = null;
        // Calling getResultList first turns an unknown id into a null return instead of the
        // NoResultException that getSingleResult would throw; on a hit, the query runs twice.
        if(!query.getResultList().isEmpty()){
        acc = (Accessoire) query.getSingleResult();
        }
        return acc;
    }

    @Override
    public Collection getAccessoiresParSousType(String sousType) {
        Query query = em.createNamedQuery("Accessoire.findAccessoireParSousType").setParameter("sousType", sousType);
        Collection<Produit> result = query.getResultList();
        return result;
    }

    @Override
    public void majAccessoire(int id, float prix, String description, String nom,String couleur, String tailleAcc, String sousType) {
       
        // The existence check skips the update for unknown ids. The bulk UPDATE then writes
        // straight to the database and does not refresh Accessoire instances already managed in
        // this persistence context.
        if(this.getAccessoireById(id) != null){
        Query query = em.createNamedQuery("Accessoire.MAJAccessoireById")
                        .setParameter("accessoireId", id)
                        .setParameter("prixAccessoire", prix)
                        .setParameter("descriptionProduit", description)
                        .setParameter("nomAccessoire", nom)
                        .setParameter("tailleAccessoire", tailleAcc)
                        .setParameter("couleurAccessoire", couleur)
                        .setParameter("sousTypeAccessoire", sousType);
                        query.executeUpdate();
        }
    }
}
