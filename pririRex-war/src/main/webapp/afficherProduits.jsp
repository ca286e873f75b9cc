<%@page contentType="text/html" pageEncoding="UTF-8" import="java.util.Collection, pririRex.Produit"%>
<html>
    <head><title>Produits</title></head>
    <body>
        <h1>Produits</h1>
        <p>
            <a href="ServletProduits?action=listerProduits">Tous</a>
            <a href="ServletProduits?action=listerProduits&typeProduit=Casquette">Casquettes</a>
            <a href="ServletProduits?action=listerProduits&typeProduit=Tshirt">T-shirts</a>
            <a href="ServletProduits?action=listerProduits&typeProduit=Drapeau">Drapeaux</a>
            <a href="ServletProduits?action=listerProduits&typeProduit=Accessoire">Accessoires</a>
        </p>
        <form action="ServletProduits" method="get">
            <input type="hidden" name="action" value="listerProduits"/>
            <input type="hidden" name="typeProduit" value="Accessoire"/>
            Accessoires du sous-type <input type="text" name="sousTypeProd"/>
            <input type="submit" value="Filtrer"/>
        </form>
        <table border="1">
            <tr><th></th><th>Nom</th><th>Prix</th><th>Type</th><th></th><th>Panier</th></tr>
            <% for (Object o : (Collection) request.getAttribute("Produits")) {
                Produit p = (Produit) o; %>
            <tr>
                <td><img src="upload/<%= p.getId() %>/thumb/miniature.jpg" alt="" height="40"/></td>
                <td><%= p.getNom() %></td>
                <td><%= p.getPrix() %></td>
                <td><%= p.getDtype() %></td>
                <td>
                    <a href="ServletProduits?action=afficherDetailsProduit&idProduit=<%= p.getId() %>">Détails</a>
                    <a href="ServletProduits?action=modifierProduit&idProduit=<%= p.getId() %>">Modifier</a>
                    <a href="ServletProduits?action=supprimerProduit&idProduit=<%= p.getId() %>">Supprimer</a>
                </td>
                <td>
                    <form action="ServletGestionPanier" method="post">
                        <input type="hidden" name="action" value="ajouterAuPanier"/>
                        <input type="hidden" name="idProduit" value="<%= p.getId() %>"/>
                        <input type="text" name="quantite" value="1" size="3"/>
                        <input type="submit" value="Ajouter au panier"/>
                    </form>
                </td>
            </tr>
            <% } %>
        </table>
        <a href="ServletProduits?action=ajouterProduit">Nouveau produit</a>
        <a href="index.jsp">Accueil</a>
    </body>
</html>
