/*
 * Integration tests for the product catalogue over HTTP: listing and filtering by type and
 * sub-type, details pages, the add and edit forms, creation of the four product kinds, rejected
 * creations, editing of values, images and thumbnail, and deletion. Besides the HTML, they check
 * the files the server writes under target/it/upload/<id>, reading the JPEGs back to verify sizes
 * and colours.
 */
package pririRex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ProduitsIT {

    private static final String PAS_DE_PRODUIT = "Il n'y a pas de produit correspondant à cet identifiant !";
    /**
     * An empty image list for products created without photos.
     */
    private static final byte[][] SANS_IMAGE = {};
    private final Navigateur nav = new Navigateur();

    /**
     * Creates a cap with a fixed description, price 12.5, colour rouge and size L, plus any given
     * images, and returns its id.
     */
    private int creerCasquette(String nom, byte[]... images) throws Exception {
        return nav.creerProduit(images, "typeProduit", "casquette", "txtNom", nom, "txtDescription", "Brodée",
                "txtPrix", "12.5", "txtCouleur", "rouge", "txtTailleCasq", "L");
    }

    /**
     * Folder in which the server keeps a product's images and its thumb subfolder.
     */
    private static Path dossier(int id) {
        return Navigateur.TRAVAIL.resolve("upload").resolve(String.valueOf(id));
    }

    /**
     * True when an entry whose name starts with tmp remains in the upload folder; the tests expect
     * none after a creation, even a refused one.
     */
    private static boolean resteUnDossierTmp() throws Exception {
        try (Stream<Path> dossiers = Files.list(Navigateur.TRAVAIL.resolve("upload"))) {
            return dossiers.anyMatch(d -> d.getFileName().toString().startsWith("tmp"));
        }
    }

    private static BufferedImage lire(Path image) throws Exception {
        return ImageIO.read(image.toFile());
    }

    @Test
    void listeEtFiltresParTypeEtSousType() throws Exception {
        int casquette = creerCasquette("Casquette liste");
        int accessoire = nav.creerProduit(SANS_IMAGE, "typeProduit", "accessoire", "txtNom", "Porte-clef liste", "txtPrix", "3",
                "sousType", "porteclef");

        HttpResponse<String> tous = nav.get("ServletProduits");
        assertEquals(200, tous.statusCode());
        assertTrue(tous.body().contains("<h1>Produits</h1>"));
        assertTrue(tous.body().contains("Casquette liste") && tous.body().contains("Porte-clef liste"));
        // Even without images, the list links a thumbnail at upload/<id>/thumb/miniature.jpg.
        assertTrue(tous.body().contains("upload/" + casquette + "/thumb/miniature.jpg"));

        // The filter takes the type with a capital letter, unlike the lowercase typeProduit of the
        // creation form.
        String casquettes = nav.get("ServletProduits?action=listerProduits&typeProduit=Casquette").body();
        assertTrue(casquettes.contains("Casquette liste"));
        assertFalse(casquettes.contains("Porte-clef liste"));

        String accessoires = nav.get("ServletProduits?action=listerProduits&typeProduit=Accessoire&sousTypeProd=porteclef").body();
        // The closing quote makes the match hold for this exact id and not for a longer one that
        // starts with it.
        assertTrue(accessoires.contains("idProduit=" + accessoire + "\""));
        assertFalse(accessoires.contains("Casquette liste"));
        assertFalse(nav.get("ServletProduits?action=listerProduits&typeProduit=Accessoire&sousTypeProd=badge").body().contains("Porte-clef liste"));
    }

    @Test
    void detailsAvecImagesOuAlerte() throws Exception {
        int id = creerCasquette("Casquette détails", Navigateur.image(Color.RED));
        String details = nav.get("ServletProduits?action=afficherDetailsProduit&idProduit=" + id).body();
        assertTrue(details.contains("<h1>Casquette détails</h1>"));
        assertTrue(details.contains("Couleur : rouge - Taille : L"));
        assertTrue(details.contains("<img src=\"upload/" + id + "/1.jpg\""));
        // The image is served directly from the upload folder with a JPEG content type.
        HttpResponse<String> image = nav.get("upload/" + id + "/1.jpg");
        assertEquals(200, image.statusCode());
        assertEquals("image/jpeg", image.headers().firstValue("Content-Type").orElse(""));

        assertTrue(nav.get("ServletProduits?action=afficherDetailsProduit&idProduit=99999").body().contains(PAS_DE_PRODUIT));
        // A missing idProduit gets the same message as an unknown one.
        assertTrue(nav.get("ServletProduits?action=afficherDetailsProduit").body().contains(PAS_DE_PRODUIT));
    }

    @Test
    void formulaireDAjout() throws Exception {
        String formulaire = nav.get("ServletProduits?action=ajouterProduit").body();
        assertTrue(formulaire.contains("enctype=\"multipart/form-data\""));
        // The hidden idProduit field must come before the file input, which is the same order
        // envoyerProduit uses.
        assertTrue(formulaire.indexOf("name=\"idProduit\" value=\"\"") < formulaire.indexOf("type=\"file\""));
    }

    @Test
    void creationDesQuatreTypesAvecEtSansImages() throws Exception {
        int casquette = creerCasquette("Casquette créée", Navigateur.image(Color.RED), Navigateur.image(Color.BLUE));
        // From 400x200 sources the server is expected to store full images 300 high and 600 wide,
        // a thumbnail 40 high and a miniature 300 high.
        assertEquals(300, lire(dossier(casquette).resolve("1.jpg")).getHeight());
        assertEquals(600, lire(dossier(casquette).resolve("2.jpg")).getWidth());
        assertEquals(40, lire(dossier(casquette).resolve("thumb/2.jpg")).getHeight());
        assertEquals(300, lire(dossier(casquette).resolve("thumb/miniature.jpg")).getHeight());
        assertFalse(resteUnDossierTmp());

        int tshirt = nav.creerProduit(SANS_IMAGE, "typeProduit", "tshirt", "txtNom", "T-shirt créé", "txtPrix", "20",
                "txtCouleur", "bleu", "txtTailleTshirt", "M", "txtTypeManches", "courtes", "decoTshirt", "3");
        String details = nav.get("ServletProduits?action=afficherDetailsProduit&idProduit=" + tshirt).body();
        assertTrue(details.contains("Couleur : bleu - Taille : M") && details.contains("Manches : courtes - Décoration : 3"));

        int drapeau = nav.creerProduit(SANS_IMAGE, "typeProduit", "drapeau", "txtNom", "Drapeau créé", "txtPrix", "5",
                "txtTailleDrapeau", "XL", "matiereDrapeau", "soie", "fixationDrapeau", "oeillets");
        assertTrue(nav.get("ServletProduits?action=afficherDetailsProduit&idProduit=" + drapeau).body().contains("Matière : soie - Fixation : oeillets"));
        // With no image, the drapeau still gets a miniature, expected to be 120 wide.
        assertEquals(120, lire(dossier(drapeau).resolve("thumb/miniature.jpg")).getWidth());

        int accessoire = nav.creerProduit(SANS_IMAGE, "typeProduit", "accessoire", "txtNom", "Badge créé", "txtPrix", "2",
                "sousType", "badge");
        assertTrue(nav.get("ServletProduits?action=afficherDetailsProduit&idProduit=" + accessoire).body().contains("Sous-type : badge"));
        // Filtering by Tshirt finds the T-shirt just created.
        assertTrue(nav.get("ServletProduits?action=listerProduits&typeProduit=Tshirt").body().contains("T-shirt créé"));
    }

    @Test
    void creationSansNomOuSansPrixRefusee() throws Exception {
        // One case leaves the name empty and the other the price; each also sends an image, so the
        // refusal must not leave a tmp entry behind.
        for (String[] champs : new String[][]{{"txtNom", "", "txtPrix", "4"}, {"txtNom", "Sans prix", "txtPrix", ""}}) {
            HttpResponse<String> reponse = nav.envoyerProduit("", new byte[][]{Navigateur.image(Color.RED)},
                    "typeProduit", "casquette", champs[0], champs[1], champs[2], champs[3]);
            assertTrue(reponse.body().contains("Toutes les informations doivent être renseignées."));
            assertFalse(resteUnDossierTmp());
        }
        assertFalse(nav.get("ServletProduits").body().contains("Sans prix"));
        // A body that stops mid-field without the closing boundary makes the multipart parsing
        // fail, which is reported with its own message.
        byte[] tronque = "--limite\r\nContent-Disposition: form-data; name=\"txtNom\"\r\n\r\nTronqué".getBytes(StandardCharsets.ISO_8859_1);
        assertTrue(nav.post("ServletProduits", "multipart/form-data; boundary=limite", tronque).body().contains("L'envoi du formulaire a échoué."));
    }

    @Test
    void formulaireDeModificationRempli() throws Exception {
        int id = nav.creerProduit(new byte[][]{Navigateur.image(Color.RED)}, "typeProduit", "drapeau", "txtNom", "Drapeau à modifier",
                "txtPrix", "7.5", "matiereDrapeau", "coton");
        String formulaire = nav.get("ServletProduits?action=modifierProduit&idProduit=" + id).body();
        assertTrue(formulaire.contains("name=\"idProduit\" value=\"" + id + "\""));
        assertTrue(formulaire.contains("value=\"drapeau\" checked"));
        assertTrue(formulaire.contains("name=\"txtNom\" value=\"Drapeau à modifier\""));
        assertTrue(formulaire.contains("name=\"txtPrix\" value=\"7.5\""));
        assertTrue(formulaire.contains("name=\"matiereDrapeau\" value=\"coton\""));
        // Each existing image appears as a checked box named checkBox plus its file name, and as a
        // radioMiniature choice.
        assertTrue(formulaire.contains("name=\"checkBox1.jpg\" checked"));
        assertTrue(formulaire.contains("name=\"radioMiniature\" value=\"1.jpg\""));
        assertTrue(nav.get("ServletProduits?action=modifierProduit&idProduit=99999").body().contains(PAS_DE_PRODUIT));
    }

    @Test
    void modificationDesValeursDesImagesEtDeLaMiniature() throws Exception {
        int id = creerCasquette("Casquette avant", Navigateur.image(Color.RED), Navigateur.image(Color.BLUE));
        // The edit keeps 2.jpg by checking only its box, adds a green image and picks 2.jpg as the
        // miniature; success is answered with a 302 redirect.
        HttpResponse<String> reponse = nav.envoyerProduit(String.valueOf(id), new byte[][]{Navigateur.image(Color.GREEN)},
                "typeProduit", "casquette", "txtNom", "Casquette après", "txtPrix", "15", "txtCouleur", "jaune",
                "txtTailleCasq", "XL", "checkBox2.jpg", "on", "radioMiniature", "2.jpg");
        assertEquals(302, reponse.statusCode());

        String details = nav.get("ServletProduits?action=afficherDetailsProduit&idProduit=" + id).body();
        assertTrue(details.contains("<h1>Casquette après</h1>"));
        assertTrue(details.contains("Prix : 15.0 - Couleur : jaune - Taille : XL"));
        // The unchecked 1.jpg and its thumbnail are deleted, 2.jpg stays, and the new upload is
        // stored as 3.jpg.
        assertFalse(Files.exists(dossier(id).resolve("1.jpg")));
        assertFalse(Files.exists(dossier(id).resolve("thumb/1.jpg")));
        assertTrue(Files.exists(dossier(id).resolve("2.jpg")) && Files.exists(dossier(id).resolve("3.jpg")));
        // The miniature now comes from the blue image; the loose thresholds allow for JPEG
        // compression shifting the pixel values.
        Color miniature = new Color(lire(dossier(id).resolve("thumb/miniature.jpg")).getRGB(10, 10));
        assertTrue(miniature.getBlue() > 200 && miniature.getRed() < 50 && miniature.getGreen() < 50);
    }

    @Test
    void suppressionDuProduitEtDeSesImages() throws Exception {
        int id = creerCasquette("Casquette supprimée", Navigateur.image(Color.RED));
        assertTrue(nav.get("ServletProduits?action=supprimerProduit&idProduit=" + id).body().contains("Le produit a été supprimé !"));
        // Deleting removes the product's folder with all its images.
        assertFalse(Files.exists(dossier(id)));
        assertFalse(nav.get("ServletProduits").body().contains("Casquette supprimée"));
        // A second deletion of the same id reports that no such product exists.
        assertTrue(nav.get("ServletProduits?action=supprimerProduit&idProduit=" + id).body().contains(PAS_DE_PRODUIT));
    }
}
