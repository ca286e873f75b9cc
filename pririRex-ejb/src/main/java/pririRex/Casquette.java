/*
 * Cap entity: a Produit subtype stored with discriminator value Casquette. Its named queries list
 * all caps, fetch one by id, and bulk-update name, description, price, size and colour by id, and
 * the cap manager bean refers to them by name.
 */
package pririRex;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries( {
    @NamedQuery(name="Casquette.findAll", query="SELECT c FROM Casquette c"),
    @NamedQuery(name="Casquette.findByCasquetteId", query="SELECT c FROM Casquette c WHERE c.id = :casquetteId"),
  @NamedQuery(name="Casquette.MAJCasquetteById", query="UPDATE Casquette c SET c.nom = :nomCasquette, c.description = :descriptionCasquette, c.prix = :prixCasquette, c.taille = :tailleCasquette,c.couleur = :couleurCasquette WHERE c.id = :casquetteId")
})
@DiscriminatorValue(value="Casquette")
public class Casquette extends Produit implements Serializable {

    private static final long serialVersionUID = 1L;
    private String couleur;

    public Casquette(){

    }

    // This constructor takes taille before couleur, unlike Produit's constructor, and swaps them
    // back when calling super; callers must pass the size fourth and the colour fifth.
    public Casquette(float prix, String description, String nom,String taille,String couleur) {
        super(prix, description, nom,couleur,taille);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Casquette)) {
            return false;
        }
        Casquette other = (Casquette) object;
        if (this.getId() != other.getId()) {
            return false;
        }
        return true;
    }

    // The hash is 53 * 3 + id (id 4 gives 163), so it depends only on the id, matching equals.
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 53 * hash + this.getId();
        return hash;
    }
    @Override
    public String toString() {
        return "pririRex.Casquette[id=" + this.getId() + "]";
    }
    
}
