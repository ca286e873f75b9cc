/*
 * Integration tests that drive the running shop over HTTP for customer accounts: listing, the
 * e-mail availability check, account creation, editing with and without a new password, access
 * rights, login messages and cookies, automatic login from cookies, and logout. Each test gets its
 * own Navigateur and so starts with no cookies. The server and its stored accounts are shared by
 * the whole run, which is why most tests use their own e-mail addresses. Account ids are read back
 * from the HTML list with idDe.
 */
package pririRex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLDecoder;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class ClientsIT {

    private static final String CONNECTE = "Vous êtes connecté.";
    /**
     * JUnit creates a new instance for each test method, so this browser and its cookies are fresh
     * in every test.
     */
    private final Navigateur nav = new Navigateur();

    /**
     * Finds the e-mail in the customer list, then the first idClient= after it, and returns the
     * characters up to the next double quote; a row linking
     * ServletClient?action=supprimerClient&idClient=42" gives 42. If the e-mail is absent, indexOf
     * gives -1 and substring throws.
     */
    private String idDe(String email) throws Exception {
        String liste = nav.get("ServletClient").body();
        String ligne = liste.substring(liste.indexOf(email));
        int debut = ligne.indexOf("idClient=") + "idClient=".length();
        return ligne.substring(debut, ligne.indexOf('"', debut));
    }

    /**
     * garderSession is appended to the form as it is, so callers pass either an empty string or
     * &garderSession=ON.
     */
    private String connexion(Navigateur navigateur, String email, String motDePasse, String garderSession) throws Exception {
        return navigateur.post("ServletLogin", "email=" + email + "&motdepasse=" + motDePasse + garderSession).body();
    }

    @Test
    void listeDesClients() throws Exception {
        nav.creerCompte("Liste", "liste@exemple.fr", "secret");
        String liste = nav.get("ServletClient").body();
        assertTrue(liste.contains("<td>liste@exemple.fr</td>"));
        assertTrue(liste.contains("ServletClient?action=supprimerClient&idClient=" + idDe("liste@exemple.fr")));
    }

    @Test
    void mailCorrectSiValideEtLibre() throws Exception {
        nav.creerCompte("Pris", "pris@exemple.fr", "secret");
        // The servlet answers with a bare true or false body: true for a well-formed address that
        // no account uses yet.
        assertEquals("true", nav.get("ServletClient?action=mailCorrect&aTester=libre@exemple.fr").body());
        assertEquals("false", nav.get("ServletClient?action=mailCorrect&aTester=pris@exemple.fr").body());
        assertEquals("false", nav.get("ServletClient?action=mailCorrect&aTester=pas-une-adresse").body());
    }

    @Test
    void formulaireDeNouveauCompte() throws Exception {
        String formulaire = nav.get("ServletClient?action=creerClient").body();
        assertTrue(formulaire.contains("value=\"creerClientDB\""));
        assertTrue(formulaire.contains("ServletClient?action=mailCorrect&aTester="));
    }

    @Test
    void creationDeCompteConnecteLeClient() throws Exception {
        // creerCompte always sends the first name Jean, which explains the greeting; reaching the
        // cart right after shows that the new account is logged in.
        assertTrue(nav.creerCompte("Martin", "martin@exemple.fr", "secret").body().contains("Bonjour Jean Martin"));
        assertTrue(nav.get("ServletGestionPanier?action=afficherPanier").body().contains("<h1>Panier</h1>"));

        Navigateur autre = new Navigateur();
        assertTrue(autre.creerCompte("Martin", "martin@exemple.fr", "autre").body().contains("Le compte existe déjà!"));
        assertTrue(autre.creerCompte("", "vide@exemple.fr", "secret").body().contains("Toutes les informations doivent être renseignées."));
        assertTrue(autre.creerCompte("Vide", "vide@exemple.fr", "").body().contains("Toutes les informations doivent être renseignées."));
        assertEquals("true", autre.get("ServletClient?action=mailCorrect&aTester=vide@exemple.fr").body());
    }

    @Test
    void formulaireDeModificationRempli() throws Exception {
        nav.creerCompte("Rempli", "rempli@exemple.fr", "secret");
        String id = idDe("rempli@exemple.fr");
        String formulaire = nav.get("ServletClient?action=modifierClient&idClient=" + id).body();
        assertTrue(formulaire.contains("value=\"modifierClientDB\""));
        assertTrue(formulaire.contains("name=\"idClient\" value=\"" + id + "\""));
        assertTrue(formulaire.contains("name=\"nom\" value=\"Rempli\""));
        assertTrue(formulaire.contains("name=\"email\" value=\"rempli@exemple.fr\""));
        assertTrue(formulaire.contains("name=\"ville\" value=\"Paris\""));

        Navigateur autre = new Navigateur();
        // Neither an anonymous browser nor another customer may open this customer's form, while
        // the owner and the administrator can.
        assertTrue(autre.get("ServletClient?action=modifierClient&idClient=" + id).body().contains("Vous n'avez pas les droits pour cette action"));
        autre.creerCompte("Autre", "autre-rempli@exemple.fr", "secret");
        assertTrue(autre.get("ServletClient?action=modifierClient&idClient=" + id).body().contains("Vous n'avez pas les droits pour cette action"));
        Navigateur admin = new Navigateur();
        // Another test may already have created this account, in which case creerCompte is
        // refused; the explicit login that follows gives the administrator session either way.
        admin.creerCompte("Admin", "admin@boutique.example", "admin");
        connexion(admin, "admin@boutique.example", "admin", "");
        assertTrue(admin.get("ServletClient?action=modifierClient&idClient=" + id).body().contains("name=\"email\" value=\"rempli@exemple.fr\""));
    }

    @Test
    void modificationAvecOuSansNouveauMotDePasse() throws Exception {
        nav.creerCompte("Modif", "modif@exemple.fr", "ancien");
        // The form ends with an empty motDePasse, so posting it as it is keeps the old password,
        // and appending a value such as nouveau sets a new one.
        String champs = "action=modifierClientDB&idClient=" + idDe("modif@exemple.fr")
                + "&nom=Modifie&prenom=Paul&email=modif@exemple.fr&adresse=2+rue&codePostal=69001&ville=Lyon&pays=France&numTel=0607&motDePasse=";
        nav.post("ServletClient", champs);
        // The expected text includes the exact newlines and indentation that the list page writes
        // between cells, so a change in that page's layout breaks this check.
        assertTrue(nav.get("ServletClient").body().contains("<td>Modifie</td>\n                <td>Paul</td>\n                <td>modif@exemple.fr</td>\n                <td>Lyon</td>"));
        assertTrue(connexion(new Navigateur(), "modif@exemple.fr", "ancien", "").contains(CONNECTE));

        nav.post("ServletClient", champs + "nouveau");
        assertTrue(connexion(new Navigateur(), "modif@exemple.fr", "ancien", "").contains("Mot de passe incorrect."));
        assertTrue(connexion(new Navigateur(), "modif@exemple.fr", "nouveau", "").contains(CONNECTE));

        Navigateur autre = new Navigateur();
        // Rights are checked on the POST as well: the same form sent anonymously or by another
        // customer is refused.
        assertTrue(autre.post("ServletClient", champs + "pirate").body().contains("Vous n'avez pas les droits pour cette action"));
        autre.creerCompte("Autre", "autre-modif@exemple.fr", "secret");
        assertTrue(autre.post("ServletClient", champs + "pirate").body().contains("Vous n'avez pas les droits pour cette action"));
        // Changing the e-mail to one that another account already uses is refused, and the next
        // two logins show that neither account was altered.
        assertTrue(nav.post("ServletClient", champs.replace("modif@exemple.fr", "autre-modif@exemple.fr")).body().contains("Le compte existe déjà!"));
        assertTrue(connexion(new Navigateur(), "modif@exemple.fr", "nouveau", "").contains(CONNECTE));
        assertTrue(connexion(new Navigateur(), "autre-modif@exemple.fr", "secret", "").contains(CONNECTE));
    }

    @Test
    void suppressionReserveeALAdministrateur() throws Exception {
        nav.creerCompte("Supprime", "supprime@exemple.fr", "secret");
        String id = idDe("supprime@exemple.fr");
        // Even the owner cannot delete the account; the administrator can, and gets the customer
        // list back without it.
        assertTrue(nav.get("ServletClient?action=supprimerClient&idClient=" + id).body().contains("Vous n'avez pas les droits pour cette action"));
        assertTrue(new Navigateur().get("ServletClient?action=supprimerClient&idClient=" + id).body().contains("Vous n'avez pas les droits"));

        Navigateur admin = new Navigateur();
        admin.creerCompte("Admin", "admin@boutique.example", "admin");
        assertTrue(connexion(admin, "admin@boutique.example", "admin", "").contains(CONNECTE));
        String liste = admin.get("ServletClient?action=supprimerClient&idClient=" + id).body();
        assertTrue(liste.contains("<h1>Clients</h1>"));
        assertFalse(liste.contains("supprime@exemple.fr"));
    }

    @Test
    void formulaireDeConnexion() throws Exception {
        String formulaire = nav.get("ServletLogin").body();
        assertTrue(formulaire.contains("name=\"motdepasse\""));
        assertTrue(formulaire.contains("name=\"garderSession\" value=\"ON\""));
    }

    @Test
    void connexionCookiesEtMessagesDErreur() throws Exception {
        new Navigateur().creerCompte("Login", "login@exemple.fr", "secret");
        assertTrue(connexion(nav, "login@exemple.fr", "secret", "").contains(CONNECTE));
        // Without garderSession the login must not set the idClient cookie.
        assertFalse(nav.cookies.containsKey("idClient"));

        HttpResponse<String> garder = nav.post("ServletLogin", "email=login@exemple.fr&motdepasse=secret&garderSession=ON");
        assertTrue(garder.body().contains(CONNECTE));
        // allMatch is true for an empty stream, so this line only checks HttpOnly on mdpClient
        // cookies that were sent; the next assertion proves that one was sent.
        assertTrue(garder.headers().allValues("Set-Cookie").stream().filter(c -> c.startsWith("mdpClient=")).allMatch(c -> c.contains("HttpOnly")));
        // Cookie values are kept as received: mdpClient is compared with a fixed 32-digit hex
        // value, and emailClient has to be URL-decoded first.
        assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", nav.cookies.get("mdpClient"));
        assertEquals("login@exemple.fr", URLDecoder.decode(nav.cookies.get("emailClient"), "UTF-8"));
        assertEquals(idDe("login@exemple.fr"), nav.cookies.get("idClient"));

        assertTrue(connexion(new Navigateur(), "login@exemple.fr", "faux", "").contains("Mot de passe incorrect."));
        assertTrue(connexion(new Navigateur(), "inconnu@exemple.fr", "secret", "").contains("Adresse e-mail inconnue."));
    }

    @Test
    void connexionAutomatiqueParLesCookiesAvecLePanier() throws Exception {
        // The product has no images and only a type, name and price; its id comes from the
        // redirect after creation.
        int id = nav.creerProduit(new byte[0][], "typeProduit", "casquette", "txtNom", "Casquette mémorisée", "txtPrix", "9");
        // Lef%E8vre is already percent-encoded in ISO-8859-1, so the server stores Lefèvre, as the
        // greeting checked below shows.
        new Navigateur().creerCompte("Lef%E8vre", "auto@exemple.fr", "secret");
        connexion(nav, "auto@exemple.fr", "secret", "&garderSession=ON");
        nav.get("ServletGestionPanier?action=ajouterAuPanier&quantite=2&idProduit=" + id);

        // Dropping JSESSIONID makes the next request start a new server session, so the greeting
        // and the cart of 2 x 9 = 18.0 have to be rebuilt from the cookies kept by garderSession.
        nav.cookies.remove("JSESSIONID");
        assertTrue(nav.get("").body().contains("Bonjour Jean Lefèvre"));
        String panier = nav.get("ServletGestionPanier?action=afficherPanier").body();
        assertTrue(panier.contains("<td>Casquette mémorisée</td>"));
        assertTrue(panier.contains("Total : 18.0"));

        assertTrue(new Navigateur().get("").body().contains("Vous n'êtes pas connecté."));
    }

    @Test
    void deconnexionEffaceSessionEtCookies() throws Exception {
        new Navigateur().creerCompte("Logout", "logout@exemple.fr", "secret");
        connexion(nav, "logout@exemple.fr", "secret", "&garderSession=ON");
        assertTrue(nav.get("ServletLogin?logout=1").body().contains("<h1>Connexion</h1>"));
        // Logout must clear all three remembered-login cookies; Navigateur drops a cookie when the
        // server expires it.
        assertFalse(nav.cookies.containsKey("idClient") || nav.cookies.containsKey("mdpClient") || nav.cookies.containsKey("emailClient"));
        assertTrue(nav.get("ServletGestionPanier?action=afficherPanier").body().contains("<h1>Connexion</h1>"));
        assertTrue(nav.get("").body().contains("Vous n'êtes pas connecté."));
    }
}
