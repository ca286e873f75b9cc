/*
 * Flag entity: a Produit subtype stored with discriminator value Drapeau that adds a material and
 * a fixing method. Its named queries list all flags, fetch one by id, and bulk-update every
 * editable column by id, including matiere and fixation.
 */
package pririRex;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries( {
    @NamedQuery(name="Drapeau.findAll", query="SELECT d FROM Drapeau d"),
    @NamedQuery(name="Drapeau.findByDrapeauId", query="SELECT d FROM Drapeau d WHERE d.id = :drapeauId"),
    @NamedQuery(name="Drapeau.MAJDrapeauById", query="UPDATE Drapeau d SET d.nom = :nomDrapeau, d.description = :descriptionProduit, d.prix = :prixDrapeau, d.matiere = :matiereDrapeau, d.fixation = :fixationDrapeau, d.taille = :tailleDrapeau, d.couleur = :couleurDrapeau WHERE d.id = :drapeauId")
})
@DiscriminatorValue(value="Drapeau")
public class Drapeau extends Produit implements Serializable{

    private static final long serialVersionUID = 1L;
    private String matiere;
    private String fixation;

    public Drapeau(){}

    // The first five arguments go to Produit in its order, and matiere comes before fixation here;
    // majDrapeau in the manager takes fixation before matiere.
    public Drapeau(float prix, String description, String nom,String couleur,String taille,String matiere, String fixation) {
        super(prix, description, nom,couleur,taille);
        this.matiere = matiere;
        this.fixation = fixation;
    }

    public String getFixation() {
        return fixation;
    }

    public void setFixation(String fixation) {
        this.fixation = fixation;
    }

    public String getMatiere() {
        return matiere;
    }

    public void setMatiere(String matiere) {
        this.matiere = matiere;
    }



    // Two flags are equal when their ids are equal, whatever their other fields; any object that
    // is not a Drapeau, including null, is unequal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Drapeau)) {
            return false;
        }
        Drapeau other = (Drapeau) object;
        if (this.getId() != other.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "pririRex.Drapeau[id=" + this.getId() + "]";
    }

}
