/*
 * Stateless EJB that inserts and updates Casquette rows; with no extra columns, both only call
 * renseigner on the common fields. The update changes the entity returned by find, which the
 * persistence context writes back at commit without an explicit merge.
 */
package pririRex;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class GestionnaireCasquetteBean implements GestionnaireCasquetteLocal {

    @PersistenceContext
    private EntityManager em;

    public void creerCasquette(float prix, String description, String nom, String couleur, String taille) {
        Casquette c = new Casquette();
        c.renseigner(prix, description, nom, couleur, taille);
        em.persist(c);
    }

    public void majCasquette(int id, float prix, String description, String nom, String couleur, String taille) {
        em.find(Casquette.class, id).renseigner(prix, description, nom, couleur, taille);
    }

    // Identifiant de la dernière casquette créée
    public int getDernierInsert() {
        return em.createQuery("SELECT MAX(c.id) FROM Casquette c", Integer.class).getSingleResult();
    }
}
