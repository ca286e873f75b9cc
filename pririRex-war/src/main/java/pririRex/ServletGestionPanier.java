/*
 * Maintains a logged-in client's shopping cart in two places. The session holds it under
 * "panierClient" as a Vector of five-element String arrays (client id, product id, product name,
 * price, quantity). A one-year cookie of the same name holds the same cart as JSON.
 * "ajouterAuPanier" adds a quantity of a product, merging it with an existing line, and
 * "retirerDuPanier" removes one unit, dropping the line when it reaches zero. The request then
 * forwards to panierClient.jsp, or to login.jsp when no client is in the session; ServletLogin
 * parses the same cookie format to rebuild the cart.
 */
package pririRex;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONException;
import org.json.JSONStringer;

public class ServletGestionPanier extends HttpServlet {

    /**
     * Container-injected product manager, used for the price and product lookups.
     */
    @EJB
    private GestionnaireProduitLocal gestionnaireProduitBean;

    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html;charset=ISO-8859-1");
        response.getWriter();
        String req = "";
        // getSession() creates a session when none exists; a fresh session has no "infClients", so
        // an action request is sent to login.jsp.
        HttpSession session = request.getSession();
        Vector listeCommandes = null;
        // Buffer for the cart line being built; indexes 0 to 4 hold client id, product id, name,
        // price and quantity, all as strings.
        String[] commande = new String[5];
        if (request.getParameter("action") != null) {
            if (session.getAttribute("infClients") != null) {

                listeCommandes = (Vector) session.getAttribute("panierClient");
                req = request.getParameter("action");
                Client cli = (Client) session.getAttribute("infClients");
                int idClient = cli.getId();

                // afficherPanier and any unknown action change nothing and fall through to the
                // forward to panierClient.jsp.
                if (!req.equals("afficherPanier")) {
                    if (req.equals("ajouterAuPanier")) {
                        // A missing idProduit becomes 0 and is looked up like any other id; a
                        // non-numeric one makes parseInt throw. A missing or non-numeric quantite
                        // becomes 0, so the line is added or merged with quantity 0.
                        int idProduit = (request.getParameter("idProduit") != null) ? Integer.parseInt(request.getParameter("idProduit")) : 0;
                        String qte = (request.getParameter("quantite") != null) ? request.getParameter("quantite") : "";
                        int quantite;
                        try {
                            quantite = Integer.parseInt(qte);
                        } catch (NumberFormatException nFE) {
                            quantite = 0;
                        }
                        // The price comes from its own lookup, separate from the product entity
                        // fetched next.
                        float prix = gestionnaireProduitBean.getPrixProduit(idProduit);

                        Produit prod = gestionnaireProduitBean.getProduitById(idProduit);
                        if (prod != null) {

                            commande[0] = String.valueOf(idClient);
                            commande[1] = String.valueOf(idProduit);
                            commande[2] = String.valueOf(prod.getNom());//nom du produit
                            commande[3] = String.valueOf(prix);//prix
                            commande[4] = String.valueOf(quantite);

                            // The session cart is created on the first add.
                            if (listeCommandes == null) {
                                listeCommandes = new Vector();
                            }
                            boolean nouveauProd = true;
                            // Example: the cart holds product 12 with quantity 2; adding 3 of
                            // product 12 replaces that line with one holding quantity 5 instead of
                            // appending a second line. The loop does not break, so every line with
                            // a matching id is replaced by the same new array.
                            for (int i = 0; i < listeCommandes.size(); i++) {
                                String[] commande2 = (String[]) listeCommandes.elementAt(i);
                                if (commande2[1].equals(commande[1])) {//if same idProduit
                                    commande[4] = String.valueOf(Integer.parseInt(commande2[4]) + Integer.parseInt(commande[4]));//add quantity
                                    nouveauProd = false;
                                    listeCommandes.setElementAt(commande, i);
                                }
                            }
                            if (nouveauProd) {
                                listeCommandes.add(commande);
                            }

                            //JSON populate to put in couki + setting cooki + putting listCommande in session
                            JSONStringer js = new JSONStringer();
                            // The whole cart is serialized on each change, one JSON object per
                            // line with every value as a string, so the cookie mirrors the session
                            // cart after this request.
                            try {
                                js.array();
                                for (int i = 0; i < listeCommandes.size(); i++) {
                                    String[] comm = (String[]) listeCommandes.elementAt(i);
                                    js.object()
                                            .key("idClient")
                                            .value(comm[0])
                                            .key("idProduit")
                                            .value(comm[1])
                                            .key("nomProd")
                                            .value(comm[2])
                                            .key("prix")
                                            .value(comm[3])
                                            .key("quantite")
                                            .value(comm[4])
                                            .endObject();
                                }
                                js.endArray();
                            } catch (JSONException ex) {
                                Logger.getLogger(ServletGestionPanier.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            System.out.println("PANIER A METTRE EN COOKIE: " + js.toString().replaceAll("\"", "#"));
                            // Double quotes are swapped for '#' and the result is URL-encoded to
                            // fit a cookie value; ServletLogin undoes both steps, decoding first
                            // and then turning '#' back into quotes. The max age is 365 days in
                            // seconds, 31,536,000.
                            Cookie cook = new Cookie("panierClient", URLEncoder.encode(js.toString().replaceAll("\"", "#"), "UTF-8"));
                            cook.setMaxAge(60 * 60 * 24 * 365);
                            response.addCookie(cook);
                            session.setAttribute("panierClient", listeCommandes);
                        } else {
                            // The message is stored as the request attribute "Alerte"; the cart
                            // and cookie stay unchanged and the request still goes to
                            // panierClient.jsp.
                            request.setAttribute("Alerte", "Le produit spécifié n'existe pas !");
                        }
                    } else if (req.equals("retirerDuPanier")) {
                        int idProduit = (request.getParameter("idProduit") != null) ? Integer.parseInt(request.getParameter("idProduit")) : 0;
                        // Removes one unit of the matching product. Example: quantity 3 becomes 2,
                        // while quantity 1 would drop to 0, so the line is removed and the loop
                        // stops. Stopping there means the element that shifts into index i is
                        // never examined. A null cart simply ends the loop.
                        for (int i = 0; listeCommandes != null && i < listeCommandes.size(); i++) {
                            String[] commande2 = (String[]) listeCommandes.elementAt(i);
                            // commande refers to the stored array itself, so writing its quantity
                            // changes the session line in place; setElementAt then stores that
                            // same array again.
                            commande = commande2;
                            if (commande2[1].equals(String.valueOf(idProduit))) {//if same idProduit
                                if (Integer.parseInt(commande2[4]) - 1 <= 0) {
                                    listeCommandes.removeElementAt(i);
                                    break;
                                }
                                commande[4] = String.valueOf(Integer.parseInt(commande2[4]) - 1);//substract quantity
                                listeCommandes.setElementAt(commande, i);
                            }
                        }
                        //commands vector is modified
                        //JSON populate to put in couki + setting cooki + putting listCommande in session
                        JSONStringer js = new JSONStringer();
                        // The cookie is rewritten even when nothing was removed; a null cart
                        // produces an empty JSON array.
                        try {
                            js.array();
                            for (int i = 0; listeCommandes != null && i < listeCommandes.size(); i++) {
                                String[] comm = (String[]) listeCommandes.elementAt(i);
                                js.object()
                                        .key("idClient")
                                        .value(comm[0])
                                        .key("idProduit")
                                        .value(comm[1])
                                        .key("nomProd")
                                        .value(comm[2])
                                        .key("prix")
                                        .value(comm[3])
                                        .key("quantite")
                                        .value(comm[4])
                                        .endObject();
                            }
                            js.endArray();
                        } catch (JSONException ex) {
                            Logger.getLogger(ServletGestionPanier.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        Cookie cook = new Cookie("panierClient", URLEncoder.encode(js.toString().replaceAll("\"", "#"), "UTF-8"));
                        cook.setMaxAge(60 * 60 * 24 * 365);
                        response.addCookie(cook);
                        // An empty Vector replaces a null cart, so the session attribute is always
                        // a Vector after this action.
                        session.setAttribute("panierClient", (listeCommandes != null) ? listeCommandes : new Vector());
                    }
                }
                RequestDispatcher dp = request.getRequestDispatcher("panierClient.jsp");
                dp.forward(request, response);
            } else { //pas de client attaché à la session
                // Cart changes need a logged-in client, whose id is written into each cart line.
                RequestDispatcher dp = request.getRequestDispatcher("login.jsp");
                dp.forward(request, response);
            }
        } else {
            // Without an action the cart page is shown directly, with no login check.
            RequestDispatcher dp = request.getRequestDispatcher("panierClient.jsp");
            dp.forward(request, response);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="HttpServlet methods. Click on the + sign on the left to edit the code.">
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST share the same handling.
        processRequest(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    public String getServletInfo() {
        return "Short description";
    }// </editor-fold>

}
