<%@page contentType="text/html" pageEncoding="UTF-8" import="java.util.Vector"%>
<%
    Vector panier = (Vector) session.getAttribute("panierClient");
    float total = 0;
%>
<html>
    <head><title>Panier</title></head>
    <body>
        <h1>Panier</h1>
        <p>${Alerte}</p>
        <table border="1">
            <tr><th>Produit</th><th>Prix</th><th>Quantité</th><th>Total</th><th></th></tr>
            <% for (int i = 0; panier != null && i < panier.size(); i++) {
                String[] ligne = (String[]) panier.elementAt(i);
                float totalLigne = Float.parseFloat(ligne[3]) * Integer.parseInt(ligne[4]);
                total += totalLigne; %>
            <tr>
                <td><%= ligne[2] %></td>
                <td><%= ligne[3] %></td>
                <td><%= ligne[4] %></td>
                <td><%= totalLigne %></td>
                <td><a href="ServletGestionPanier?action=retirerDuPanier&idProduit=<%= ligne[1] %>">Retirer un</a></td>
            </tr>
            <% } %>
        </table>
        <p>Total : <%= total %></p>
        <a href="ServletProduits">Retour aux produits</a>
    </body>
</html>
