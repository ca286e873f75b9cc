/*
 * Handles logout, login with email and password, and automatic login from cookies, keeping the
 * authenticated Client in the session under "infClients". A "logout" parameter invalidates the
 * session and expires the remember-me cookies. The "chargerClient" action rebuilds the cart from
 * the "panierClient" cookie, logs the client in when the id and password cookies match a stored
 * client, and then includes index.jsp. A request with email and motdepasse checks the credentials
 * through the client manager and sets a messageCode for login.jsp. On success with "garderSession"
 * it also writes the cookies that chargerClient later reads.
 */
package pririRex;

import java.io.IOException;
import java.net.URLDecoder;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServletLogin extends HttpServlet {

    @EJB
    private GestionnaireClientLocal gestionnaireClientBean;

    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html;charset=ISO-8859-1");
        response.getWriter();
        HttpSession session = request.getSession(true);

        // Names of the remember-me cookies, in the same order as cookieValues below, so index i
        // pairs each name with its value. "panierClient" is not among them, so the cart cookie
        // survives logout.
        String[] cookieNames = {"idClient", "nomClient", "prenomClient", "mdpClient", "emailClient"};

        if (request.getParameter("logout") != null) {
            session.invalidate();
            for (int i = 0; i < cookieNames.length; i++) {
                if (!cookieNames[i].equals("panierClient")) { //ON VEUT GARDER SON PANIER
                    // A cookie with the same name and max age 0 asks the browser to delete its
                    // stored copy.
                    Cookie cookie = new Cookie(cookieNames[i], null);
                    cookie.setMaxAge(0); // Don't set to -1 or it will become a session cookie!
                    response.addCookie(cookie);
                }
            }
        }

        //Auto-login se basant sur les cookies : si la connexion avec cookie réussit, elle est faite automatiquement.
        if (request.getParameter("action") != null) {
            if (request.getParameter("action").equals("chargerClient")) {
                //Récupération:
                int idClient = 0;
                // Defaults used when a cookie is absent: with no cookies at all, the lookup below
                // is for id 0 with an empty password.
                String mdpClient = "";
                String emailClient = "";
                Cookie[] cookies = request.getCookies();
                Cookie myCookie = null;
                Vector panierCookie = new Vector();
                if (cookies != null) {
                    for (int i = 0; i < cookies.length; i++) {
                        if (cookies[i].getName().equals("idClient")) {
                            // Digits are unchanged by the URL encoding used when writing, so
                            // parseInt reads the id directly; a non-numeric value makes parseInt
                            // throw.
                            idClient = Integer.parseInt(cookies[i].getValue());
                        }
                        if (cookies[i].getName().equals("mdpClient")) {
                            mdpClient = cookies[i].getValue();
                        }
                        if (cookies[i].getName().equals("emailClient")) {
                            emailClient = cookies[i].getValue();
                        }
                        if (cookies[i].getName().equals("panierClient")) {
                            myCookie = cookies[i];
                        }
                    }
                }

                if (myCookie != null) {
                    try {
                        // Undoes the cart cookie encoding: URL-decode first, then turn '#' back
                        // into double quotes before parsing the array. Only lines whose client id
                        // equals the id cookie are kept; with idClient 7, a line for client 9 is
                        // dropped. A malformed value is logged, and lines added before the error
                        // remain.
                        JSONArray ja = new JSONArray(URLDecoder.decode(myCookie.getValue(), "UTF-8").replaceAll("#", "\""));
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject obj = ja.getJSONObject(i);
                            String[] commande = new String[5];
                            commande[0] = obj.getString("idClient");
                            commande[1] = obj.getString("idProduit");
                            commande[2] = obj.getString("nomProd");
                            commande[3] = obj.getString("prix");
                            commande[4] = obj.getString("quantite");

                            if (commande[0].equals(String.valueOf(idClient))) { //if idClient == idClient
                                panierCookie.add(commande);
                            }
                        }
                    } catch (JSONException ex) {
                        Logger.getLogger(ServletGestionPanier.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // The cart goes into the session even when the login below fails; without a cart
                // cookie, an empty Vector replaces any previous session cart.
                session.setAttribute("panierClient", panierCookie);
                //Validation id
                Client cli = gestionnaireClientBean.getClientById(idClient);
                if (cli != null) {
                    //Validation mdp => Connexion
                    if (cli.getMotDePasse().equals(mdpClient)) {
                        session.setAttribute("infClients", cli);
                        RequestDispatcher dp = request.getRequestDispatcher("index.jsp");
                        dp.include(request, response);
                    } else {
                        RequestDispatcher dp = request.getRequestDispatcher("index.jsp");
                        dp.include(request, response);
                    }
                } else {
                    RequestDispatcher dp = request.getRequestDispatcher("index.jsp");
                    dp.include(request, response);
                }
            }
        } else if (request.getParameter("email") != null && request.getParameter("motdepasse") != null) {
            RequestDispatcher dp = request.getRequestDispatcher("login.jsp");
            // The client is fetched before the check so it can be stored in the session on
            // success. The result code reaches login.jsp as messageCode, and values other than 1,
            // 2 and 3 become "-1".
            Client cli = gestionnaireClientBean.getClientByMail(request.getParameter("email"));
            int res = gestionnaireClientBean.isCorrectLogin(request.getParameter("email"), request.getParameter("motdepasse"));
            switch (res) {
                case 1: //mauvais mdp
                    request.setAttribute("messageCode", "1");
                    break;
                case 2: //mail erroné
                    request.setAttribute("messageCode", "2");
                    break;
                case 3: //login correct
                    request.setAttribute("messageCode", "3");
                    session.setAttribute("infClients", cli);
                    // Filled in the same order as cookieNames: id, nom, prenom, password and
                    // email.
                    String[] cookieValues = {String.valueOf(cli.getId()), cli.getNom(), cli.getPrenom(), cli.getMotDePasse(), cli.getEmail()};

                    //SAUVEGARDER COOKIES (pas sessions)
                    if (request.getParameter("garderSession") != null && "ON".equalsIgnoreCase(request.getParameter("garderSession"))) {
                        for (int i = 0; i < cookieNames.length; i++) {
                            Cookie cookie = new Cookie(cookieNames[i], URLEncoder.encode(cookieValues[i], "UTF-8"));
                            cookie.setMaxAge(60 * 60 * 24 * 365); // Make cookie expire in 1 year
                            cookie.setHttpOnly(true);
                            response.addCookie(cookie);
                        }
                    }
                    break;
                default:
                    request.setAttribute("messageCode", "-1");
                    break;
            }
            dp.forward(request, response);
        } else {
            // With no action and no credentials, the login form is shown with messageCode "0".
            RequestDispatcher dp = request.getRequestDispatcher("login.jsp");
            request.setAttribute("messageCode", "0");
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
