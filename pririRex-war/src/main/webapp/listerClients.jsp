<%@page contentType="text/html" pageEncoding="UTF-8" import="java.util.Collection, pririRex.Client"%>
<html>
    <head><title>Clients</title></head>
    <body>
        <h1>Clients</h1>
        <table border="1">
            <tr><th>Nom</th><th>Prénom</th><th>E-mail</th><th>Ville</th><th></th></tr>
            <% for (Object o : (Collection) request.getAttribute("lstClients")) {
                Client c = (Client) o; %>
            <tr>
                <td><%= c.getNom() %></td>
                <td><%= c.getPrenom() %></td>
                <td><%= c.getEmail() %></td>
                <td><%= c.getVille() %></td>
                <td>
                    <a href="ServletClient?action=modifierClient&idClient=<%= c.getId() %>">Modifier</a>
                    <a href="ServletClient?action=supprimerClient&idClient=<%= c.getId() %>">Supprimer</a>
                </td>
            </tr>
            <% } %>
        </table>
        <a href="ServletClient?action=creerClient">Créer un compte</a>
        <a href="index.jsp">Accueil</a>
    </body>
</html>
