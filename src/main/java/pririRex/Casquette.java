/*
 * Product stored under discriminator "casquette", with only the fields common to Produit.
 */
package pririRex;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("casquette")
public class Casquette extends Produit {
}
