/*
 * Local interface for listing every product or those of one type, fetching one by id and deleting
 * one.
 */
package pririRex;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface GestionnaireProduitLocal {

    Collection<Produit> liste_des_produits();

    Collection<Produit> liste_des_produits_par_type(String type);

    Produit getProduitById(int id);

    void supprProduit(Produit produit);
}
