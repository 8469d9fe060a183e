// Remplaçant de la bibliothèque JTwitter et du service Twitter (aucun dépôt ne sert JTwitter) :
// chaque statut est publié, avec le nom du compte, dans le journal (java.util.logging).
package winterwell.jtwitter;

import java.util.logging.Logger;

public class Twitter {

    private final String nom;

    public Twitter(String nom, String motDePasse) {
        this.nom = nom;
    }

    public void setStatus(String statut) {
        Logger.getLogger(Twitter.class.getName()).info("Twitter @" + nom + " : " + statut);
    }
}
