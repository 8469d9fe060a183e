/*
 * Local interface for creating and updating Tshirt rows and reading their highest id; couleur is
 * the last parameter of both methods.
 */
package pririRex;

import javax.ejb.Local;

@Local
public interface GestionnaireTshirtLocal {

    void creerTshirt(float prix, String description, String nom, String typeManche, String taille, int deco, String couleur);

    void majTshirt(int id, float prix, String description, String nom, String typeManche, String taille, int deco, String couleur);

    int getDernierInsert();
}
