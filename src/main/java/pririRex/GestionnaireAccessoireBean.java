/*
 * Stateless EJB that creates, updates and lists Accessoire rows through the container-injected
 * EntityManager. Creation and update both fill the common Produit fields with renseigner and then
 * set sousType. The update changes the managed entity returned by find, which the persistence
 * context writes back when the container transaction commits, so it calls neither persist nor
 * merge.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class GestionnaireAccessoireBean implements GestionnaireAccessoireLocal {

    @PersistenceContext
    private EntityManager em;

    public void creerAccessoire(float prix, String description, String nom, String couleur, String taille, String sousType) {
        Accessoire a = new Accessoire();
        a.renseigner(prix, description, nom, couleur, taille);
        a.setSousType(sousType);
        em.persist(a);
    }

    public void majAccessoire(int id, float prix, String description, String nom, String couleur, String taille, String sousType) {
        Accessoire a = em.find(Accessoire.class, id);
        a.renseigner(prix, description, nom, couleur, taille);
        a.setSousType(sousType);
    }

    public Collection<Accessoire> getAccessoiresParSousType(String sousType) {
        // Ordering by id keeps the list in a stable order from one call to the next; the sub-type
        // must match exactly.
        return em.createQuery("SELECT a FROM Accessoire a WHERE a.sousType = :sousType ORDER BY a.id", Accessoire.class)
                .setParameter("sousType", sousType).getResultList();
    }

    // Identifiant du dernier accessoire créé
    public int getDernierInsert() {
        return em.createQuery("SELECT MAX(a.id) FROM Accessoire a", Integer.class).getSingleResult();
    }
}
