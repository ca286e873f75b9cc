<%@page contentType="text/html" pageEncoding="UTF-8" import="pririRex.Client"%>
<%
    // A l'ouverture de la boutique, connexion automatique par les cookies : ServletLogin inclut ensuite cette page
    if (request.getAttribute("javax.servlet.include.request_uri") == null && session.getAttribute("infClients") == null) {
%><jsp:forward page="ServletLogin?action=chargerClient"/><%
    }
    Client cli = (Client) session.getAttribute("infClients");
%>
<html>
    <head><title>Boutique</title></head>
    <body>
        <h1>Boutique</h1>
        <p><%= cli != null ? "Bonjour " + cli.getPrenom() + " " + cli.getNom() : "Vous n'êtes pas connecté." %></p>
        <ul>
            <li><a href="ServletProduits">Produits</a></li>
            <li><a href="ServletProduits?action=ajouterProduit">Nouveau produit</a></li>
            <li><a href="ServletClient">Clients</a></li>
            <li><a href="ServletClient?action=creerClient">Créer un compte</a></li>
            <li><a href="ServletLogin">Connexion</a></li>
            <li><a href="ServletLogin?logout=1">Déconnexion</a></li>
            <li><a href="ServletGestionPanier?action=afficherPanier">Panier</a></li>
        </ul>
    </body>
</html>
