package pririRex;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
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

public class ServletProduits extends HttpServlet {

    @EJB
    private GestionnaireAccessoireLocal gestionnaireAccessoireBean;

    @EJB
    private GestionnaireDrapeauLocal gestionnaireDrapeauBean;

    @EJB
    private GestionnaireTshirtLocal gestionnaireTshirtBean;

    @EJB
    private GestionnaireCasquetteLocal gestionnaireCasquetteBean;

    @EJB
    private GestionnaireProduitLocal gestionnaireProduitBean;
    private String repertoireSav = "upload" + System.getProperty("file.separator");

    /** Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html;charset=ISO-8859-1");
        PrintWriter out = response.getWriter();

        String req = "";
        request.getSession();
        boolean isMultipart = FileUpload.isMultipartContent(request);
        if (!isMultipart) {
            if (request.getParameter("action") != null) {
                req = request.getParameter("action");
                if (req.equals("ajouterProduit")) {
                    RequestDispatcher dp = request.getRequestDispatcher("gestionProduit.jsp");
                    dp.forward(request, response);
                } else if (req.equals("modifierProduit")) {
                    // Vérification que l'utilisateur a bien renseigné un idProduit non vide et non null
                    if (request.getParameter("idProduit") != null && !request.getParameter("idProduit").equals("")) {
                        int idProduit;
                        try {
                            idProduit = Integer.parseInt(request.getParameter("idProduit"));
                        } catch (NumberFormatException nFE) {
                            idProduit = 0;
                        }
                        // Vérification qu'il existe un produit en base de données correspondant à cet id
                        Produit prod = gestionnaireProduitBean.getProduitById(idProduit);
                        if (prod != null) {
                            request.setAttribute("prodAModifier", prod);
                            File[] list = new File(repertoireSav + System.getProperty("file.separator") + prod.getId()).listFiles();
                            Collection<File> liste = new Vector<File>();
                            if (list != null) {
                                for (int i = 0; i < list.length; i++) {
                                    if (list[i].isFile()) {
                                        liste.add(list[i]);
                                    }
                                }
                            }
                            request.setAttribute("ImagesProd", liste);
                            // Envoi d'une requête de redirection
                            RequestDispatcher dp = request.getRequestDispatcher("gestionProduit.jsp?idProduit=" + idProduit + "&typeProduit=" + prod.getDtype());
                            dp.forward(request, response);
                        } else { // Erreur si aucun produit n'est enregistré avec l'id saisi
                            request.setAttribute("Alerte", "Il n'y a pas de produit correspondant à cet identifiant !");
                            RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                            dp.forward(request, response);
                        }
                    } else {
                        RequestDispatcher dp = request.getRequestDispatcher("gestionProduit.jsp");
                        dp.forward(request, response);
                    }
                } // Affichage des produits (filtré ou non)
                else if (req.equals("listerProduits")) {
                    String typ = request.getParameter("typeProduit") != null ? request.getParameter("typeProduit") : "";
                    String sousTyp = request.getParameter("sousTypeProd") != null ? request.getParameter("sousTypeProd") : "";
                    // Liste de produit à afficher
                    Collection lstProduits = null;
                    // Si aucun filtre spécifié -> liste tous les produits
                    if (typ.equals("")) {
                        lstProduits = gestionnaireProduitBean.liste_des_produits();
                    } // Sinon si filtre selon le type, présence du méthode du gestionnaire pour avoir tout les produits
                    // d'un certain type (métier local)
                    else if (sousTyp.equals("")) {
                        lstProduits = gestionnaireProduitBean.liste_des_produits_par_type(typ);
                    } // Dernier cas : filtre selon un sous-type d'accessoire, sous-type spécifié par l'utilisateur
                    else {
                        lstProduits = gestionnaireAccessoireBean.getAccessoiresParSousType(sousTyp);
                    }

                    request.setAttribute("Produits", lstProduits);
                    RequestDispatcher dp = request.getRequestDispatcher("afficherProduits.jsp");
                    dp.forward(request, response);
                }// Suppression d'un produit à partir de son ID
                else if (req.equals("supprimerProduit")) {
                    // Si la saisie de l'utilisateur est correct -> correspond à un produit en BD. On supprime le produit
                    if (request.getParameter("idProduit") != null && request.getParameter("idProduit").matches("[0-9]+") && gestionnaireProduitBean.getProduitById(Integer.parseInt(request.getParameter("idProduit"))) != null) {
                        int prodId = Integer.parseInt(request.getParameter("idProduit"));
                        Produit prod = gestionnaireProduitBean.getProduitById(prodId);
                        // Suppression du produit via le métier local
                        gestionnaireProduitBean.supprProduit(prod);
                        // Pour supprimer le répertoire entier du produit sur le serveur
                        File repImages = new File(repertoireSav + System.getProperty("file.separator") + String.valueOf(prodId));
                        // Appel de la fonction récursive dans le cas où le répertoire contient plusieurs sous dossiers
                        FonctionsDiverses.deleteDirectory(repImages);
                        request.setAttribute("Alerte", "Le produit a été supprimé !");
                        RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                        dp.forward(request, response);
                    } // Sinon erreur lié à l'id produit renseigné (pas de produit en BD avec cet id -> supprimer)
                    else {
                        request.setAttribute("Alerte", "Il n'y a pas de produit correspondant à cet identifiant !");
                        RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                        dp.forward(request, response);
                    }
                }// Affichage du détail d'un produit à partir de son ID et si possible de ses images
                else if (req.equals("afficherDetailsProduit")) {
                    // Vérification que l'idProduit est renseigné
                    if (request.getParameter("idProduit") != null && request.getParameter("idProduit").matches("[0-9]+")) {
                        // Récupération du produit à partir de son ID
                        Produit prod = gestionnaireProduitBean.getProduitById(Integer.parseInt(request.getParameter("idProduit")));
                        // Erreur si il n'y a pas de produit avec cet ID en base de données
                        if (prod != null) {
                            request.setAttribute("Produit", prod);
                            // On va tenter de charger les images associées à ce produit
                            File[] list = new File(repertoireSav + System.getProperty("file.separator") + prod.getId()).listFiles();
                            Collection<File> liste = new Vector<File>();
                            if (list != null) {
                                for (int i = 0; i < list.length; i++) {
                                    if (list[i].isFile()) {
                                        liste.add(list[i]);
                                    }
                                }
                            }
                            request.setAttribute("ImagesProd", liste);

                            RequestDispatcher dp = request.getRequestDispatcher("afficherDetailsProduit.jsp");
                            dp.forward(request, response);
                        } // Sinon il n'y a pas de produit avec cet ID -> erreur
                        else {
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
                Collection lstProduits = gestionnaireProduitBean.liste_des_produits();

                request.setAttribute("Produits", lstProduits);
                RequestDispatcher dp = request.getRequestDispatcher("afficherProduits.jsp");
                dp.forward(request, response);
            }
        } else {
            DiskFileUpload upload = new DiskFileUpload();
            // Dossier temporaire des images propre à cette requête, renommé ensuite avec l'id du produit créé
            String tmp = "tmp" + UUID.randomUUID();

            List items = null;
            try {
                items = upload.parseRequest(request);
            } catch (FileUploadException ex) {
                Logger.getLogger(ServletProduits.class.getName()).log(Level.SEVERE, null, ex);
                request.setAttribute("messAlerte", "L'envoi du formulaire a échoué.");
                RequestDispatcher dp = request.getRequestDispatcher("alerte.jsp");
                dp.forward(request, response);
                return;
            }
            Iterator itr = items.iterator();
            //récupération des valeurs de saisie de gestionProduit.jsp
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
            int deco = 0;
            String typeProduit = "";
            String action = "";
            int idProduit = 0;
            String imageMiniature = "";
            int cptImages = 0;
            Vector<String> listImagesAGarder = new Vector<String>();
            String matiere = "";
            String fixation = "";
            String sousType = "";

            while (itr.hasNext()) {
                FileItem item = (FileItem) itr.next();
                if (item.isFormField()) {
                    String fieldName = item.getFieldName();
                    String value = item.getString();
                    //Traitement spécifique à chaque champ de saisie
                    if (fieldName.equals("txtPrix")) {
                        prix = Float.parseFloat((value.equals("") ? "-1" : value));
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
                    if (fieldName.equals("txtTailleCasq")) {
                        tailleC = value;
                    }
                    if (fieldName.equals("txtTailleTshirt")) {
                        tailleT = value;
                    }
                    if (fieldName.equals("txtTailleDrapeau")) {
                        tailleD = value;
                    }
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
                        idProduit = Integer.parseInt((value.equals("") ? "0" : value));
                    }
                    if (fieldName.startsWith("checkBox")) {
                        listImagesAGarder.add(fieldName.substring(8));
                    }
                    if (fieldName.equals("radioMiniature")) {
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

                    //Récupération du fichier envoyé
                    String ext = item.getName().length() > 3 ? item.getName().substring(item.getName().length() - 3) : "";
                    if (ext.equalsIgnoreCase("jpg")) {
                        cptImages++;
                        //Déterminer le nom du fichier sous lequel on stocke l'image
                        File f = new File(this.repertoireSav + System.getProperty("file.separator") + (idProduit != 0 ? String.valueOf(idProduit) : tmp) + System.getProperty("file.separator"));
                        int max = getImageMax(f);
                        // Créer le répertoire pour l'image
                        f.mkdirs();

                        //Spécifier l'endroit où enregistrer l'image
                        File savedFile = new File(this.repertoireSav + System.getProperty("file.separator") + (idProduit != 0 ? String.valueOf(idProduit) : tmp) + System.getProperty("file.separator"), (idProduit != 0 ? max : String.valueOf(cptImages)) + "." + ext);
                        // on renseigne les images qu'il faudra garder
                        if (idProduit != 0) {
                            listImagesAGarder.add(max + "." + ext);
                        }
                        try {
                            item.write(savedFile);
                        } catch (Exception ex) {
                            Logger.getLogger(ServletProduits.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // Créer l'image redimensionnée
                        String cheminFichier = savedFile.toString();
                        //Taille de "l'aperçu" des images en visualisation de détail du produit
                        Resize.redim(cheminFichier, cheminFichier, 0, 300);

                        // Créer l'image redimensionnée thumb 
                        File repThumb = new File(this.repertoireSav + System.getProperty("file.separator") + (idProduit != 0 ? idProduit : tmp) + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator"));
                        repThumb.mkdir();

                        Resize.redim(cheminFichier, repThumb.getPath() + System.getProperty("file.separator") + (idProduit != 0 ? max : String.valueOf(cptImages)) + "." + ext, 0, 40);

                        //Si premier fichier, créer une copie "miniature" dans le sous dossier thumb
                        if (cptImages == 1) {
                            Resize.redim(cheminFichier, repThumb.getPath() + System.getProperty("file.separator") + "miniature" + "." + ext, 0, 0);

                        }
                    } else {
                        out.println("Seuls les fichiers JPG sont autorisés !");
                    }
                }
            }
            //Une fois le parcours du formulaire terminé, on traite les données récoltées (champs + images)

            if (action.equals("creerOuModif")) {
                //Si les champs principaux ne sont pas remplis (nom,prix) --> erreur de remplissage
                if (!nom.equals("") && prix != -1) {
                    //Création d'un produit
                    if (idProduit == 0) {
                        int lastInsert = 0;
                        //cas casquette
                        if (typeProduit.equals("casquette")) {
                            taille = tailleC;
                            gestionnaireCasquetteBean.creerCasquette(prix, description, nom, couleur, taille);
                            lastInsert = gestionnaireCasquetteBean.getDernierInsert();
                        } else //cas Tshirt
                        if (typeProduit.equals("tshirt")) {
                            taille = tailleT;
                            gestionnaireTshirtBean.creerTshirt(prix, description, nom, typeManche, taille, deco, couleur);
                            lastInsert = gestionnaireTshirtBean.getDernierInsert();
                        } else //cas drapeau
                        if (typeProduit.equals("drapeau")) {
                            taille = tailleD;
                            // matiere et fixation sont 2 chaines décrivant le drapeau
                            gestionnaireDrapeauBean.creerDrapeau(prix, description, nom, couleur, taille, matiere, fixation);
                            lastInsert = gestionnaireDrapeauBean.getDernierInsert();
                        } else if (typeProduit.equals("accessoire")) {
                            taille = tailleA;
                            gestionnaireAccessoireBean.creerAccessoire(prix, description, nom, couleur, taille, sousType);
                            lastInsert = gestionnaireAccessoireBean.getDernierInsert();
                        }
                        // On crée le dossier de stockage une fois les informations générales renseignées pour le produit
                        File source = new File(this.repertoireSav + System.getProperty("file.separator") + tmp);
                        File destination = new File(this.repertoireSav + System.getProperty("file.separator") + String.valueOf(lastInsert));

                        // On renomme le dossier tmp avec l'id du produit créé, en réessayant (10 fois au plus) tant que la destination n'existe pas
                        if (source.exists()) {
                            int essais = 0;
                            do {
                                System.out.println("Essai du renommage de dossier (" + this.repertoireSav + System.getProperty("file.separator") + tmp + ") --> (" + String.valueOf(lastInsert) + ")");
                                source.renameTo(destination);
                            } while (!destination.exists() && ++essais < 10);

                        } // S'il n'y a pas de dossier d'images pour l'instant (création plus tard, et donc pas de répertoire temp) 
                        // --> on crée le répertoire correspondant à son id puis on copie l'image "no-picture" en guise de miniature
                        else {
                            // création du dossier d'images propre au produit
                            File creaDossier = new File(this.repertoireSav + System.getProperty("file.separator") + String.valueOf(lastInsert) + System.getProperty("file.separator") + "thumb");
                            creaDossier.mkdirs();
                            // copie de l'image par défaut dans le dossier créé précédemment
                            System.out.println("Source:" + this.repertoireSav + System.getProperty("file.separator") + "no-picture.jpg");
                            System.out.println("Destination: " + this.repertoireSav + System.getProperty("file.separator") + String.valueOf(lastInsert) + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator") + "miniature.jpg");
                            Resize.redim(this.repertoireSav + System.getProperty("file.separator") + "no-picture.jpg", this.repertoireSav + System.getProperty("file.separator") + String.valueOf(lastInsert) + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator") + "miniature.jpg", 0, 0);
                        }

                        idProduit = lastInsert;
                    } // Sinon, c'est une modification de produit -> on doit MAJ les informations particulières d'un produit 
                    // et ses informations générales (dans la table 'produit')
                    else {
                        if (gestionnaireProduitBean.getProduitById(idProduit) != null) {
                            //cas casquette
                            if (typeProduit.equals("casquette")) {
                                taille = tailleC;
                                gestionnaireCasquetteBean.majCasquette(idProduit, prix, description, nom, couleur, taille);
                            } //cas T-shirt
                            else if (typeProduit.equals("tshirt")) {
                                taille = tailleT;
                                gestionnaireTshirtBean.majTshirt(idProduit, prix, description, nom, typeManche, taille, deco, couleur);
                            } //cas drapeau
                            else if (typeProduit.equals("drapeau")) {
                                taille = tailleD;
                                gestionnaireDrapeauBean.majDrapeau(idProduit, prix, description, nom, couleur, taille, fixation, matiere);
                            } else if (typeProduit.equals("accessoire")) {
                                taille = tailleA;
                                gestionnaireAccessoireBean.majAccessoire(idProduit, prix, description, nom, couleur, taille, sousType);
                            }

                            // On défini la liste des images dédiées à ce produit sur le serveur
                            File[] list = new File(this.repertoireSav + System.getProperty("file.separator") + idProduit).listFiles();
                            Vector<File> liste = new Vector<File>();
                            if (list != null) {
                                for (int i = 0; i < list.length; i++) {
                                    if (list[i].isFile()) {
                                        liste.add(list[i]);
                                    }
                                }
                            }
                            //On compare le contenu de la liste, et si une image ne figure pas dans le vecteur des images à garder --> on la supprime
                            for (int j = 0; j < liste.size(); j++) {
                                boolean aGarder = false;
                                for (int i = 0; i < listImagesAGarder.size(); i++) {
                                    if (liste.elementAt(j).getName().equals(listImagesAGarder.elementAt(i))) {
                                        aGarder = true;
                                    }
                                }
                                //on supprime l'image si elle n'est plus dans la liste des images à garder
                                if (aGarder == false) {
                                    if (liste.elementAt(j).exists()) {
                                        liste.elementAt(j).delete();
                                    }
                                    //on supprime l'image aussi pour la miniature
                                    File mini = new File(liste.elementAt(j).getParent() + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator") + liste.elementAt(j).getName());
                                    if (mini.exists()) {
                                        mini.delete();
                                    }
                                }
                            }
                            //on s'occupe d'actualiser la miniature si une autre est désignée par "tag radio input" 
                            if (estDansRepertoire(new File(this.repertoireSav + System.getProperty("file.separator") + idProduit), imageMiniature)) {
                                Resize.redim(this.repertoireSav + System.getProperty("file.separator") + idProduit + System.getProperty("file.separator") + imageMiniature, repertoireSav + System.getProperty("file.separator") + idProduit + System.getProperty("file.separator") + "thumb" + System.getProperty("file.separator") + "miniature" + ".jpg", 0, 0);
                            }
                        }
                    }
                    //Envoi d'une requête de redirection
                    RequestDispatcher dp = request.getRequestDispatcher("redirect.jsp?idProduit=" + idProduit);
                    dp.forward(request, response);
                } else {
                    // Suppression du répertoire tmp si création d'image puis erreur sur intitulé/prix pour éviter un répertoire orphelin
                    FonctionsDiverses.deleteDirectory(new File(this.repertoireSav + System.getProperty("file.separator") + tmp));
                    request.setAttribute("messAlerte", "Toutes les informations doivent être renseignées.");
                    RequestDispatcher dp = request.getRequestDispatcher("alerte.jsp");
                    dp.forward(request, response);
                }
            }
        }
    }

    // Vérifie que le fichier désigné reste dans le répertoire donné
    private boolean estDansRepertoire(File base, String nom) throws IOException {
        String racine = base.getCanonicalPath();
        String chemin = new File(base, nom).getCanonicalPath();
        return chemin.equals(racine) || chemin.startsWith(racine + File.separator);
    }

    // Calcul de l'image max pour eviter les écrasements
    private int getImageMax(File dossier) {
        File[] list = dossier.listFiles();
        Vector<String> liste = new Vector<String>();
        int max = 0;
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isFile()) {
                    liste.add(list[i].getName().substring(0, list[i].getName().lastIndexOf(".")));
                }
            }
            // On compare les images (en faisant abstraction de leur extension) afin de déterminer le max (nommage suivant)
            for (int i = 0; i < liste.size(); i++) {
                if (Integer.parseInt(liste.elementAt(i)) > max) {
                    max = Integer.parseInt(liste.elementAt(i));
                }
            }
            return max + 1;

        } else {
            return 0;
        }
    }

    /** Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    /** Handles the HTTP <code>POST</code> method.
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

    /** Returns a short description of the servlet.
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }

}
