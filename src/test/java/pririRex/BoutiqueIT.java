/*
 * Integration tests that run the packaged war under Payara Micro in a child JVM, next to an
 * in-process ServeurPicasa, and check the shop only through HTTP pages, the image folders and the
 * Payara log. The @BeforeAll method rebuilds target/it with sample files, starts both servers and
 * polls until the product list answers; the @AfterAll method stops them. Tests that need a product
 * create it with creer and read back the new id. The helpers send multipart forms in ISO-8859-1
 * and decode each response by the charset it declares.
 */
package pririRex;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import picasa.ServeurPicasa;

// Démarre le remplaçant de Picasa et la boutique sur Payara Micro comme ./demarrer (dans target/it),
// puis se sert de ServletProduits et de ServletPicasa par HTTP, comme un navigateur.
class BoutiqueIT {

    /**
     * Base URL of the shop; the port must match the --port given to Payara below.
     */
    private static final String BOUTIQUE = "http://localhost:18080/";
    /**
     * Album feed of the ServeurPicasa started on port 18089, the same port Payara uses as its HTTP
     * proxy.
     */
    private static final String PICASA = "http://localhost:18089/data/feed/api/user/";
    private static final Path DOSSIER = Paths.get("target", "it");
    private static final Path IMAGES = DOSSIER.resolve("D:\\upload");
    /**
     * Alert text the shop shows for an unknown or empty id, checked by several tests.
     */
    private static final String PAS_DE_PRODUIT = "pas de produit correspondant à cet identifiant !";
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * Both servers live for the whole class and are stopped in arreter.
     */
    private static HttpServer picasa;
    private static Process payara;

