/*
 * Local business contract of the accessory manager: creation with a remembered id, full listing,
 * lookup by id or by sub-type, and update by id.
 */
package pririRex;

import java.util.Collection;

public interface GestionnaireAccessoireLocal {

    public void persist(Object object);
    public int getDernierInsert();
    public void setDernierInsert(int dernierInsert);
    public void creerAccessoire(float prix, String description, String nom, String couleur,String taille,String sousType);
    public Collection liste_des_accessoires();
    public Accessoire getAccessoireById(int idAccessoire);
    public Collection getAccessoiresParSousType(String sousType);
    public void majAccessoire(int id, float prix, String description, String nom,String couleur, String tailleAcc, String sousType);
}
