/*
 * Local EJB business view for managing t-shirts: creating, listing, fetching by id and updating
 * them, plus reading and setting a stored integer named dernierInsert.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface GestionnaireTshirtLocal {

    void persist(Object object);

    void creerTshirt(float prix,String description, String nom, String typeManche, String taille, int deco,String couleur);

    void afficher_liste_tshirt();

    Collection liste_des_tshirt();

    public Tshirt getTshirtById(int id);

    /**
     * Replaces every editable field of the t-shirt with the given id.
     */
    void majTshirt(int id, float prix,String description, String nom, String typeManche, String taille, int deco, String couleur);

    int getDernierInsert();

    void setDernierInsert(int dernierInsert);

}
