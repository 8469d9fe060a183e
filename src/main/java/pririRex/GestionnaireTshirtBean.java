/*
 * Stateless EJB that inserts and updates Tshirt rows: each call fills the common fields with
 * renseigner, then typeManche and deco. The update modifies the managed entity returned by find,
 * which is saved when the container transaction commits.
 */
package pririRex;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class GestionnaireTshirtBean implements GestionnaireTshirtLocal {

    @PersistenceContext
    private EntityManager em;

    /**
     * The parameter order differs from renseigner: couleur comes last here and is moved into
     * renseigner's fourth slot, and taille sits after typeManche.
     */
    public void creerTshirt(float prix, String description, String nom, String typeManche, String taille, int deco, String couleur) {
        Tshirt t = new Tshirt();
        t.renseigner(prix, description, nom, couleur, taille);
        t.setTypeManche(typeManche);
        t.setDeco(deco);
        em.persist(t);
    }

    public void majTshirt(int id, float prix, String description, String nom, String typeManche, String taille, int deco, String couleur) {
        Tshirt t = em.find(Tshirt.class, id);
        t.renseigner(prix, description, nom, couleur, taille);
        t.setTypeManche(typeManche);
        t.setDeco(deco);
    }

    // Identifiant du dernier t-shirt créé
    public int getDernierInsert() {
        return em.createQuery("SELECT MAX(t.id) FROM Tshirt t", Integer.class).getSingleResult();
    }
}
