/*
 * Product stored under discriminator "drapeau" that adds the matiere and fixation text columns,
 * which GestionnaireDrapeauBean sets on both creation and update.
 */
package pririRex;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("drapeau")
public class Drapeau extends Produit {

    private String matiere;
    private String fixation;

    public String getMatiere() {
        return matiere;
    }

    public void setMatiere(String matiere) {
        this.matiere = matiere;
    }

    public String getFixation() {
        return fixation;
    }

    public void setFixation(String fixation) {
        this.fixation = fixation;
    }
}
