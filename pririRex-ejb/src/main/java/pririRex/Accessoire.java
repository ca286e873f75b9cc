/*
 * Accessoire entity: a Produit subtype stored with discriminator value Accessoire that adds a
 * free-text sub-type. Its named JPQL queries list all rows, fetch one by id, filter by sub-type,
 * and bulk-update every editable column by id. The manager bean runs these queries by name, so
 * renaming a query or one of its parameters here must be matched there.
 */
package pririRex;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity

@NamedQueries( {
    @NamedQuery(name="Accessoire.findAll", query="SELECT d FROM Accessoire d"),
    @NamedQuery( name="Accessoire.findByAccessoireId", query="SELECT d FROM Accessoire d WHERE d.id = :accessoireId"),
    @NamedQuery(name="Accessoire.findAccessoireParSousType", query="SELECT d FROM Accessoire d WHERE d.sousType = :sousType"),
    @NamedQuery(name="Accessoire.MAJAccessoireById", query="UPDATE Accessoire d SET d.nom = :nomAccessoire, d.description = :descriptionProduit, d.prix = :prixAccessoire, d.sousType = :sousTypeAccessoire, d.taille = :tailleAccessoire, d.couleur = :couleurAccessoire WHERE d.id = :accessoireId")
})

@DiscriminatorValue(value="Accessoire")
public class Accessoire extends Produit implements Serializable {

    private static final long serialVersionUID = 1L;
    String sousType;

    // The first five arguments go to Produit in its own order (prix, description, nom, couleur,
    // taille); only sousType is kept here.
    public Accessoire(float prix, String description, String nom, String couleur,String taille,String sousType) {
        super(prix, description, nom,couleur,taille);
        this.sousType = sousType;
    }

    public Accessoire() {
    }

    public String getSousType() {
        return sousType;
    }

    public void setSousType(String sousType) {
        this.sousType = sousType;
    }

    // The hash is just the id (id 7 gives 7), which stays consistent with equals comparing ids
    // only.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += getId();
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Accessoire)) {
            return false;
        }
        Accessoire other = (Accessoire) object;
        if (this.getId() != other.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "pririRex.Accessoire[id=" + this.getId() + "]";
    }

}
