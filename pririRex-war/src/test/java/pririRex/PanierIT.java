/*
 * Integration tests for the cart over HTTP: the cart is shown only to a logged-in customer, adding
 * a product again raises its quantity on one line, and removing takes off one unit at a time. The
 * cart is also kept in the panierClient cookie, whose URL-decoded content is checked.
 */
package pririRex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLDecoder;

import org.junit.jupiter.api.Test;

class PanierIT {

    private final Navigateur nav = new Navigateur();

    /**
     * Creates a T-shirt with no images and decoration 0, and returns its id from the creation
     * redirect.
     */
    private int creerTshirt(String nom, String prix) throws Exception {
        return nav.creerProduit(new byte[0][], "typeProduit", "tshirt", "txtNom", nom, "txtPrix", prix, "decoTshirt", "0");
    }

    @Test
    void affichageReserveAuClientConnecte() throws Exception {
        assertTrue(nav.get("ServletGestionPanier?action=afficherPanier").body().contains("<h1>Connexion</h1>"));
        nav.creerCompte("Panier", "panier@exemple.fr", "secret");
        String panier = nav.get("ServletGestionPanier?action=afficherPanier").body();
        assertTrue(panier.contains("<h1>Panier</h1>"));
        assertTrue(panier.contains("Total : 0.0"));
    }

    @Test
    void ajoutCumuleLesQuantitesParProduit() throws Exception {
        int premier = creerTshirt("T-shirt panier", "10");
        int second = creerTshirt("Polo panier", "2.5");
        nav.creerCompte("Ajout", "ajout@exemple.fr", "secret");
        nav.get("ServletGestionPanier?action=ajouterAuPanier&quantite=2&idProduit=" + premier);
        nav.get("ServletGestionPanier?action=ajouterAuPanier&quantite=1&idProduit=" + second);
        String panier = nav.get("ServletGestionPanier?action=ajouterAuPanier&quantite=1&idProduit=" + premier).body();

        // Quantities add up: 2 + 1 = 3 at 10.0 gives 30.0, and with 1 x 2.5 the total is 32.5.
        assertTrue(panier.contains("<td>T-shirt panier</td>\n                <td>10.0</td>\n                <td>3</td>\n                <td>30.0</td>"));
        assertTrue(panier.contains("Total : 32.5"));
        // Searching past the first occurrence proves that the product has a single line.
        assertFalse(panier.substring(panier.indexOf("T-shirt panier") + 1).contains("T-shirt panier"));
        String cookie = URLDecoder.decode(nav.cookies.get("panierClient"), "UTF-8");
        // Fields appear as #name#:#value# pairs separated by commas.
        assertTrue(cookie.contains("#idProduit#:#" + premier + "#,#nomProd#:#T-shirt panier#,#prix#:#10.0#,#quantite#:#3#"));
        assertTrue(cookie.contains("#idProduit#:#" + second + "#"));

        // An unknown product id yields an error message, while the cart and its total stay as they
        // were.
        String inconnu = nav.get("ServletGestionPanier?action=ajouterAuPanier&quantite=1&idProduit=99999").body();
        assertTrue(inconnu.contains("Le produit spécifié n'existe pas !"));
        assertTrue(inconnu.contains("Total : 32.5"));
    }

    @Test
    void retraitUnParUnJusquaLaLigneVide() throws Exception {
        int id = creerTshirt("T-shirt retiré", "4");
        nav.creerCompte("Retrait", "retrait@exemple.fr", "secret");
        nav.get("ServletGestionPanier?action=ajouterAuPanier&quantite=2&idProduit=" + id);

        String panier = nav.get("ServletGestionPanier?action=retirerDuPanier&idProduit=" + id).body();
        // One removal takes 2 down to 1, leaving 4.0; the next one removes the line, and the
        // product also disappears from the cookie.
        assertTrue(panier.contains("<td>1</td>") && panier.contains("Total : 4.0"));
        panier = nav.get("ServletGestionPanier?action=retirerDuPanier&idProduit=" + id).body();
        assertFalse(panier.contains("T-shirt retiré"));
        assertTrue(panier.contains("Total : 0.0"));
        assertFalse(URLDecoder.decode(nav.cookies.get("panierClient"), "UTF-8").contains("T-shirt"));
    }
}
