/*
 * Product stored under discriminator "tshirt" that adds a typeManche text and an integer deco,
 * which GestionnaireTshirtBean sets on creation and update.
 */
package pririRex;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("tshirt")
public class Tshirt extends Produit {

    private String typeManche;
    private int deco;

    public String getTypeManche() {
        return typeManche;
    }

    public void setTypeManche(String typeManche) {
        this.typeManche = typeManche;
    }

    public int getDeco() {
        return deco;
    }

    public void setDeco(int deco) {
        this.deco = deco;
    }
}
