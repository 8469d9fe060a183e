/*
 * Local interface for creating and updating Drapeau rows; majDrapeau takes fixation before
 * matiere, the reverse of creerDrapeau.
 */
package pririRex;

import javax.ejb.Local;

@Local
public interface GestionnaireDrapeauLocal {

    void creerDrapeau(float prix, String description, String nom, String couleur, String taille, String matiere, String fixation);

    void majDrapeau(int id, float prix, String description, String nom, String couleur, String taille, String fixation, String matiere);

    int getDernierInsert();
}
