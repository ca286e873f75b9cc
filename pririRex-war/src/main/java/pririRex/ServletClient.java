/*
 * Handles client-account requests chosen by the "action" parameter. These are an
 * email-availability check that writes true or false straight into the response, showing the
 * client form for creation or editing, deletion by the administrator, and saving a submitted
 * client. With no action, it forwards to the client list. All reads and writes of Client records
 * go through the injected client manager bean. Access rules depend on the Client stored in the
 * session under "infClients", which aLesDroits compares with the requested id. doGet and doPost
 * both delegate to processRequest, so GET and POST behave identically.
 */
package pririRex;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJB;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletClient extends HttpServlet {

    /**
     * Container-injected local view of the client manager; every lookup, creation, update and
     * deletion of a Client goes through it.
     */
    @EJB
    private GestionnaireClientLocal gestionnaireClientBean;

    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Set before getWriter so the writer uses ISO-8859-1; the mailCorrect branch writes its
        // bare true/false answer through this writer.
        response.setContentType("text/html;charset=ISO-8859-1");
        PrintWriter out = response.getWriter();
        //TRAITER LES REQUETES ICI
        String req = "";
        // getSession(true) creates a session when none exists, so the rights checks always have a
        // session to read; for an anonymous visitor "infClients" is absent and those checks
        // refuse.
        HttpSession session = request.getSession(true);
        if (request.getParameter("action") != null) {
            req = request.getParameter("action");
            // Prints "true" only when the address is well-formed and no client uses it yet. An
            // empty or missing aTester writes nothing. No forward follows, because none of the
            // branches below match "mailCorrect", so the printed text is the whole response.
            if (req.equals("mailCorrect")) {
                String mail = (request.getParameter("aTester") != null) ? request.getParameter("aTester") : "";
                if (!mail.equals("")) {
                    Pattern p = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$");
                    Matcher m = p.matcher(mail.toUpperCase());
                    if (m.matches()) {
                        // The lookup uses the address as typed, not the upper-cased copy.
                        Client cli = gestionnaireClientBean.getClientByMail(mail);
                        if (cli != null) {
                            out.print("false");
                        } else {
                            out.print("true");
                        }
                    } else {
                        out.print("false");
                    }
                }
            }

            // creerClient only shows the empty form; the submissions creerClientDB and
            // modifierClientDB go to the last else branch, and every other action goes to the
            // middle branch.
            if (req.equals("creerClient")) {
                RequestDispatcher dp = request.getRequestDispatcher("gestionClient.jsp");
                dp.forward(request, response);
            } else if (!(req.equals("creerClientDB") || req.equals("modifierClientDB"))) {

                // Loads the client to edit, passes it to the form as "cliAModifier" and appends
                // idClient to the forwarded URL. A missing idClient forwards nothing; a
                // non-numeric one makes parseInt throw NumberFormatException.
                if (req.equals("modifierClient")) {
                    if (request.getParameter("idClient") != null) {
                        //Client est trouvé + ajout du client trouvé à req
                        int idClient = Integer.parseInt(request.getParameter("idClient"));
                        // The rights check runs before the lookup so the record is only loaded for
                        // its owner or the administrator; the return stops processing after the
                        // forward to the alert page.
                        if (!aLesDroits(session, String.valueOf(idClient))) {
                            request.setAttribute("messAlerte", "Vous n'avez pas les droits pour cette action");
                            RequestDispatcher dp = request.getRequestDispatcher("alerte.jsp");
                            dp.forward(request, response);
                            return;
                        }
                        Client cli = gestionnaireClientBean.getClientById(idClient);
                        request.setAttribute("cliAModifier", cli);
                        RequestDispatcher dp = request.getRequestDispatcher("gestionClient.jsp?idClient=" + idClient);
                        dp.forward(request, response);
                    }
                } else if (req.equals("supprimerClient")) {
                    // Deletion is limited to a session client whose email equals the fixed
                    // administrator address. The list shown afterwards is fetched after the delete
                    // call.
                    Client cliSession = (Client) session.getAttribute("infClients");
                    if (cliSession != null && cliSession.getEmail().equals("admin@boutique.example")) {
                        if (request.getParameter("idClient") != null) {
                            int idClient = Integer.parseInt(request.getParameter("idClient"));
                            gestionnaireClientBean.supprimerClient(idClient);
                            RequestDispatcher dp = request.getRequestDispatcher("listerClients.jsp");
                            Collection<Client> lstClients = gestionnaireClientBean.liste_des_clients();
                            request.setAttribute("lstClients", lstClients);
                            dp.forward(request, response);
                        } else {
                            request.setAttribute("messAlerte", "Aucun client n'a été sélectionné ");
                            RequestDispatcher dp = request.getRequestDispatcher("alerte.jsp");
                            dp.forward(request, response);
                        }
                    } else {
                        request.setAttribute("messAlerte", "Vous n'avez pas les droits pour cette action");
                        RequestDispatcher dp = request.getRequestDispatcher("alerte.jsp");
                        dp.forward(request, response);
                    }
                }
            } else {
                // Shared path for creating and modifying. Missing parameters become empty strings
                // so the checks below only need to test for "".
                String nom = (request.getParameter("nom") != null) ? request.getParameter("nom") : "";
                String prenom = (request.getParameter("prenom") != null) ? request.getParameter("prenom") : "";
                String motDePasse = (request.getParameter("motDePasse") != null) ? request.getParameter("motDePasse") : "";
                String email = (request.getParameter("email") != null) ? request.getParameter("email") : "";
                String adresse = (request.getParameter("adresse") != null) ? request.getParameter("adresse") : "";
                String codePostal = (request.getParameter("codePostal") != null) ? request.getParameter("codePostal") : "";
                String ville = (request.getParameter("ville") != null) ? request.getParameter("ville") : "";
                String pays = (request.getParameter("pays") != null) ? request.getParameter("pays") : "";
                String numTel = (request.getParameter("numTel") != null) ? request.getParameter("numTel") : "";
                String idClient = (request.getParameter("idClient") != null) ? request.getParameter("idClient") : "";

                // Destination on success; reassigned to alerte.jsp on each failure path.
                RequestDispatcher dp = request.getRequestDispatcher("index.jsp");

                // A non-empty idClient means an edit, so only that client or the administrator may
                // submit it; an empty idClient (a creation) skips the rights check.
                if (!idClient.equals("") && !aLesDroits(session, idClient)) {
                    request.setAttribute("messAlerte", "Vous n'avez pas les droits pour cette action");
                    dp = request.getRequestDispatcher("alerte.jsp");
                    dp.forward(request, response);
                } else if (nom.equals("") || prenom.equals("") || email.equals("") || adresse.equals("") || codePostal.equals("") || ville.equals("") || pays.equals("") || numTel.equals("")) {
                    request.setAttribute("messAlerte", "Toutes les informations doivent être renseignées.");
                    dp = request.getRequestDispatcher("alerte.jsp");
                    dp.forward(request, response);
                } else {
                    // The email lookup picks the case. No owner means the address is free for a
                    // create or edit; an owner whose id equals idClient means the client kept its
                    // own address; any other owner means the address is taken.
                    Client cliMail = gestionnaireClientBean.getClientByMail(email);
                    if (cliMail == null) {
                        // With an idClient the record is updated; otherwise a new client is
                        // created, which requires a non-empty password.
                        if(request.getParameter("idClient") != null && !idClient.equals("")){
                            gestionnaireClientBean.modifier_client(Integer.parseInt(idClient), nom, prenom, motDePasse, email, adresse, codePostal, ville, pays, numTel);
                        }else if (!motDePasse.equals("")) {
                            gestionnaireClientBean.creerClient(nom, prenom, motDePasse, email, adresse, codePostal, ville, pays, numTel);
                            // The new client is read back by email to get its stored form,
                            // including its id, and is put in the session so the creator is logged
                            // in at once.
                            Client cli = gestionnaireClientBean.getClientByMail(email);
                            if (cli != null) {
                                session.setAttribute("infClients", cli);
                            }
                        }else{
                            request.setAttribute("messAlerte", "Toutes les informations doivent être renseignées.");
                            dp = request.getRequestDispatcher("alerte.jsp");
                            dp.forward(request, response);
                            return;
                        }
                        dp.forward(request, response);
                    } else if(request.getParameter("idClient") != null && !idClient.equals("") && idClient.equals(String.valueOf(cliMail.getId()))) {
                        gestionnaireClientBean.modifier_client(Integer.parseInt(idClient), nom, prenom, motDePasse, email, adresse, codePostal, ville, pays, numTel);
                        dp.forward(request, response);
                    }else{
                        request.setAttribute("messAlerte", "Le compte existe déjà!");
                        dp = request.getRequestDispatcher("alerte.jsp");
                        dp.forward(request, response);
                    }
                }
            }
        } else {
            // Without an action parameter, every client is listed.
            RequestDispatcher dp = request.getRequestDispatcher("listerClients.jsp");
            Collection<Client> lstClients = gestionnaireClientBean.liste_des_clients();
            request.setAttribute("lstClients", lstClients);
            dp.forward(request, response);
        }
    }

    // Seuls le client lui-même et l'administrateur ont accès à sa fiche
    private boolean aLesDroits(HttpSession session, String idClient) {
        // Ids are compared as strings because callers pass the id as text, and a missing session
        // client refuses access. Example: session client 7 asking for "7" is allowed; asking for
        // "8" is refused unless its email is the administrator's.
        Client cliSession = (Client) session.getAttribute("infClients");
        return cliSession != null && (String.valueOf(cliSession.getId()).equals(idClient) || cliSession.getEmail().equals("admin@boutique.example"));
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
    }
    // </editor-fold>

}
