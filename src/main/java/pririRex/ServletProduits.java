/*
 * Handles every product page request for a shop that sells caps, t-shirts, flags and accessories,
 * by routing on an "action" value and forwarding to a JSP. Plain requests list products, show one
 * product with its images, open the create or edit form, or delete a product together with its
 * image folder. Multipart posts carry the create or edit form and its JPG uploads; images are
 * written under a base upload folder, either in a per-request temporary folder or directly in the
 * product's numbered folder, and each gets a 40px thumbnail in a "thumb" subfolder. After a
 * successful create, the temporary folder is renamed to the new product id and a Picasa album is
 * requested. Creates, updates and deletes each post a Twitter status.
 */
package pririRex;

import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.photos.AlbumEntry;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;

import winterwell.jtwitter.Twitter;

/**
 * The container serves all requests with one servlet instance, so the repertoireSav field is
 * shared across concurrent requests, while all other state in processRequest lives in locals of a
 * single request.
 */
public class ServletProduits extends HttpServlet {

    /**
     * Injected by the EJB container; creates and updates accessories and, in the listing action,
     * returns accessories filtered by sub-type.
     */
    @EJB
    private GestionnaireAccessoireLocal gestionnaireAccessoireBean;

    /**
     * Creates and updates flags; getDernierInsert is read right after creerDrapeau to learn the
     * new row's id.
     */
    @EJB
    private GestionnaireDrapeauLocal gestionnaireDrapeauBean;

    /**
     * Creates and updates t-shirts; getDernierInsert is read right after creerTshirt to learn the
     * new row's id.
     */
    @EJB
    private GestionnaireTshirtLocal gestionnaireTshirtBean;

    /**
     * Creates and updates caps; getDernierInsert is read right after creerCasquette to learn the
     * new row's id.
     */
    @EJB
    private GestionnaireCasquetteLocal gestionnaireCasquetteBean;

    /**
     * Type-independent access: lookup by id, full listing, listing by type and deletion, whatever
     * concrete kind the product is.
     */
    @EJB
    private GestionnaireProduitLocal gestionnaireProduitBean;
    
    
    /**
     * Base folder of all product images; each product gets <base><sep><id>, holding its images,
     * with a "thumb" subfolder for 40px copies and miniature.jpg.
     */
    private String repertoireSav = "upload" + System.getProperty("file.separator");

    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html;charset=ISO-8859-1");
        PrintWriter out = response.getWriter();

        String req = "";
        // Creates the HTTP session if none exists yet, before any forward commits the response.
        request.getSession();
        
        // Every request resets the shared base folder to this fixed path before building any file
        // path, so the initial value above only holds before the first request.
        repertoireSav = "D:\\upload";
        
        // Connexion au compte Twitter (paramètres du servlet dans web.xml)
        Twitter twitter = new Twitter(getInitParameter("utilisateurTwitter"), getInitParameter("motDePasseTwitter"));
        
        // Vérifie si la réception est de type "multipart".
        boolean isMultipart = FileUpload.isMultipartContent(request);

