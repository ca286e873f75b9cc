<%@page contentType="text/html" pageEncoding="UTF-8" import="java.io.File, java.util.Collection, pririRex.*"%>
<html>
    <head><title>Détails du produit</title></head>
    <body>
        <% Produit p = (Produit) request.getAttribute("Produit");
        if (p == null) { %>
        <p>${Alerte}</p>
        <% } else { %>
        <h1><%= p.getNom() %></h1>
        <p><%= p.getDescription() %></p>
        <p>Type : <%= p.getDtype() %> - Prix : <%= p.getPrix() %> - Couleur : <%= p.getCouleur() %> - Taille : <%= p.getTaille() %></p>
        <% if (p instanceof Tshirt) { %>
        <p>Manches : <%= ((Tshirt) p).getTypeManche() %> - Décoration : <%= ((Tshirt) p).getDeco() %></p>
        <% } else if (p instanceof Drapeau) { %>
        <p>Matière : <%= ((Drapeau) p).getMatiere() %> - Fixation : <%= ((Drapeau) p).getFixation() %></p>
        <% } else if (p instanceof Accessoire) { %>
        <p>Sous-type : <%= ((Accessoire) p).getSousType() %></p>
        <% }
        for (Object o : (Collection) request.getAttribute("ImagesProd")) { %>
        <img src="upload/<%= p.getId() %>/<%= ((File) o).getName() %>" alt=""/>
        <% } %>
        <p><a href="ServletProduits?action=modifierProduit&idProduit=<%= p.getId() %>">Modifier</a></p>
        <% } %>
        <a href="ServletProduits">Retour aux produits</a>
    </body>
</html>
