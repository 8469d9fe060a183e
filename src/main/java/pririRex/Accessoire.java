/*
 * Catalogue product stored under discriminator "accessoire", adding a sousType text column that
 * GestionnaireAccessoireBean filters on.
 */
package pririRex;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("accessoire")
public class Accessoire extends Produit {

    private String sousType;

    public String getSousType() {
        return sousType;
    }

    public void setSousType(String sousType) {
        this.sousType = sousType;
    }
}
