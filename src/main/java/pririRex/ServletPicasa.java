/*
 * Serves HTML pages backed by a Picasa Web Albums account. Plain requests do one or more of three
 * things: list album titles; find or create the album titled by idProduit and show its thumbnails;
 * or create an album from nomAlbum and descriptionAlbum. Multipart requests save the uploaded JPG
 * files into a fresh folder under repertoireSav, send each one through uploadImage to the album
 * titled by the idProduit field, post a Twitter status for each success, and then delete the
 * files. Each request reloads the credentials and calls auth before any feed access.
 */
package pririRex;

import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.media.MediaFileSource;
import com.google.gdata.data.photos.AlbumEntry;
import com.google.gdata.data.photos.AlbumFeed;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.data.photos.UserFeed;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;

import winterwell.jtwitter.Twitter;

public class ServletPicasa extends HttpServlet {
    /**
     * Overwritten at the start of every request, so this initial value holds only until the first
     * request arrives.
     */
    private String repertoireSav = "upload"; // Répertoire de sauvegarde des
    // fichiers temporaires (pour
    // upload uniquement).

    // Comptes des services distants : paramètres du servlet dans web.xml
    String userName;
    String pass;
    /**
     * One service object serves every request, and the credentials set by auth stay on it between
     * requests.
     */
    PicasawebService myService = new PicasawebService("exampleCo-exampleApp-1");

