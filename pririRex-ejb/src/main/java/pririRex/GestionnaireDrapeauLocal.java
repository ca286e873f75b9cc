/*
 * Local interface of the flag manager: creation with a remembered id, listing, and lookup and
 * update by id; majDrapeau takes fixation before matiere, while creerDrapeau takes matiere first.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface GestionnaireDrapeauLocal {
    public void persist(Object object);
    public void creerDrapeau(float prix, String description, String nom,String couleur, String taille, String matiere, String fixation);
    public Collection liste_des_drapeaux();
    public Drapeau getDrapeauById(int idDrapeau);
    public void majDrapeau(int id, float prix, String description, String nom,String couleur, String tailleDrap, String fixation, String matiere);
    public int getDernierInsert();
    public void setDernierInsert(int dernierInsert);
}