        // Plain query or form requests are routed on "action"; multipart bodies, which carry the
        // product form with its uploads, go to the else branch.
        if (!isMultipart) {
            // When "action" is absent the product list is forwarded and req stays "", which
            // matches none of the branches below, so only one forward happens.
            if (request.getParameter("action") != null) {
                req = request.getParameter("action");
            } else {
                // Pas d'action : on affiche la liste de tous les produits
                Collection lstProduits = gestionnaireProduitBean.liste_des_produits();
                request.setAttribute("Produits", lstProduits);

                RequestDispatcher dp = request.getRequestDispatcher("afficherProduits.jsp");
                dp.forward(request, response);
            }

            if (req.equals("ajouterProduit")) {              
                RequestDispatcher dp = request.getRequestDispatcher("gestionProduit.jsp");
                dp.forward(request, response);
            } else if (req.equals("modifierProduit")) {
                if (request.getParameter("idProduit") != null) {
                    // A non-numeric idProduit throws NumberFormatException out of this method.
                    int idProduit = Integer.parseInt(request.getParameter("idProduit"));
                    Produit prod = gestionnaireProduitBean.getProduitById(idProduit);

                    if (prod != null) {
                        request.setAttribute("prodAModifier", prod);

                        // Récupération des images du produit dans le répertoire des images
                        File[] list = new File(repertoireSav + System.getProperty("file.separator") + prod.getId()).listFiles();  // Récupération du dossier des images
                        // listFiles returns null when the product has no folder yet, hence the
                        // null test; only regular files are kept, so the "thumb" subfolder is left
                        // out and the JSP gets, say, [1.jpg, 3.jpg].
                        Collection<File> liste = new Vector<File>();

                        if (list != null) {
                            for (int i = 0; i < list.length; i++) {
                                if (list[i].isFile()) {
                                    liste.add(list[i]);
                                }
                            }
                        }

                        // On passe la liste des images à la JSP
                        request.setAttribute("ImagesProd", liste);

                        // The product's type is added to the forwarded URL so the form JSP can
                        // read it as the typeProduit parameter.
                        RequestDispatcher dp = request.getRequestDispatcher("gestionProduit.jsp?idProduit=" + idProduit + "&typeProduit=" + prod.getDtype() + "");
                        dp.forward(request, response);
                    } else {
                        request.setAttribute("Alerte", "Il n'y a pas de produit correspondant à cet identifiant !");

                        // An unknown id is reported on the details page through the "Alerte"
                        // attribute instead of showing the form.
                        RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                        dp.forward(request, response);
                    }
                } else {
                    // dp.forward vers page produits, il n'y a pas l'ID
                    RequestDispatcher dp = request.getRequestDispatcher("gestionProduit.jsp");
                    // Without an id the same form opens empty, which is the creation form.
                    dp.forward(request, response);
                }
            } else if (req.equals("listerProduits")) {
                // Missing parameters become "" so the equals tests below need no null checks.
                String typ = (request.getParameter("typeProduit") != null) ? request.getParameter("typeProduit") : "";
                String sousTyp = (request.getParameter("sousTypeProd") != null) ? request.getParameter("sousTypeProd") : "";



                Collection lstProduits = null;
                // No type lists everything; a type alone filters by type; a sub-type, e.g.
                // sousTypeProd=X, is answered by the accessory bean whatever typeProduit says.
                if (typ.equals("")) {
                    lstProduits = gestionnaireProduitBean.liste_des_produits();
                } else {
                    if (sousTyp.equals("")) {
                        lstProduits = gestionnaireProduitBean.liste_des_produits_par_type(typ);
                    } else {
                        lstProduits = gestionnaireAccessoireBean.getAccessoiresParSousType(sousTyp);
                    }
                }


                request.setAttribute("Produits", lstProduits);

                RequestDispatcher dp = request.getRequestDispatcher("afficherProduits.jsp");
                dp.forward(request, response);
            } else if (req.equals("supprimerProduit")) {
                // A missing or empty id takes the same "no matching product" path as an id that
                // exists in no row.
                if (request.getParameter("idProduit") != null && !request.getParameter("idProduit").equals("")) {
                    if (gestionnaireProduitBean.getProduitById(Integer.parseInt(request.getParameter("idProduit"))) != null) {
                        int prodId = Integer.parseInt(request.getParameter("idProduit"));

                        // Récupération du produit via son id
                        Produit prod = gestionnaireProduitBean.getProduitById(prodId);

                        // Suppression dans la table
                        gestionnaireProduitBean.supprProduit(prod);

                        // Supression des images associées
                        File repImages = new File(repertoireSav + System.getProperty("file.separator") + String.valueOf(prodId));
                        // The row is removed before its image folder, whose path is built from the
                        // same base and id used when uploading.
                        FonctionsDiverses.deleteDirectory(repImages);

                        // Postage d'un message sur Twitter
                        twitter.setStatus("Produit " + prodId + " supprimé...");

                        request.setAttribute("Alerte", "Le produit a été supprimé !");

                        RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                        dp.forward(request, response);
                    } else {
                        request.setAttribute("Alerte", "Il n'y a pas de produit correspondant à cet identifiant !");

                        RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                        dp.forward(request, response);
                    }


                } else {
                    request.setAttribute("Alerte", "Il n'y a pas de produit correspondant à cet identifiant !");

                    RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                    dp.forward(request, response);
                }
            } else if (req.equals("afficherDetailsProduit")) {
                if (request.getParameter("idProduit") != null && !request.getParameter("idProduit").equals("")) {
                    // Same lookup as for editing; an unknown id shows the alert instead of
                    // details.
                    Produit prod = gestionnaireProduitBean.getProduitById(Integer.parseInt(request.getParameter("idProduit")));

                    if (prod != null) {
                        request.setAttribute("Produit", prod);

                        // Récupération des images du produit dans le répertoire des images
                        File[] list = new File(repertoireSav + System.getProperty("file.separator") + prod.getId()).listFiles();  // Récupération du dossier des images
                        Collection<File> liste = new Vector<File>();

                        if (list != null) {
                            for (int i = 0; i < list.length; i++) {
                                if (list[i].isFile()) {
                                    liste.add(list[i]);
                                }
                            }
                        }

                        // On passe la liste des images à la JSP
                        request.setAttribute("ImagesProd", liste);

                        // The details page receives the product as "Produit" and its image files
                        // as "ImagesProd".
                        RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                        dp.forward(request, response);
                    } else {
                        request.setAttribute("Alerte", "Il n'y a pas de produit correspondant à cet identifiant !");

                        RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                        dp.forward(request, response);
                    }
                } else {
                    request.setAttribute("Alerte", "Il n'y a pas de produit correspondant à cet identifiant !");

                    RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                    dp.forward(request, response);
                }
            }
        } else {
            // Cette portion de code permet de sauvegarder les images, l'upload se fait avec Commons FileUpload. 

            // Création d'un objet "upload" qui s'occupera de gérer l'upload.
            DiskFileUpload upload = new DiskFileUpload();

            // Transforme la requête en un objet "List" de "FileItem".
            List items = null;
            try {
                // The whole multipart body is parsed here; on failure the alert page is shown and
                // the method returns before any file is written.
                items = upload.parseRequest(request);
            } catch (FileUploadException ex) {
                Logger.getLogger(ServletProduits.class.getName()).log(Level.SEVERE, null, ex);
                request.setAttribute("messAlerte", "Erreur lors du processus d'upload...");
                request.getRequestDispatcher("alerte.jsp").forward(request, response);
                return;
            }
            // Dossier temporaire des images propre à cette requête : deux créations simultanées ne se mêlent pas
            String tmp = "tmp" + UUID.randomUUID();

            // On parcourt les FileItem
            Iterator itr = items.iterator();

            // -1 marks "no price given"; an empty price field also maps to -1, and the create or
            // edit is refused at the check before saving.
            float prix = -1;
            String description = "";
            String nom = "";
            String couleur = "";

            String taille = "";

            String tailleT = "";
            String tailleC = "";
            String tailleD = "";
            String tailleA = "";

            String typeManche = "";
            // t-shirt decoration flag sent as an integer; an empty decoTshirt field throws
            // NumberFormatException.
            int deco = 0;

            String typeProduit = "";
            String action = "";

            // 0 means a new product is being created; any other value selects editing that product
            // and its existing folder.
            int idProduit = 0;
            String imageMiniature = "";

            // Counts JPG uploads accepted in this request; in creation mode it names the files
            // 1.jpg, 2.jpg, ... and the first one becomes the miniature.
            int cptImages = 0;

            // File names, such as "3.jpg", that the edit must not delete: those whose checkbox is
            // ticked plus every image uploaded in this request.
            Vector<String> listImagesAGarder = new Vector<>();

            String matiere = "";
            String fixation = "";
            String sousType = "";

            // Items arrive in the order of the form body and fields are applied as met, so
            // idProduit must come before the file inputs for an edit's images to land in the
            // product folder rather than the temporary one.
            while (itr.hasNext()) {

                FileItem item = (FileItem) itr.next();

                if (item.isFormField()) // "True" si c'est un paramètre de la requête POST (input), et "false" si c'est un fichier uploadé (item)
                {
                    // On récuprèe le nom de l'input
                    String fieldName = item.getFieldName();
                    // On récupère la valeur de l'input
                    String value = item.getString();

                    if (fieldName.equals("txtPrix")) {
                        // "12.5" gives 12.5f and "" gives the -1 sentinel; any other non-numeric
                        // text throws NumberFormatException.
                        prix = Float.parseFloat((!value.equals("") ? value : "-1"));
                    }
                    if (fieldName.equals("txtDescription")) {
                        description = value;
                    }
                    if (fieldName.equals("txtNom")) {
                        nom = value;
                    }
                    if (fieldName.equals("txtCouleur")) {
                        couleur = value;
                    }

                    // Taille casquette
                    if (fieldName.equals("txtTailleCasq")) {
                        tailleC = value;
                    }

                    // Taille tshirt
                    if (fieldName.equals("txtTailleTshirt")) {
                        tailleT = value;
                    }

                    // Taille drapeau
                    if (fieldName.equals("txtTailleDrapeau")) {
                        tailleD = value;
                    }

                    // Taille accessoire
                    if (fieldName.equals("txtTailleAccessoire")) {
                        tailleA = value;
                    }

                    if (fieldName.equals("txtTypeManches")) {
                        typeManche = value;
                    }
                    if (fieldName.equals("decoTshirt")) {
                        deco = Integer.parseInt(value);
                    }

                    if (fieldName.equals("typeProduit")) {
                        typeProduit = value;
                    }

                    if (fieldName.equals("action")) {
                        action = value;
                    }

                    if (fieldName.equals("idProduit")) {
                        // An empty idProduit field becomes 0, i.e. creation mode.
                        idProduit = Integer.parseInt(!value.equals("") ? value : "0");
                    }

                    if (fieldName.startsWith("checkBox")) {
                        // "checkBox" is 8 characters, so a ticked field named "checkBox3.jpg" adds
                        // "3.jpg" to the keep list.
                        listImagesAGarder.add(fieldName.substring(8));
                    }

                    if (fieldName.equals("radioMiniature")) {
                        // File name, relative to the product folder, of the image the user picked
                        // as miniature; used only when editing.
                        imageMiniature = value;
                    }

                    if (fieldName.equals("matiereDrapeau")) {
                        matiere = value;
                    }

                    if (fieldName.equals("fixationDrapeau")) {
                        fixation = value;
                    }
                    if (fieldName.equals("sousType")) {
                        sousType = value;
                    }



                } else {
                    // C'est un FileItem donc on teste si c'est une image de la page
                    String ext = (item.getName().length() > 3) ? item.getName().substring(item.getName().length() - 3) : ""; // Extension du fichier

                    // The extension is the last three characters, compared ignoring case:
                    // "photo.JPG" passes, "photo.jpeg" gives "peg" and is refused, and names of
                    // three characters or fewer give "".
                    if (ext.equalsIgnoreCase("jpg")) {
                        // On enregistre le fichier. 
                        cptImages++;
                        // Target folder is <base><sep><id> when editing, otherwise the request's
                        // tmp<uuid> folder.
                        File f = new File(repertoireSav + System.getProperty("file.separator") + ((idProduit != 0) ? String.valueOf(idProduit) : tmp) + System.getProperty("file.separator"));
                        // Computed before mkdirs, so for a folder that does not exist yet it
                        // returns 0; that value is only used in edit mode.
                        int max = getImageMax(f);

                        f.mkdirs();
                        // Editing a product holding 1.jpg and 2.jpg saves the next upload as
                        // 3.jpg, and the next one as 4.jpg since getImageMax re-lists the folder;
                        // a creation names them by cptImages instead.
                        File savedFile = new File(repertoireSav + System.getProperty("file.separator") + ((idProduit != 0) ? String.valueOf(idProduit) : tmp) + System.getProperty("file.separator"), ((idProduit != 0) ? max : String.valueOf(cptImages)) + "." + ext);

                        // On ajoute l'image à la liste des images à ne pas effacer si on est en modif
                        if (idProduit != 0) {
                            // Without this, the deletion pass further down would remove the image
                            // just uploaded, since its name has no ticked checkbox.
                            listImagesAGarder.add(max + "." + ext);
                        }

                        try {
                            // On a write failure the image is skipped with its resizing; cptImages
                            // was already incremented, so the numbering of later files has a gap.
                            item.write(savedFile);
                        } catch (Exception ex) {
                            Logger.getLogger(ServletProduits.class.getName()).log(Level.SEVERE, null, ex);
                            request.setAttribute("messAlerte", "Erreur lors du processus d'upload...");
                            continue;
                        }



                        // Création d'une image miniature du fichier sauvegardé
                        String cheminFichier = savedFile.toString();
                        // Source and destination are the same path, so the saved file is replaced
                        // by its resized version.
                        Resize.redim(cheminFichier, cheminFichier, 0, 300); // On redimensionne l'image si sa taille dépasse "300"


                        // Création du dossier "thumb" (miniatures)
                        File repThumb = new File(repertoireSav + System.getProperty("file.separator") + ((idProduit != 0) ? idProduit : tmp) + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator"));
                        // mkdir is enough here because the parent folder was made by mkdirs above.
                        repThumb.mkdir();
                        // The thumbnail keeps the main image's file name, which lets the edit
                        // deletion find it under thumb/ by that name.
                        Resize.redim(cheminFichier, repThumb.getPath() + System.getProperty("file.separator") + ((idProduit != 0) ? max : String.valueOf(cptImages)) + "." + ext, 0, 40); // Redimensionnement à 40px


                        // The first accepted image of the request, in creation or edit mode, is
                        // copied to thumb/miniature.jpg; in edit mode the chosen image may
                        // overwrite it again later.
                        if (cptImages == 1) {

                            Resize.redim(cheminFichier, repThumb.getPath() + System.getProperty("file.separator") + "miniature" + "." + ext, 0, 0);
                        }

                    } else if (!item.getName().equals("")) {
                        // Le message passe par la requête : le forward qui suit vide la réponse
                        request.setAttribute("messAlerte", "Seuls les fichiers JPG sont autorisés !");
                    }
                }
            }

            // Maintenant on va tester si il s'agit d'une création de produit ou d'un ajout.

            if (action.equals("creerOuModif")) {
                // Both a name and a price are required; otherwise the temporary folder is dropped
                // and the alert page shown.
                if (!nom.equals("") && prix != -1) {
                    if (idProduit == 0) {
                        // On crée le produit dans la base de données.
                        int lastInsert = 0;

                        // If typeProduit matches none of the four kinds, no row is created and
                        // lastInsert stays 0, so the folder rename and redirect below use 0.
                        if (typeProduit.equals("casquette")) {
                            taille = tailleC;
                            gestionnaireCasquetteBean.creerCasquette(prix, description, nom, couleur, taille);
                            lastInsert = gestionnaireCasquetteBean.getDernierInsert();
                        } else if (typeProduit.equals("tshirt")) {
                            taille = tailleT;
                            gestionnaireTshirtBean.creerTshirt(prix, description, nom, typeManche, taille, deco, couleur);
                            lastInsert = gestionnaireTshirtBean.getDernierInsert();
                        } else if (typeProduit.equals("drapeau")) {
                            taille = tailleD;
                            gestionnaireDrapeauBean.creerDrapeau(prix, description, nom, couleur, taille, matiere, fixation);
                            lastInsert = gestionnaireDrapeauBean.getDernierInsert();
                        } else if (typeProduit.equals("accessoire")) {
                            taille = tailleA;
                            gestionnaireAccessoireBean.creerAccessoire(prix, description, nom, couleur, taille, sousType);
                            lastInsert = gestionnaireAccessoireBean.getDernierInsert();
                        }

                        // Posted right after the insert, before the images are moved.
                        twitter.setStatus("Nouveau produit ajouté ! (" + nom + " - " + prix + "€)");
                        
                        // Création de l'album Picasa :
                        try {
                            // The album title is the new product id as text and its description
                            // the product name; URL and service errors are only logged, so the
                            // create still completes.
                            ajouterAlbum(String.valueOf(lastInsert), nom);
                        } catch (MalformedURLException ex) {
                            Logger.getLogger(ServletProduits.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ServiceException ex) {
                            Logger.getLogger(ServletProduits.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        
                        // On renomme le dossier des produits temporaires et on le met à jour avec l'id du produit crée
                        // Si il n'y a pas d'image, le chemin pointé n'existe pas, donc aucun problème ne peut survenir
                        File source = new File(repertoireSav + System.getProperty("file.separator") + tmp);
                        // Renaming tmp<uuid> to the new id makes the uploaded images, their thumbs
                        // and miniature.jpg the product's folder in one move.
                        File destination = new File(repertoireSav + System.getProperty("file.separator") + String.valueOf(lastInsert));

                        if (source.exists()) {
                            // On réessaie le renommage tant que le dossier 'destination' n'existe pas, 10 fois au plus
                            for (int essai = 0; essai < 10; essai++) {
                                System.out.println("Essai du renommage de dossier (" + repertoireSav + System.getProperty("file.separator") + tmp + ") --> (" + String.valueOf(lastInsert) + ")");

                                // Success is judged only by the destination existing; up to 10
                                // attempts are made before the alert is set.
                                source.renameTo(destination);
                                if (destination.exists()) // Si (dest) existe, c'est que le renommage a fonctionné.
                                {
                                    break;
                                }
                            }
                            if (!destination.exists()) {
                                request.setAttribute("messAlerte", "Erreur lors de l'enregistrement des images du produit...");
                            }
                        } else {
                            // Aucune image n'a été uploadée, on ajoute l'image "pas d'image disponible"
                            // Création du dossier /lastInsert/thumb, puis de l'image par défaut
                            File creaDossier = new File(repertoireSav + System.getProperty("file.separator") + String.valueOf(lastInsert) + System.getProperty("file.separator") + "thumb");
                            // mkdirs creates both <id> and its thumb subfolder in one call.
                            creaDossier.mkdirs();

                            // Copie de la miniature
                            System.out.println("Source:" + repertoireSav + System.getProperty("file.separator") + "no-picture.jpg");
                            System.out.println("Destination: " + repertoireSav + System.getProperty("file.separator") + String.valueOf(lastInsert) + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator") + "miniature.jpg");
                            // The placeholder image at the base folder's root becomes this
                            // product's miniature.jpg.
                            Resize.redim(repertoireSav + System.getProperty("file.separator") + "no-picture.jpg", repertoireSav + System.getProperty("file.separator") + String.valueOf(lastInsert) + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator") + "miniature.jpg", 0, 0);
                        }

                        // Redirection vers les détails
                        idProduit = lastInsert;
                    } else {
                        // On teste si le produit existe dans la base de données
                        if (gestionnaireProduitBean.getProduitById(idProduit) != null) {
                            // On met à jour le produit dans la base de données (Update)
                            if (typeProduit.equals("casquette")) {
                                // Each kind's update takes the size field for that kind; an id
                                // absent from the database skips all updates, but the redirect
                                // below still runs with that id.
                                taille = tailleC;
                                gestionnaireCasquetteBean.majCasquette(idProduit, prix, description, nom, couleur, taille);
                            } else if (typeProduit.equals("tshirt")) {
                                taille = tailleT;
                                gestionnaireTshirtBean.majTshirt(idProduit, prix, description, nom, typeManche, taille, deco, couleur);
                            } else if (typeProduit.equals("drapeau")) {
                                taille = tailleD;
                                gestionnaireDrapeauBean.majDrapeau(idProduit, prix, description, nom, couleur, taille, fixation, matiere);
                            } else if (typeProduit.equals("accessoire")) {
                                taille = tailleA;
                                gestionnaireAccessoireBean.majAccessoire(idProduit, prix, description, nom, couleur, taille, sousType);
                            }

                            // Posted before the folder is pruned and the miniature rebuilt.
                            twitter.setStatus("Produit " + idProduit + " mis à jour. (" + nom + " - " + prix + "€)");

                            // Récupération des images du produit dans le répertoire des images
                            File[] list = new File(repertoireSav + System.getProperty("file.separator") + idProduit).listFiles();  // Récupération du dossier des images
                            // Current top-level image files after this request's uploads; the
                            // thumb folder is not a file and miniature.jpg lives under thumb, so
                            // neither can be pruned.
                            Vector<File> liste = new Vector<>();

                            if (list != null) {
                                for (int i = 0; i < list.length; i++) {
                                    if (list[i].isFile()) {
                                        liste.add(list[i]);
                                    }
                                }
                            }

                            // Suppression des images qui ne sont pas cochées
                            for (int j = 0; j < liste.size(); j++) {
                                // A file is kept when its name equals any keep-list entry: with
                                // folder [1.jpg, 2.jpg, 3.jpg] and keep list [1.jpg, 3.jpg], only
                                // 2.jpg and thumb/2.jpg are deleted.
                                boolean aGarder = false;
                                for (int i = 0; i < listImagesAGarder.size(); i++) {

                                    if (liste.elementAt(j).getName().equals(listImagesAGarder.elementAt(i))) {
                                        aGarder = true;
                                    }

                                }
                                if (!aGarder) {
                                    // On efface le fichier du dossier associé et de la miniature
                                    if (liste.elementAt(j).exists()) {
                                        liste.elementAt(j).delete();
                                    }
                                    // The 40px copy shares the main file's name, so thumb/<name>
                                    // is its thumbnail.
                                    File mini = new File(liste.elementAt(j).getParent() + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator") + liste.elementAt(j).getName());
                                    if (mini.exists()) {
                                        mini.delete();
                                    }
                                }
                            }

                            // Création de la miniature du produit à partir de l'image choisie
                            File dossierProduit = new File(repertoireSav + System.getProperty("file.separator") + idProduit);
                            // The chosen name is resolved against the product folder and both
                            // paths made canonical, so a value such as "../7/1.jpg" resolving
                            // outside the folder is not used; an empty value resolves to the
                            // folder itself, which passes the test.
                            File imageChoisie = new File(dossierProduit, imageMiniature);
                            String cheminDossier = dossierProduit.getCanonicalPath();
                            String cheminImage = imageChoisie.getCanonicalPath();
                            if (cheminImage.equals(cheminDossier) || cheminImage.startsWith(cheminDossier + File.separator)) {
                                // The chosen image is copied to thumb/miniature.jpg, replacing the
                                // one made from the first upload.
                                Resize.redim(repertoireSav + System.getProperty("file.separator") + idProduit + System.getProperty("file.separator") + imageMiniature, repertoireSav + System.getProperty("file.separator") + idProduit + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator") + "miniature" + "." + "jpg",0,0);
                            }
                        }
                    }
                    // After a creation idProduit was set to the new id, so both create and edit
                    // land on the redirect page of the product just saved.
                    RequestDispatcher dp = request.getRequestDispatcher("redirect.jsp?idProduit=" + idProduit);
                    dp.forward(request, response);
                } else {
                    // Vider le répertoire "tmp"
                    FonctionsDiverses.deleteDirectory(new File(repertoireSav + System.getProperty("file.separator") + tmp));

                    // Toutes les informations n'ont pas été renseignées
                    request.setAttribute("messAlerte", "Toutes les informations doivent être renseignées.");
                    RequestDispatcher dp = request.getRequestDispatcher("alerte.jsp");
                    dp.forward(request, response);
                }
            }
        }
    }
    
    // Crée l'album du produit sur Picasa
    public void ajouterAlbum(String nomAlbum, String description) throws MalformedURLException, IOException, ServiceException {
        // The string is the client application name the GData service sends with its requests.
        PicasawebService myService = new PicasawebService("exampleCo-exampleApp-1");

        String userName = getInitParameter("utilisateurPicasa");
        String pass = getInitParameter("motDePassePicasa");
        try {
            // A login failure is only logged and execution continues to the insert, which then
            // fails and is reported by the catch at the end.
            myService.setUserCredentials(userName, pass);
        } catch (AuthenticationException ex) {
            Logger.getLogger(ServletPicasa.class.getName()).log(Level.SEVERE, null, ex);
        }

        AlbumEntry myAlbum = new AlbumEntry();
        myAlbum.setTitle(new PlainTextConstruct(nomAlbum));
        myAlbum.setDescription(new PlainTextConstruct(description));

        // Albums are posted to the album feed of the user named in the init parameter.
        URL postUrl = new URL("http://picasaweb.google.com/data/feed/api/user/" + userName);

        try {
            // The album is inserted first and then made public with a second update call on the
            // returned entry.
            AlbumEntry insertedEntry = myService.insert(postUrl, myAlbum);

            insertedEntry.setAccess("public");
            insertedEntry.update();
        } catch (ServiceException ex) {
            // Service errors here are printed and swallowed, so the caller sees only the errors
            // raised while building the URL or the service.
            System.out.println("Erreur lors de la création de l'album " + nomAlbum);
        }
    }

    private int getImageMax(File dossier) {
        File[] list = dossier.listFiles();  // Récupération du dossier des images
        // Holds each file's name without its extension, e.g. "3" for 3.jpg; only regular files
        // count, so the thumb folder is ignored.
        Vector<String> liste = new Vector<>();

        int max = 0;

        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isFile()) {
                    // Every top-level file must be named as a number followed by a dot and
                    // extension, or this method throws.
                    liste.add(list[i].getName().substring(0, list[i].getName().lastIndexOf(".")));
                }
            }

            for (int i = 0; i < liste.size(); i++) {
                if (Integer.parseInt(liste.elementAt(i)) > max) {
                    max = Integer.parseInt(liste.elementAt(i));
                }
            }
            // Files 1.jpg and 3.jpg give max 3 and a result of 4; an existing empty folder gives
            // 1.
            return max + 1;
        }

        // A folder that does not exist, where listFiles returns null, gives 0.
        return 0;
    }

    /**
     * Handles the HTTP <code>GET</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST share one handler, so any action can be given through either method;
        // uploads need a multipart body.
        processRequest(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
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
    }
}
