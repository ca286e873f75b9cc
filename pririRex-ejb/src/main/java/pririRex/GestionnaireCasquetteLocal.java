/*
 * Local interface exposing the cap manager's operations: creation, listing to the console or as a
 * collection, lookup and update by id, and the remembered last-inserted id.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface GestionnaireCasquetteLocal {
    public void persist(Object object);
    public void creerCasquette(float prix, String description, String nom,String couleur, String taille);
    public void afficher_liste_casquettes();
    public Collection liste_des_casquettes();
    public Casquette getCasquetteById(int idCasquette);
    public void majCasquette(int id, float prix, String description, String nom,String couleur, String tailleCasq);
    public int getDernierInsert();
    public void setDernierInsert(int dernierInsert);
}
