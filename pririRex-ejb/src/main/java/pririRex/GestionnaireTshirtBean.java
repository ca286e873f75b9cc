/*
 * Stateful session bean managing T-shirts: it persists new Tshirt entities, prints or returns the
 * full list, fetches one by id and bulk-updates one by id with the named queries of Tshirt. In
 * dernierInsert, each bean instance keeps the id read from the T-shirt created by its latest
 * creerTshirt call.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateful
public class GestionnaireTshirtBean implements GestionnaireTshirtLocal {

    @PersistenceContext
    private EntityManager em;
    private int dernierInsert = 0;

    @Override
    public void persist(Object object) {
        em.persist(object);
    }

    @Override
    public void creerTshirt(float prix, String description, String nom,String typeManche, String taille, int deco, String couleur){
        // Arguments are forwarded in the method's own order (prix, description, nom, typeManche,
        // taille, deco, couleur), with deco as an int.
        Tshirt tsh = new Tshirt(prix,description,nom,typeManche,taille,deco,couleur);
        em.persist(tsh);
        this.dernierInsert = tsh.getId();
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
    public void afficher_liste_tshirt(){
        // Writes one line per T-shirt to standard output only; nothing is returned to the caller.
        Query query = em.createNamedQuery("Tshirt.findAll");
        Collection<Tshirt> result = query.getResultList();
        for (Tshirt tsh : result) {
            System.out.println("ID: " + tsh.getId() + " - Nom: " + tsh.getNom() + " - Description: " + tsh.getDescription() + " - Prix: " + tsh.getPrix()+ " - Type des manches: " + tsh.getTypeManche()+ " - Taille: " + tsh.getTaille()+ " - Décoration: "+tsh.getDeco());
        }

    }

    @Override
    public Collection liste_des_tshirt(){
        Query query = em.createNamedQuery("Tshirt.findAll");
        Collection<Tshirt> result = query.getResultList();
        return result;

    }

    @Override
    public Tshirt getTshirtById(int idTshirt) {
        Query query = em.createNamedQuery("Tshirt.findByTshirtId").setParameter("tshirtId", idTshirt);
        Tshirt tsh = null;
        // Checking the list first makes an unknown id return null rather than throw from
        // getSingleResult.
        if(!query.getResultList().isEmpty()){
        tsh = (Tshirt) query.getSingleResult();
        }
        return tsh;
    }

    @Override
    public void majTshirt(int id, float prix, String description, String nom,String typeManche, String tailleTshirt, int deco, String couleur) {
            // Unknown ids are ignored. Otherwise all eight arguments are bound to the Tshirt
            // update query, deco as an int, and run as a bulk update that does not refresh
            // entities already loaded in this context.
            if (this.getTshirtById(id) != null){
             Query query = em.createNamedQuery("Tshirt.MAJTshirtById")
                    .setParameter("tshirtId",id)
                    .setParameter("prixTshirt",prix)
                    .setParameter("descriptionProduit",description)
                    .setParameter("nomTshirt",nom)
                    .setParameter("typeMancheTshirt",typeManche)
                    .setParameter("tailleTshirt",tailleTshirt)
                    .setParameter("decoTshirt",deco)
                    .setParameter("couleurTshirt",couleur) ;
                 query.executeUpdate();
        }
    }
    
}
