/*
 * Local interface of the generic product manager, covering creation, console and collection
 * listing, listing by type, lookup, price lookup, update of common fields, deletion and the
 * remembered last-inserted id.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface GestionnaireProduitLocal {

    public void persist(Object object);
    public void creerProduit(float prix, String description, String nom, String couleur,String taille);
    public void afficher_liste_produits();
    public Collection liste_des_produits();
    public Produit getProduitById(int idProduit);
    public Collection liste_des_produits_par_type(String typ);
    public float getPrixProduit(int idProduitPanier);
    public void modifier_produit(int id, float prix, String description, String nom, String couleur, String taille);
    public int getDernierInsert();
    public void setDernierInsert(int dernierInsert);
    public void supprProduit(Produit prod);
}