    @BeforeAll
    static void demarrer() throws Exception {
        // Wipes the previous run; the boolean result is ignored, so a folder that does not exist
        // yet on a first run causes no failure.
        FonctionsDiverses.deleteDirectory(DOSSIER.toFile());
        // createDirectories also creates DOSSIER itself.
        Files.createDirectories(IMAGES);
        // Files.copy fails if the target already exists, which the wipe above prevents.
        Files.copy(Paths.get("src/main/webapp/no-picture.jpg"), IMAGES.resolve("no-picture.jpg"));
        // Landscape and portrait black samples whose resized sizes are asserted later: 800x600
        // becomes 400x300 and 400x1000 becomes 120x300.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", DOSSIER.resolve("large.jpg").toFile());
        ImageIO.write(new BufferedImage(400, 1000, BufferedImage.TYPE_INT_RGB), "jpg", DOSSIER.resolve("haute.jpg").toFile());
        // Not an image, used to trigger the JPG-only rejection.
        Files.writeString(DOSSIER.resolve("notes.txt"), "pas une image");

        // Started before Payara, whose outgoing plain HTTP requests are proxied to this port.
        picasa = ServeurPicasa.demarrer(18089);
        // Child JVM from the same Java installation with target/it as working directory, so
        // ../commerMSAR.war and the upload folder resolve there; the proxy properties send its
        // HTTP calls to the local ServeurPicasa, and all output goes to payara.log, which
        // journal() reads.
        payara = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=18089", "-jar", "../payara-micro.jar",
                "--deploy", "../commerMSAR.war", "--contextroot", "/", "--port", "18080", "--nocluster")
                .directory(DOSSIER.toFile()).redirectErrorStream(true)
                .redirectOutput(DOSSIER.resolve("payara.log").toFile()).start();
        // Polls once a second for up to 300 tries, about five minutes, and stops early if the
        // process dies; while Payara boots, a refused connection raises an IOException that is
        // simply retried.
        for (int i = 0; i < 300 && payara.isAlive(); i++) {
            try {
                if (get("ServletProduits").contains("<h1>Produits</h1>")) {
                    return;
                }
            } catch (IOException e) {
                // pas encore prêt
            }
            Thread.sleep(1000);
        }
        // Reached on timeout or when Payara has exited; the log holds the reason.
        fail("La boutique n'a pas démarré : voir target/it/payara.log");
    }

    @AfterAll
    static void arreter() throws Exception {
        // waitFor lets the child exit fully before the ServeurPicasa is stopped with no delay.
        payara.destroy();
        payara.waitFor();
        picasa.stop(0);
    }

    @Test // travail 1, depuis la racine
    void listeTousLesProduitsAvecLeursLiens() throws Exception {
        // Price 12.5 is checked in the listing as written.
        int id = creer("typeProduit=casquette", "txtNom=Casquette liste", "txtPrix=12.5");
        String page = get("");
        assertTrue(page.contains("Casquette liste") && page.contains("12.5") && page.contains("casquette"), page);
        for (String action : new String[] {"afficherDetailsProduit", "modifierProduit", "supprimerProduit"}) {
            // The closing quote pins the link to this exact id, so for id 4 a link ending in 42
            // does not match.
            assertTrue(page.contains("action=" + action + "&idProduit=" + id + "\""), action);
        }
        // The root page must also offer the add link.
        assertTrue(page.contains("action=ajouterProduit\""));
    }

    @Test // travail 2
    void listeUnTypeOuUnSousTypeDAccessoire() throws Exception {
        creer("typeProduit=tshirt", "txtNom=Tshirt type", "txtPrix=15", "decoTshirt=0");
        creer("typeProduit=accessoire", "txtNom=Badge type", "txtPrix=2", "sousType=badge");
        creer("typeProduit=accessoire", "txtNom=Sac type", "txtPrix=20", "sousType=sac");
        String tshirts = get("ServletProduits?action=listerProduits&typeProduit=tshirt");
        // The type filter must keep the t-shirt and drop the accessory.
        assertTrue(tshirts.contains("Tshirt type") && !tshirts.contains("Badge type"), tshirts);
        String badges = get("ServletProduits?action=listerProduits&typeProduit=accessoire&sousTypeProd=badge");
        // Filtering by sub-type must exclude other sub-types and other product types alike.
        assertTrue(badges.contains("Badge type") && !badges.contains("Sac type") && !badges.contains("Tshirt type"), badges);
    }

    @Test // travail 3, avec l'album du travail 10
    void afficheLeProduitSesImagesEtSonAlbum() throws Exception {
        // images=@large.jpg makes poster send the file as an upload part.
        int id = creer("typeProduit=drapeau", "txtNom=Drapeau brodé", "txtPrix=30", "matiereDrapeau=soie",
                "fixationDrapeau=hampe", "images=@large.jpg");
        String page = get("ServletProduits?action=afficherDetailsProduit&idProduit=" + id);
        // 30 is expected as 30.0, the string form of the float price; 1.jpg is the first uploaded
        // image's name, and the empty-album text and ServletPicasa form belong to the album
        // section.
        for (String texte : new String[] {"Drapeau brodé", "30.0", "soie", "hampe", "1.jpg",
                "Il n'y a pas encore d'image dans cet album", "action=\"ServletPicasa\""}) {
            assertTrue(page.contains(texte), texte);
        }
    }

    @Test
    void unIdentifiantInconnuOuVideDonneLAlerte() throws Exception {
        // A numeric id with no row and an empty id must each give the same alert for display, edit
        // and delete.
        for (String requete : new String[] {"afficherDetailsProduit&idProduit=999999", "afficherDetailsProduit&idProduit=",
                "modifierProduit&idProduit=999999", "supprimerProduit&idProduit=999999", "supprimerProduit&idProduit="}) {
            assertTrue(get("ServletProduits?action=" + requete).contains(PAS_DE_PRODUIT), requete);
        }
    }

    @Test // travail 4
    void leFormulaireDAjoutPorteLesChampsDuType() throws Exception {
        // The drapeau add form must carry the common fields plus the drapeau-specific ones.
        String page = get("ServletProduits?action=ajouterProduit&typeProduit=drapeau");
        for (String champ : new String[] {"action", "typeProduit", "txtNom", "txtPrix", "txtDescription", "txtCouleur",
                "txtTailleDrapeau", "matiereDrapeau", "fixationDrapeau"}) {
            assertTrue(page.contains("name=\"" + champ + "\""), champ);
        }
        // A multipart encoding is needed because the form carries file uploads.
        assertTrue(page.contains("enctype=\"multipart/form-data\""));
        // The idProduit field must appear before the file input in the page.
        assertTrue(page.indexOf("name=\"idProduit\"") < page.indexOf("type=\"file\""));
    }

    @Test // travail 5
    void leFormulaireDeModificationEstRempli() throws Exception {
        int id = creer("typeProduit=accessoire", "txtNom=Sac modif", "txtPrix=20", "sousType=sac",
                "images=@large.jpg", "images=@haute.jpg");
        String page = get("ServletProduits?action=modifierProduit&idProduit=" + id);
        // Uploaded images are numbered 1.jpg and 2.jpg in upload order; each gets a checkbox named
        // after its file, and the miniature radio is expected with value 2.jpg.
        for (String texte : new String[] {"value=\"Sac modif\"", "value=\"sac\"", "name=\"idProduit\" value=\"" + id + "\"",
                "name=\"checkBox1.jpg\"", "name=\"checkBox2.jpg\"", "name=\"radioMiniature\" value=\"2.jpg\"",
                "name=\"typeProduit\" value=\"accessoire\""}) {
            assertTrue(page.contains(texte), texte);
        }
    }

    @Test // travail 6
    void creeLeProduitSesImagesSonAlbumEtUnTweet() throws Exception {
        int id = creer("typeProduit=tshirt", "txtNom=Tshirt cree", "txtPrix=19.5", "decoTshirt=1",
                "images=@large.jpg", "images=@haute.jpg");
        // Images are stored in a folder named after the product id.
        Path dossier = IMAGES.resolve(String.valueOf(id));
        // 800x600 comes back 400 wide and 300 high, and 400x1000 comes back 300 high (120x300),
        // matching bounds of 400 by 300; thumbnails are 40 high and the miniature is 400 wide.
        BufferedImage large = ImageIO.read(dossier.resolve("1.jpg").toFile());
        assertEquals(400, large.getWidth());
        assertEquals(300, large.getHeight());
        assertEquals(300, ImageIO.read(dossier.resolve("2.jpg").toFile()).getHeight());
        assertEquals(40, ImageIO.read(dossier.resolve("thumb/1.jpg").toFile()).getHeight());
        assertEquals(40, ImageIO.read(dossier.resolve("thumb/2.jpg").toFile()).getHeight());
        assertEquals(400, ImageIO.read(dossier.resolve("thumb/miniature.jpg").toFile()).getWidth());
        // The new id must appear as an album title in the ServeurPicasa feed.
        assertTrue(texte(PICASA + "YOUR_USERNAME?kind=album").contains("<atom:title type='text'>" + id + "</atom:title>"));
        // The status message for the new product, with name and price, must be in the Payara log.
        assertTrue(journal().contains("Nouveau produit ajouté ! (Tshirt cree - 19.5€)"));
        // Le dossier temporaire ne peut pas prendre le nom du produit suivant (un lien mort l'occupe) : pas de boucle sans fin
        Files.createSymbolicLink(IMAGES.resolve(String.valueOf(id + 1)), Paths.get("nulle-part"));
        // The request must end with this error message instead of hanging; poster's 60-second
        // timeout turns a hang into a failure.
        assertTrue(poster("ServletProduits", "action=creerOuModif", "idProduit=", "typeProduit=tshirt", "txtNom=Tshirt bloque",
                "txtPrix=1", "decoTshirt=0", "images=@large.jpg").contains("enregistrement des images du produit..."));
    }

    @Test
    void sansImageLaMiniatureEstLImageParDefaut() throws Exception {
        int id = creer("typeProduit=casquette", "txtNom=Casquette nue", "txtPrix=9");
        // With no upload the product still gets a miniature, 120 pixels high.
        assertEquals(120, ImageIO.read(IMAGES.resolve(id + "/thumb/miniature.jpg").toFile()).getHeight());
    }

    @Test
    void refuseUnProduitIncompletEtSignaleUnFichierQuiNEstPasUnJPG() throws Exception {
        String incomplet = "Toutes les informations doivent être renseignées.";
        // A missing name and a missing price each give the incomplete-form message, and the
        // listing check below shows nothing was created.
        assertTrue(poster("ServletProduits", "action=creerOuModif", "idProduit=", "typeProduit=casquette", "txtPrix=5").contains(incomplet));
        assertTrue(poster("ServletProduits", "action=creerOuModif", "idProduit=", "typeProduit=casquette", "txtNom=Sans prix").contains(incomplet));
        assertFalse(get("ServletProduits").contains("Sans prix"));
        String page = poster("ServletProduits", "action=creerOuModif", "idProduit=", "typeProduit=casquette",
                "txtNom=Casquette notes", "txtPrix=5", "images=@notes.txt");
        // A non-JPEG file is refused while the page still contains an idProduit= link.
        assertTrue(page.contains("Seuls les fichiers JPG sont autorisés !") && page.contains("idProduit="), page);
    }

    @Test // travail 7
    void metAJourLesChampsGardeLesImagesCocheesEtRefaitLaMiniature() throws Exception {
        int id = creer("typeProduit=drapeau", "txtNom=Drapeau maj", "txtPrix=10", "matiereDrapeau=coton",
                "images=@large.jpg", "images=@haute.jpg");
        // Only 2.jpg stays checked and becomes the miniature, and one more image is uploaded as
        // 3.jpg: the unchecked 1.jpg and its thumbnail must be deleted, and the miniature is 120
        // wide like 2.jpg.
        poster("ServletProduits", "action=creerOuModif", "idProduit=" + id, "typeProduit=drapeau", "txtNom=Drapeau neuf",
                "txtPrix=11", "matiereDrapeau=soie", "fixationDrapeau=mat", "checkBox2.jpg=on", "radioMiniature=2.jpg",
                "images=@large.jpg");
        Path dossier = IMAGES.resolve(String.valueOf(id));
        assertFalse(Files.exists(dossier.resolve("1.jpg")));
        assertFalse(Files.exists(dossier.resolve("thumb/1.jpg")));
        assertTrue(Files.exists(dossier.resolve("2.jpg")));
        assertEquals(40, ImageIO.read(dossier.resolve("thumb/3.jpg").toFile()).getHeight());
        assertEquals(120, ImageIO.read(dossier.resolve("thumb/miniature.jpg").toFile()).getWidth());
        String page = get("ServletProduits?action=afficherDetailsProduit&idProduit=" + id);
        // The old matiere coton must be gone, replaced by soie.
        assertTrue(page.contains("Drapeau neuf") && page.contains("soie") && page.contains("mat") && !page.contains("coton"), page);
        // The update status message in the log shows the new price as 11.0.
        assertTrue(journal().contains("Produit " + id + " mis à jour. (Drapeau neuf - 11.0€)"));
    }

    @Test // travail 8
    void supprimeLeProduitEtSesImages() throws Exception {
        int id = creer("typeProduit=accessoire", "txtNom=Accessoire perdu", "txtPrix=3", "images=@large.jpg");
        // Deleting must answer with the confirmation page.
        assertTrue(get("ServletProduits?action=supprimerProduit&idProduit=" + id).contains("Le produit a été supprimé !"));
        // The product's whole image folder must be removed.
        assertFalse(Files.exists(IMAGES.resolve(String.valueOf(id))));
        assertTrue(get("ServletProduits?action=afficherDetailsProduit&idProduit=" + id).contains(PAS_DE_PRODUIT));
        assertTrue(journal().contains("Produit " + id + " supprimé..."));
    }

    @Test // travaux 11 et 9
    void creeUnAlbumPuisLeListe() throws Exception {
        // trim drops whitespace around the servlet's short reply before the exact comparison.
        assertEquals("Album Vitrine ajouté.", get("ServletPicasa?ajouterAlbum=1&nomAlbum=Vitrine&descriptionAlbum=Soldes").trim());
        // The listing prints each album title followed by a line break.
        assertTrue(get("ServletPicasa?listGoogle=1").contains("Vitrine<br/>"));
    }

    @Test // travaux 10 et 12
    void ajouteDesPhotosALAlbumDuProduit() throws Exception {
        int id = creer("typeProduit=casquette", "txtNom=Casquette album", "txtPrix=8");
        String album = "ServletPicasa?listerImagesAlbum=1&idProduit=" + id;
        // A product that has never had an image shows the empty-album text.
        assertTrue(get(album).contains("Il n'y a pas encore d'image dans cet album... Ajoutez la votre !"));
        // L'image qu'un autre envoi a posée dans le dossier temporaire commun n'est pas ajoutée à cet album
        Files.createDirectories(IMAGES.resolve("tmp"));
        Files.copy(DOSSIER.resolve("large.jpg"), IMAGES.resolve("tmp/autre.jpg"));
        String envoi = poster("ServletPicasa", "idProduit=" + id, "image=@large.jpg", "image=@haute.jpg");
        // Counts occurrences by splitting: with limit -1 trailing empty pieces are kept, so n
        // occurrences give n+1 pieces; both images must report success.
        assertEquals(2, envoi.split("Upload terminé sur le serveur Picasa.", -1).length - 1, envoi);
        // The album must then list exactly two images served by the local ServeurPicasa, so
        // autre.jpg from tmp was not added.
        assertEquals(2, get(album).split("<img src='http://localhost:18089/", -1).length - 1);
        assertTrue(journal().contains("Nouvelle image ajoutée pour le produit " + id));
        // A text file is refused on this servlet too.
        assertTrue(poster("ServletPicasa", "idProduit=" + id, "image=@notes.txt").contains("Seuls les fichiers JPG sont autorisés !"));
        // An id with no matching album gives the add error.
        assertTrue(poster("ServletPicasa", "idProduit=sans-album", "image=@large.jpg").contains("Erreur lors de l'ajout de l'image..."));
        // A multipart body with a field but no closing boundary must end with the upload error
        // message.
        HttpRequest tronquee = HttpRequest.newBuilder(URI.create(BOUTIQUE + "ServletPicasa"))
                .header("Content-Type", "multipart/form-data; boundary=X")
                .POST(HttpRequest.BodyPublishers.ofString("--X\r\nContent-Disposition: form-data; name=\"idProduit\"\r\n\r\n" + id)).build();
        assertTrue(lire(CLIENT.send(tronquee, HttpResponse.BodyHandlers.ofByteArray())).contains("Erreur lors du processus d'upload..."));
    }

    // Crée un produit par le formulaire et retourne son identifiant, lu dans redirect.jsp
    private static int creer(String... champs) throws Exception {
        // Two extra slots in front for the fixed action and the empty idProduit that the creation
        // requests use.
        String[] formulaire = new String[champs.length + 2];
        formulaire[0] = "action=creerOuModif";
        formulaire[1] = "idProduit=";
        System.arraycopy(champs, 0, formulaire, 2, champs.length);
        String page = poster("ServletProduits", formulaire);
        // Takes the first idProduit=<digits> in the resulting page: a page containing
        // "idProduit=57" gives 57.
        Matcher m = Pattern.compile("idProduit=(\\d+)").matcher(page);
        assertTrue(m.find(), page);
        return Integer.parseInt(m.group(1));
    }

    private static String get(String chemin) throws IOException, InterruptedException {
        // Paths are relative to the shop's base URL.
        return texte(BOUTIQUE + chemin);
    }

    private static String texte(String url) throws IOException, InterruptedException {
        // The body is read as bytes so lire can pick the charset from the headers.
        return lire(CLIENT.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray()));
    }

    // Formulaire multipart, champs écrits comme pour curl -F : "nom=valeur", ou "nom=@fichier" (de target/it).
    // Les valeurs partent en ISO-8859-1, comme d'un navigateur sur les pages de la boutique.
    private static String poster(String servlet, String... champs) throws IOException, InterruptedException {
        // Boundary shared by the Content-Type header and every part delimiter.
        String limite = "----commerMSAR";
        ByteArrayOutputStream corps = new ByteArrayOutputStream();
        for (String champ : champs) {
            // Splits at the first '=', so a value may itself contain '='; a field without '='
            // makes substring throw.
            String nom = champ.substring(0, champ.indexOf('='));
            String valeur = champ.substring(champ.indexOf('=') + 1);
            String entete = "--" + limite + "\r\nContent-Disposition: form-data; name=\"" + nom + "\"";
            byte[] contenu = valeur.getBytes(ISO_8859_1);
            // A value starting with @ names a file under target/it, sent as a file part with its
            // raw bytes; any field can use it, so no literal value can start with @.
            if (valeur.startsWith("@")) {
                entete += "; filename=\"" + valeur.substring(1) + "\"\r\nContent-Type: application/octet-stream";
                contenu = Files.readAllBytes(DOSSIER.resolve(valeur.substring(1)));
            }
            // Each part is written as headers, a blank line, the content, then CRLF before the
            // next delimiter.
            corps.write((entete + "\r\n\r\n").getBytes(ISO_8859_1));
            corps.write(contenu);
            corps.write("\r\n".getBytes(ISO_8859_1));
        }
        // The delimiter with trailing -- closes the body.
        corps.write(("--" + limite + "--\r\n").getBytes(ISO_8859_1));
        // The 60-second timeout bounds slow uploads and requests that never finish.
        HttpRequest requete = HttpRequest.newBuilder(URI.create(BOUTIQUE + servlet))
                .header("Content-Type", "multipart/form-data; boundary=" + limite).timeout(Duration.ofSeconds(60))
                .POST(HttpRequest.BodyPublishers.ofByteArray(corps.toByteArray())).build();
        return lire(CLIENT.send(requete, HttpResponse.BodyHandlers.ofByteArray()));
    }

    private static String lire(HttpResponse<byte[]> reponse) {
        // Uses UTF-8 only when the Content-Type names it, in any case, otherwise ISO-8859-1:
        // "text/html;charset=utf-8" gives UTF-8 and a missing header gives ISO-8859-1.
        String type = reponse.headers().firstValue("Content-Type").orElse("");
        return new String(reponse.body(), type.toUpperCase().contains("UTF-8") ? UTF_8 : ISO_8859_1);
    }

    // Journal de Payara Micro, où le remplaçant de Twitter publie les statuts
    private static String journal() throws IOException {
        // Reads the whole log on each call, so a message written at any earlier point in the run
        // still matches.
        return new String(Files.readAllBytes(DOSSIER.resolve("payara.log")), UTF_8);
    }
}
