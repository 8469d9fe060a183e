// Remplaçant du service Picasa Web Albums (le service n'existe plus) : un petit serveur HTTP local qui
// garde, tant qu'il tourne, les albums et les photos de chaque utilisateur, et répond aux appels que
// PicasawebService fait pour les servlets. La boutique l'atteint par le proxy HTTP standard
// (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>), ses URL restent donc celles de Picasa.
// Il ne demande aucun jeton : la connexion Google (ClientLogin) n'est pas refaite.
package picasa;

import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.data.ExtensionProfile;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.media.mediarss.MediaGroup;
import com.google.gdata.data.media.mediarss.MediaThumbnail;
import com.google.gdata.data.photos.AlbumEntry;
import com.google.gdata.data.photos.AlbumFeed;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.data.photos.UserFeed;
import com.google.gdata.util.ParseException;
import com.google.gdata.util.common.xml.XmlWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ServeurPicasa implements HttpHandler {

    private static final String API = "http://picasaweb.google.com/data/";

    private final ExtensionProfile profil = new PicasawebService("ServeurPicasa").getExtensionProfile();
    // Albums de chaque utilisateur (l'album N est à l'indice N - 1), photos de chaque album "utilisateur/N"
    private final Map<String, List<AlbumEntry>> albums = new HashMap<>();
    private final Map<String, List<byte[]>> photos = new HashMap<>();
    // Adresse directe des photos et miniatures, pour que le navigateur les affiche
    private final String adresse;

    private interface Atom {
        void ecrire(XmlWriter w) throws IOException;
    }

    private ServeurPicasa(String adresse) {
        this.adresse = adresse;
    }

    public static HttpServer demarrer(int port) throws IOException {
        HttpServer serveur = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        serveur.createContext("/", new ServeurPicasa("http://localhost:" + port));
        serveur.start();
        return serveur;
    }

    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8089;
        demarrer(port);
        System.out.println("Serveur Picasa de remplacement sur http://localhost:" + port);
    }

    // /data/feed/api/user/U, /data/{feed|entry}/api/user/U/albumid/N, /photo/U/N/K
    public synchronized void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        String methode = ex.getRequestMethod();
        try {
            if (p.length == 6 && p[2].equals("feed")) {
                List<AlbumEntry> liste = albums.computeIfAbsent(p[5], u -> new ArrayList<>());
                if (methode.equals("POST")) {
                    AlbumEntry album = new AlbumEntry();
                    album.parseAtom(profil, ex.getRequestBody());
                    // Each album's id here is its position in the user's list: the first gets 1,
                    // the second 2. Picasa instead gives each album a long unique numeric id.
                    album.setId(API + "entry/api/user/" + p[5] + "/albumid/" + (liste.size() + 1));
                    album.addLink("edit", "application/atom+xml", album.getId());
                    liste.add(album);
                    repondre(ex, 201, w -> album.generate(w, profil));
                } else {
                    UserFeed feed = new UserFeed();
                    feed.getEntries().addAll(liste);
                    repondre(ex, 200, w -> feed.generate(w, profil));
                }
            } else if (p.length == 8 && p[6].equals("albumid") && albums.containsKey(p[5])
                    && Integer.parseInt(p[7]) <= albums.get(p[5]).size()) {
                int n = Integer.parseInt(p[7]);
                List<byte[]> liste = photos.computeIfAbsent(p[5] + "/" + n, a -> new ArrayList<>());
                if (p[2].equals("entry") && methode.equals("PUT")) {
                    AlbumEntry album = new AlbumEntry();
                    album.parseAtom(profil, ex.getRequestBody());
                    albums.get(p[5]).set(n - 1, album);
                    repondre(ex, 200, w -> album.generate(w, profil));
                } else if (methode.equals("POST")) {
                    liste.add(ex.getRequestBody().readAllBytes());
                    PhotoEntry photo = photo(p[5], n, liste.size());
                    repondre(ex, 201, w -> photo.generate(w, profil));
                } else {
                    AlbumFeed feed = new AlbumFeed();
                    feed.setTitle(albums.get(p[5]).get(n - 1).getTitle());
                    for (int k = 1; k <= liste.size(); k++) {
                        feed.getEntries().add(photo(p[5], n, k));
                    }
                    repondre(ex, 200, w -> feed.generate(w, profil));
                }
            } else if (p.length == 5 && p[1].equals("photo") && photos.containsKey(p[2] + "/" + p[3])) {
                byte[] image = photos.get(p[2] + "/" + p[3]).get(Integer.parseInt(p[4]) - 1);
                if (ex.getRequestURI().getQuery() != null) {
                    image = miniature(image);
                }
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, image.length);
                ex.getResponseBody().write(image);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (ParseException | RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
        }
        ex.close();
    }

    // Entrée de la photo K de l'album N : son lien HTML mène à l'image, sa miniature à l'image réduite
    private PhotoEntry photo(String utilisateur, int n, int k) {
        PhotoEntry photo = new PhotoEntry();
        photo.setId(API + "entry/api/user/" + utilisateur + "/albumid/" + n + "/photoid/" + k);
        photo.setTitle(new PlainTextConstruct(String.valueOf(k)));
        String image = adresse + "/photo/" + utilisateur + "/" + n + "/" + k;
        photo.addHtmlLink(image, null, null);
        MediaGroup groupe = new MediaGroup();
        MediaThumbnail miniature = new MediaThumbnail();
        miniature.setUrl(image + "?miniature");
        groupe.addThumbnail(miniature);
        photo.setMediaGroup(groupe);
        return photo;
    }

    // Miniature de 72 pixels de haut, comme celles de Picasa
    private static byte[] miniature(byte[] image) throws IOException {
        BufferedImage grande = ImageIO.read(new ByteArrayInputStream(image));
        BufferedImage petite = new BufferedImage(Math.max(1, grande.getWidth() * 72 / grande.getHeight()), 72, BufferedImage.TYPE_INT_RGB);
        petite.createGraphics().drawImage(grande, 0, 0, petite.getWidth(), 72, null);
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        ImageIO.write(petite, "jpg", sortie);
        return sortie.toByteArray();
    }

    private void repondre(HttpExchange ex, int code, Atom atom) throws IOException {
        StringWriter texte = new StringWriter();
        XmlWriter w = new XmlWriter(texte);
        atom.ecrire(w);
        w.flush();
        byte[] corps = texte.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/atom+xml; charset=UTF-8");
        ex.sendResponseHeaders(code, corps.length);
        ex.getResponseBody().write(corps);
    }
}
