/*
 * Local business view of GestionnaireAccessoireBean, through which code in the same application
 * creates, updates and lists accessories and reads the highest Accessoire id.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface GestionnaireAccessoireLocal {

    void creerAccessoire(float prix, String description, String nom, String couleur, String taille, String sousType);

    void majAccessoire(int id, float prix, String description, String nom, String couleur, String taille, String sousType);

    Collection<Accessoire> getAccessoiresParSousType(String sousType);

    int getDernierInsert();
}