    /**
     * Processes requests for both HTTP <code>GET</code> and
     * <code>POST</code> methods.
     * 
     * @param request
     *            servlet request
     * @param response
     *            servlet response
     * @throws ServletException
     *             if a servlet-specific error occurs
     * @throws IOException
     *             if an I/O error occurs
     */
    protected void processRequest(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {

	// Both values come from servlet init parameters, and a missing parameter gives null.
	userName = getInitParameter("utilisateurPicasa");
	pass = getInitParameter("motDePassePicasa");
	Twitter twitter = new Twitter(getInitParameter("utilisateurTwitter"),
		getInitParameter("motDePasseTwitter"));

	// Every save path in the multipart branch is built from this root.
	this.repertoireSav = "D:\\upload";
	response.setContentType("text/html;charset=UTF-8");
	PrintWriter out = response.getWriter();

	// auth has to run before any getFeed or insert; its failure is only logged, so later calls
	// still go ahead.
	auth();

	boolean isMultipart = FileUpload.isMultipartContent(request);

	// The three plain-request actions are separate checks, so a request carrying several trigger
	// parameters runs each matching action, in this order.
	if (!isMultipart) {
	    // listerAlbums
	    if (request.getParameter("listGoogle") != null) {
		URL feedUrl = new URL(
			"http://picasaweb.google.com/data/feed/api/user/"
				+ userName + "?kind=album");
		try {
		    UserFeed myUserFeed = myService.getFeed(feedUrl,
			    UserFeed.class);

		    // Titles come from the remote feed and are written into HTML, hence the escaping.
		    for (AlbumEntry myAlbum : myUserFeed.getAlbumEntries()) {
			out.write(escapeHtml(myAlbum.getTitle().getPlainText()) + "<br/>");
		    }
		} catch (ServiceException ex) {
		    Logger.getLogger(ServletPicasa.class.getName()).log(
			    Level.SEVERE, null, ex);
		}
	    }
	    // listerImages De l'album
	    if (request.getParameter("listerImagesAlbum") != null
		    && request.getParameter("idProduit") != null) {
		String idProduit = request.getParameter("idProduit");
		AlbumEntry album = null;
		URL feedUrl = new URL(
			"http://picasaweb.google.com/data/feed/api/user/"
				+ userName + "?kind=album");
		try {
		    UserFeed myUserFeed = myService.getFeed(feedUrl,
			    UserFeed.class);

		    for (AlbumEntry myAlbum : myUserFeed.getAlbumEntries()) {
			// The title match is exact and case-sensitive, and because the loop never breaks, the
			// last album with a duplicate title wins.
			if (idProduit.equals(myAlbum.getTitle().getPlainText())) {
			    album = myAlbum;
			}
		    }
		    // Si l'album n'existe pas on le crée

		    if (album == null) {
			// resultat is kept so the creation message can be shown if the album still cannot be
			// found afterwards.
			String resultat = this.ajouterAlbum(idProduit, idProduit);

			// on réstabli l'album
			myUserFeed = myService.getFeed(feedUrl, UserFeed.class);
			for (AlbumEntry myAlbum : myUserFeed.getAlbumEntries()) {
			    if (idProduit.equals(myAlbum.getTitle()
				    .getPlainText())) {
				album = myAlbum;
			    }
			}
			if (album == null) {
			    out.println(escapeHtml(resultat));
			    return;
			}
		    }
		    // On liste les photos de l'album
		    String idAlbum = album.getId().substring(
			    album.getId().lastIndexOf("/") + 1);
		    URL feedUrlIm = new URL(
			    "http://picasaweb.google.com/data/feed/api/user/"
				    + userName + "/albumid/" + idAlbum);

		    AlbumFeed feed = myService.getFeed(feedUrlIm,
			    AlbumFeed.class);
		    if (feed.getPhotoEntries().size() == 0) {
			out.println("Il n'y a pas encore d'image dans cet album... Ajoutez la votre !");
		    }
		    for (PhotoEntry photo : feed.getPhotoEntries()) {
			out.println("<a href='" + photo.getHtmlLink().getHref()
				+ "'><img src='"
				+ photo.getMediaThumbnails().get(0).getUrl()
				+ "'/></a>");
		    }

		} catch (ServiceException ex) {
		    Logger.getLogger(ServletPicasa.class.getName()).log(
			    Level.SEVERE, null, ex);
		}
	    }
	    // ajouterAlbum de l'album
	    if (request.getParameter("ajouterAlbum") != null
		    && request.getParameter("nomAlbum") != null
		    && request.getParameter("descriptionAlbum") != null) {

		// Name and description both come from the request here, whereas the lazy creation above
		// passes idProduit for both.
		out.println(escapeHtml(ajouterAlbum(request.getParameter("nomAlbum"),
			request.getParameter("descriptionAlbum"))));

	    }
	} else {
	    try {
		// Used as the album title if the form sends no idProduit field; uploadImage then finds no
		// album unless one has exactly this title.
		String idProd = System.getProperty("file.separator") + "tmp"
			+ System.getProperty("file.separator");
		DiskFileUpload upload = new DiskFileUpload();

		List items = null;
		try {
		    // On a parse failure the method returns after a message, and the finally block still
		    // closes the writer.
		    items = upload.parseRequest(request);
		} catch (FileUploadException ex) {
		    Logger.getLogger(ServletProduits.class.getName()).log(
			    Level.SEVERE, null, ex);
		    out.println("Erreur lors du processus d'upload...");
		    return;
		}
		// Répertoire temporaire propre à cette requête : deux envois simultanés ne se mêlent pas
		String tmp = Files.createTempDirectory(Paths.get(repertoireSav), "tmp")
			.getFileName().toString();
		// On traite chaque champ
		Iterator itr = items.iterator();
		// This loop only writes files to disk, and the upload happens after it, so the idProduit
		// field takes effect wherever it sits among the parts.
		while (itr.hasNext()) {
		    FileItem item = (FileItem) itr.next();
		    // check if the current item is a form field or an uploaded
		    // file

		    if (item.isFormField()) {
			// Champ de formulaire

			System.out.println("Form name ->" + item.getFieldName());

			// si c'est le idProduit
			if (item.getFieldName().equals("idProduit")) {
			    idProd = item.getString();
			}

		    }

		    if (!item.isFormField()) {
			// le champ est un fichier
			File f = new File(item.getName());
			// The test uses the last three characters: "photo.JPG" gives "JPG" and passes, because
			// case is ignored, while "photo.jpeg" gives "peg" and is refused; a name of three
			// characters or fewer gives "" and is refused too.
			String ext = item.getName().length() > 3 ? item
				.getName().substring(
					item.getName().length() - 3) : "";
			// teste l'extension

			// Si extension JPG
			if (ext.equalsIgnoreCase("jpg")) {

			    File savedFile = null;

			    // On sauvegarde le fichier
			    File fi = new File(this.repertoireSav
				    + System.getProperty("file.separator")
				    + tmp);
			    // The folder already exists after createTempDirectory, so mkdir returns false
			    // here; its result is not checked.
			    fi.mkdir();

			    savedFile = new File(repertoireSav
				    + System.getProperty("file.separator")
				    + tmp
				    + System.getProperty("file.separator"),
				    f.getName());
			    try {

				// On écrit le fichier dans le répertoire temporaire
				item.write(savedFile);

				// On affiche un petit message de succès
				out.println("Upload terminé sur le serveur commerMSAR...<br/>");
			    } catch (Exception ex) {
				Logger.getLogger(ServletProduits.class.getName())
					.log(Level.SEVERE, null, ex);
				out.println("Erreur lors du processus d'upload...");
			    }

			} else {
			    out.println("Seuls les fichiers JPG sont autorisés !");
			}

		    }
		}
		// Every file that passed the check and was written is picked up here; if none was written,
		// the loop below does nothing.
		String[] array = new File(repertoireSav
			+ System.getProperty("file.separator") + tmp).list();

		for (int i = 0; i < array.length; i++) {

		    String resultat = uploadImage(
			    idProd,
			    repertoireSav + System.getProperty("file.separator")
				    + tmp
				    + System.getProperty("file.separator")
				    + array[i]);
		    // Success is detected by comparing with the exact string uploadImage returns, so the
		    // two literals have to change together.
		    if (resultat.equals("Image ajoutée!")) {
			out.println("Upload terminé sur le serveur Picasa.");

			// One status is posted for each image that reaches Picasa.
			twitter.setStatus("Nouvelle image ajoutée pour le produit "
				+ idProd);
		    } else {
			out.println(resultat);
		    }

		    // delete files
		    File dF = new File(repertoireSav
			    + System.getProperty("file.separator") + tmp
			    + System.getProperty("file.separator") + array[i]);

		    // Each file is deleted after its upload attempt, whether or not the attempt succeeded.
		    dF.delete();

		}
		// The folder is removed last because File.delete removes a directory only when it is
		// empty.
		new File(repertoireSav + System.getProperty("file.separator") + tmp)
			.delete();

	    } finally {
		// Runs on every path of the multipart branch, including the early return after a parse
		// error.
		out.close();
	    }

	}
    }

    /** Ajoute un album Picasa */
    public String ajouterAlbum(String nomAlbum, String description)
	    throws MalformedURLException, IOException {
	// Inserts the album, then makes it public with a second update call; a ServiceException from
	// either step returns the error text, while an IOException reaches the caller.
	AlbumEntry myAlbum = new AlbumEntry();
	myAlbum.setTitle(new PlainTextConstruct(nomAlbum));
	myAlbum.setDescription(new PlainTextConstruct(description));

	URL postUrl = new URL(
		"http://picasaweb.google.com/data/feed/api/user/" + userName);
	try {
	    AlbumEntry insertedEntry = myService.insert(postUrl, myAlbum);
	    insertedEntry.setAccess("public");
	    insertedEntry.update();
	    return "Album " + nomAlbum + " ajouté.";

	} catch (ServiceException ex) {

	    return "Erreur lors de la création de l'album " + nomAlbum;
	}

    }

    /** Ajoute une image à un album picasa */
    public String uploadImage(String nomAlbum, String image) {
	// Finds the album by exact title the same way processRequest does, with the last match
	// winning. A missing album, an IOException and a ServiceException all return the same error
	// string, so only the log tells them apart.
	AlbumEntry album = null;
	System.out.println("UploadImage-> " + nomAlbum + " - " + image);
	try {
	    URL feedUrl = new URL(
		    "http://picasaweb.google.com/data/feed/api/user/" + userName
			    + "?kind=album");

	    UserFeed myUserFeed = myService.getFeed(feedUrl, UserFeed.class);

	    for (AlbumEntry myAlbum : myUserFeed.getAlbumEntries()) {
		if (nomAlbum.equals(myAlbum.getTitle().getPlainText())) {
		    album = myAlbum;
		}
	    }
	    if (album == null) {
		return "Erreur lors de l'ajout de l'image...";
	    }

	    URL albumPostUrl = new URL(
		    "http://picasaweb.google.com/data/feed/api/user/" + userName
			    + "/albumid/"
			    + album.getId().substring(
				    album.getId().lastIndexOf("/") + 1));
	    // Every file is sent as image/jpeg, in line with the JPG-only filter in processRequest.
	    MediaFileSource myMedia = new MediaFileSource(new File(image),
		    "image/jpeg");
	    try {
		myService.insert(albumPostUrl, PhotoEntry.class, myMedia);
		return "Image ajoutée!";
	    } catch (IOException ex) {
		Logger.getLogger(ServletPicasa.class.getName()).log(
			Level.SEVERE, null, ex);
		return "Erreur lors de l'ajout de l'image...";
	    } catch (ServiceException ex) {
		Logger.getLogger(ServletPicasa.class.getName()).log(
			Level.SEVERE, null, ex);
		return "Erreur lors de l'ajout de l'image...";
	    }

	} catch (IOException ex) {
	    Logger.getLogger(ServletPicasa.class.getName()).log(Level.SEVERE,
		    null, ex);
	    return "Erreur lors de l'ajout de l'image...";
	} catch (ServiceException ex) {
	    Logger.getLogger(ServletPicasa.class.getName()).log(Level.SEVERE,
		    null, ex);
	    return "Erreur lors de l'ajout de l'image...";
	}

    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged; for example, "A&B <x>" becomes "A&amp;B &lt;x&gt;". A null input returns null.
     */
    private static String escapeHtml(String s) {
	if (s == null) {
	    return null;
	}
	StringBuilder sb = new StringBuilder(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '&': sb.append("&amp;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    /**
     * Sets the credentials on the shared service; an AuthenticationException is logged and
     * swallowed, so callers continue unaware of it.
     */
    public void auth() {
	try {
	    myService.setUserCredentials(userName, pass);
	} catch (AuthenticationException ex) {
	    Logger.getLogger(ServletPicasa.class.getName()).log(Level.SEVERE,
		    null, ex);
	}
    }

    // <editor-fold defaultstate="collapsed"
    // desc="HttpServlet methods. Click on the + sign on the left to edit the code.">
    /**
     * Handles the HTTP <code>GET</code> method.
     * 
     * @param request
     *            servlet request
     * @param response
     *            servlet response
     * @throws ServletException
     *             if a servlet-specific error occurs
     * @throws IOException
     *             if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	// GET and POST both go to processRequest, so every action is reachable through either method.
	processRequest(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     * 
     * @param request
     *            servlet request
     * @param response
     *            servlet response
     * @throws ServletException
     *             if a servlet-specific error occurs
     * @throws IOException
     *             if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	processRequest(request, response);
    }

    /**
     * Returns a short description of the servlet.
     * 
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
	return "Short description";
    }// </editor-fold>
}
