/*
 * Local interface through which the application creates and updates Casquette rows and reads their
 * highest id.
 */
package pririRex;

import javax.ejb.Local;

@Local
public interface GestionnaireCasquetteLocal {

    void creerCasquette(float prix, String description, String nom, String couleur, String taille);

    void majCasquette(int id, float prix, String description, String nom, String couleur, String taille);

    int getDernierInsert();
}
