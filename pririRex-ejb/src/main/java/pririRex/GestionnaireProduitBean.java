/*
 * Stateful session bean working on the whole Produit hierarchy: it creates plain Produit rows,
 * lists all products or those of one type, fetches one by id, updates the common columns, deletes
 * by id and reads a price. Queries are resolved by name on Produit. dernierInsert holds, per bean
 * instance, the id read after the latest creerProduit.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateful
public class GestionnaireProduitBean implements GestionnaireProduitLocal {

    @PersistenceContext
    private EntityManager em;
    private int dernierInsert = 0;

    @Override
    public void persist(Object object) {
        em.persist(object);
    }

    @Override
    public void creerProduit(float prix, String description, String nom, String couleur,String taille){
        Produit prod = new Produit(prix,description,nom,couleur,taille);
        em.persist(prod);
        this.dernierInsert = prod.getId();
    }

    @Override
    public int getDernierInsert() {
        return this.dernierInsert;
    }

    @Override
    public void setDernierInsert(int dernierInsert) {
        this.dernierInsert = dernierInsert;
    }

    @Override
    public void supprProduit(Produit prod){
        // A null product is ignored; otherwise only its id is used, through a bulk delete query.
        if (prod != null) {
            Query query = em.createNamedQuery("Produit.supprProduitParId").setParameter("produitId", prod.getId());
            query.executeUpdate();
        }

    }

    @Override
    public void afficher_liste_produits(){
        Query query = em.createNamedQuery("Produit.findAll");
        Collection<Produit> result = query.getResultList();
        for (Produit prod : result) {
            System.out.println("ID: " + prod.getId() + " - Nom: " + prod.getNom() + " - Description: " + prod.getDescription() + "- Type:"+prod.getDtype());
        }
    }

    @Override
    public Collection liste_des_produits(){
        // The toplink.refresh hint asks a TopLink-based provider to reload the rows from the
        // database instead of serving cached objects. This lets changes made by the bulk UPDATE
        // and DELETE queries show up in this list.
        Query query = em.createNamedQuery("Produit.findAll").setHint("toplink.refresh", "true");
        Collection<Produit> result = query.getResultList();
        return result;
    }

    @Override
    public Collection liste_des_produits_par_type(String typ){
        // typ is bound to the produitTyp parameter of findProduitParType, so the matching rule is
        // that named query's.
        Query query = em.createNamedQuery("Produit.findProduitParType").setParameter("produitTyp", typ);
        Collection<Produit> result = query.getResultList();
        return result;
    }

    @Override
    public Produit getProduitById(int idProduit) {
        Query query = em.createNamedQuery("Produit.findByProduitId").setParameter("produitId", idProduit);
        Produit prod = null;
        if(!query.getResultList().isEmpty()){
        prod = (Produit) query.getSingleResult();
        }
        return prod;
    }

    @Override
    public void modifier_produit(int id, float prix, String description, String nom, String couleur, String taille){
        // Binds only name, description, price, colour and size; subtype fields are not parameters
        // of this method.
        if (this.getProduitById(id) != null){
            Query query = em.createNamedQuery("Produit.MAJProduitById")
                    .setParameter("produitId", id)
                    .setParameter("nomProduit", nom)
                    .setParameter("descriptionProduit", description)
                    .setParameter("prixProduit", prix)
                    .setParameter("couleurProduit", couleur)
                    .setParameter("tailleProduit", taille);
            query.executeUpdate();
        }
    }

    @Override
    public float getPrixProduit(int idProduit) {
        Produit prod = getProduitById(idProduit);
        // A missing product gives 0, so callers cannot tell it apart from a product priced 0; for
        // example, an id with no row returns 0.
        if(prod == null){
            return 0;
        }
        else{
            return prod.getPrix();
        }
    }
}
