package pririRex;

import java.util.Collection;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class GestionnaireProduitBean implements GestionnaireProduitLocal {

    @PersistenceContext
    private EntityManager em;

    public Collection<Produit> liste_des_produits() {
        return em.createQuery("SELECT p FROM Produit p ORDER BY p.id", Produit.class).getResultList();
    }

    // Produits d'un type : casquette, tshirt, drapeau ou accessoire
    public Collection<Produit> liste_des_produits_par_type(String type) {
        return em.createQuery("SELECT p FROM Produit p WHERE p.dtype = :type ORDER BY p.id", Produit.class)
                .setParameter("type", type).getResultList();
    }

    // Retourne null s'il n'y a pas de produit avec cet identifiant
    public Produit getProduitById(int id) {
        return em.find(Produit.class, id);
    }

    public void supprProduit(Produit produit) {
        em.remove(em.merge(produit));
    }
}
