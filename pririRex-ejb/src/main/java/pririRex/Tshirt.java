/*
 * Tshirt is a JPA entity that adds a sleeve type and an integer deco to the fields inherited from
 * Produit. Its named queries load all t-shirts, load one by id, and update every editable column
 * of one row by id.
 */
package pririRex;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries({
    @NamedQuery(name = "Tshirt.findAll", query = "SELECT t FROM Tshirt t"),
    @NamedQuery(name = "Tshirt.findByTshirtId", query = "SELECT t FROM Tshirt t WHERE t.id = :tshirtId"),
    @NamedQuery(name = "Tshirt.MAJTshirtById" , query = "UPDATE Tshirt t SET t.nom = :nomTshirt, t.description = :descriptionProduit, t.prix = :prixTshirt, "
                                                     + "t.typeManche = :typeMancheTshirt, t.deco = :decoTshirt, t.taille = :tailleTshirt, t.couleur = :couleurTshirt WHERE t.id = :tshirtId"
                                                     )

})
@DiscriminatorValue("Tshirt")

public class Tshirt extends Produit implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String typeManche;

    private int deco;

    public Tshirt() {

    }
    public Tshirt(float prix, String description, String nom, String typeManche, String taille, int deco,String couleur) {
       // The argument order differs from this constructor's, because couleur goes before taille in
       // the superclass call.
       super(prix,description,nom,couleur,taille);
       this.typeManche = typeManche;
       this.deco = deco;
    }

    public int getDeco() {
        return deco;
    }

    public void setDeco(int deco) {
        this.deco = deco;
    }


    public String getTypeManche() {
        return typeManche;
    }

    public void setTypeManche(String typeManche) {
        this.typeManche = typeManche;
    }


    // Equality rests only on getId, so two t-shirts with the same id are equal whatever their
    // other fields hold.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Tshirt)) {
            return false;
        }
        Tshirt other = (Tshirt) object;
        if ((this.getId() != other.getId()) ) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "pririRex.Tshirt[id=" + getId() + "]";
    }

}
