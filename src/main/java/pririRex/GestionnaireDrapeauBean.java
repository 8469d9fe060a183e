/*
 * Stateless EJB that inserts and updates Drapeau rows: each call fills the common fields with
 * renseigner, then sets matiere and fixation. The update works on the managed entity from find,
 * saved when the transaction commits.
 */
package pririRex;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class GestionnaireDrapeauBean implements GestionnaireDrapeauLocal {

    @PersistenceContext
    private EntityManager em;

    public void creerDrapeau(float prix, String description, String nom, String couleur, String taille, String matiere, String fixation) {
        Drapeau d = new Drapeau();
        d.renseigner(prix, description, nom, couleur, taille);
        d.setMatiere(matiere);
        d.setFixation(fixation);
        em.persist(d);
    }

    /**
     * Takes fixation before matiere, the reverse of creerDrapeau's order, so callers must pass the
     * two strings in this order or they end up swapped.
     */
    public void majDrapeau(int id, float prix, String description, String nom, String couleur, String taille, String fixation, String matiere) {
        Drapeau d = em.find(Drapeau.class, id);
        d.renseigner(prix, description, nom, couleur, taille);
        d.setMatiere(matiere);
        d.setFixation(fixation);
    }

    // Identifiant du dernier drapeau créé
    public int getDernierInsert() {
        return em.createQuery("SELECT MAX(d.id) FROM Drapeau d", Integer.class).getSingleResult();
    }
}
