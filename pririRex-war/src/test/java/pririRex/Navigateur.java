/*
 * Test-side HTTP client for the integration tests: each instance keeps its own cookie map, sends
 * it with every request and updates it from Set-Cookie headers. A single shop server is started
 * for the whole JVM on first use. Helpers build URL-encoded and multipart forms for account and
 * product creation and generate plain-colour JPEG images. Every request path is resolved against
 * the static base URL that the start-up sets.
 */
package pririRex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Navigateur des tests : garde ses cookies comme un navigateur (valeur telle que reçue) et parle en HTTP
 * à la boutique, démarrée une seule fois dans Payara Micro avec la WAR construite.
 */
final class Navigateur {

    /** Répertoire de travail du serveur : le dossier upload des images s'y trouve. */
    static final Path TRAVAIL = Paths.get("target", "it");
    /**
     * Base URL of the deployed shop; it stays null until the server has answered, and it doubles
     * as the started-once flag.
     */
    private static String url;

    /**
     * Insertion order is kept, so the Cookie header lists cookies in the order they were first
     * set; values stay URL-encoded as the server sent them.
     */
    final Map<String, String> cookies = new LinkedHashMap<>();
    private final HttpClient client = HttpClient.newHttpClient();

    Navigateur() {
        try {
            demarrerBoutique();
        } catch (IOException | InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Synchronized so that concurrent constructors start only one server. It wipes and rebuilds
     * the working directory with the default image, takes a free port by opening and closing a
     * socket on port 0, and launches Payara Micro with the WAR. It then polls ServletProduits once
     * a second for at most 300 tries and stops early if the process dies.
     */
    private static synchronized void demarrerBoutique() throws IOException, InterruptedException {
        if (url != null) {
            return;
        }
        FonctionsDiverses.deleteDirectory(TRAVAIL.toFile());
        Files.createDirectories(TRAVAIL.resolve("upload"));
        Files.copy(Paths.get("upload", "no-picture.jpg"), TRAVAIL.resolve("upload").resolve("no-picture.jpg"));
        int port;
        try (ServerSocket libre = new ServerSocket(0)) {
            port = libre.getLocalPort();
        }
        // ../payara-micro.jar and ../pririRex.war are relative to target/it, so they point into
        // target; the server output goes to target/it/payara.log.
        Process serveur = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-jar", "../payara-micro.jar", "--nocluster", "--rootdir", "payara", "--port", String.valueOf(port),
                "--deploy", "../pririRex.war")
                .directory(TRAVAIL.toFile()).redirectErrorStream(true)
                .redirectOutput(TRAVAIL.resolve("payara.log").toFile()).start();
        // The shutdown hook kills the server when the test JVM exits and waits for it to end.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> serveur.destroyForcibly().onExit().join()));
        String base = "http://localhost:" + port + "/pririRex/";
        for (int i = 0; i < 300 && serveur.isAlive(); i++) {
            try {
                if (HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + "ServletProduits")).build(),
                        HttpResponse.BodyHandlers.discarding()).statusCode() == 200) {
                    url = base;
                    return;
                }
            } catch (IOException pasEncore) {
                // le serveur démarre
            }
            Thread.sleep(1000);
        }
        throw new IllegalStateException("La boutique n'a pas démarré, voir " + TRAVAIL.resolve("payara.log"));
    }

    HttpResponse<String> get(String chemin) throws Exception {
        return envoyer(HttpRequest.newBuilder(URI.create(url + chemin)));
    }

    HttpResponse<String> post(String chemin, String formulaire) throws Exception {
        // The form is sent as ISO-8859-1 bytes without any encoding, so callers must escape &, =
        // and + themselves, as with 2+rue for a space.
        return post(chemin, "application/x-www-form-urlencoded", formulaire.getBytes(StandardCharsets.ISO_8859_1));
    }

    HttpResponse<String> post(String chemin, String typeContenu, byte[] corps) throws Exception {
        return envoyer(HttpRequest.newBuilder(URI.create(url + chemin)).header("Content-Type", typeContenu)
                .POST(HttpRequest.BodyPublishers.ofByteArray(corps)));
    }

    /** Envoie gestionProduit.jsp : action et idProduit d'abord, puis les champs (nom, valeur...), puis les images JPG. */
    HttpResponse<String> envoyerProduit(String idProduit, byte[][] images, String... champs) throws Exception {
        String limite = "----limite" + System.nanoTime();
        ByteArrayOutputStream corps = new ByteArrayOutputStream();
        // Fields are flattened into name, value pairs after action=creerOuModif and idProduit, so
        // champs needs an even length; an odd one makes tous[i + 1] go past the end.
        String[] tous = new String[champs.length + 4];
        tous[0] = "action";
        tous[1] = "creerOuModif";
        tous[2] = "idProduit";
        tous[3] = idProduit;
        System.arraycopy(champs, 0, tous, 4, champs.length);
        for (int i = 0; i < tous.length; i += 2) {
            corps.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"" + tous[i] + "\"\r\n\r\n" + tous[i + 1] + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        // Each image becomes a part named image0, image1 and so on, with a photoN.jpg file name
        // and the image/jpeg type, written as raw bytes.
        for (int i = 0; i < images.length; i++) {
            corps.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"image" + i + "\"; filename=\"photo" + i + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            corps.write(images[i]);
            corps.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        corps.write(("--" + limite + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return post("ServletProduits", "multipart/form-data; boundary=" + limite, corps.toByteArray());
    }

    /** Crée un produit et rend son id, lu dans la redirection vers ses détails. */
    int creerProduit(byte[][] images, String... champs) throws Exception {
        // A Location ending in idProduit=42 gives 42; a response without Location, such as a
        // refused form, makes orElseThrow fail.
        String location = envoyerProduit("", images, champs).headers().firstValue("Location").orElseThrow();
        return Integer.parseInt(location.substring(location.lastIndexOf('=') + 1));
    }

    /** Crée un compte (le client est ensuite connecté dans ce navigateur). */
    HttpResponse<String> creerCompte(String nom, String email, String motDePasse) throws Exception {
        // The first name is always Jean and the address fields are fixed; the server logs the new
        // customer in, so this browser's cookies then carry the session.
        return post("ServletClient", "action=creerClientDB&nom=" + nom + "&prenom=Jean&motDePasse=" + motDePasse + "&email=" + email
                + "&adresse=1+rue+Haute&codePostal=75001&ville=Paris&pays=France&numTel=0102030405");
    }

    static byte[] image(Color couleur) throws IOException {
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(couleur);
        g.fillRect(0, 0, 400, 200);
        g.dispose();
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpg);
        return jpg.toByteArray();
    }

    private HttpResponse<String> envoyer(HttpRequest.Builder requete) throws Exception {
        if (!cookies.isEmpty()) {
            StringBuilder entete = new StringBuilder();
            cookies.forEach((nom, valeur) -> entete.append(entete.length() == 0 ? "" : "; ").append(nom).append('=').append(valeur));
            requete.header("Cookie", entete.toString());
        }
        HttpResponse<String> reponse = client.send(requete.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1));
        for (String setCookie : reponse.headers().allValues("Set-Cookie")) {
            // Only the name=value part before the first ; is kept; the name ends at the first =,
            // so a value may itself contain =.
            String nomValeur = setCookie.split(";")[0];
            String nom = nomValeur.substring(0, nomValeur.indexOf('='));
            // An expiry in 1970 or Max-Age=0 is how a server deletes a cookie, so such a cookie is
            // removed here instead of stored.
            if (setCookie.contains("1970") || setCookie.contains("Max-Age=0")) {
                cookies.remove(nom);
            } else {
                cookies.put(nom, nomValeur.substring(nom.length() + 1));
            }
        }
        return reponse;
    }
}
