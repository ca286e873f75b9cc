<%@page contentType="text/html" pageEncoding="UTF-8" import="java.io.File, java.util.Collection, pririRex.*"%>
<%
    Produit p = (Produit) request.getAttribute("prodAModifier");
    String typ = request.getParameter("typeProduit") != null ? request.getParameter("typeProduit").toLowerCase() : "casquette";
    pageContext.setAttribute("p", p);
    pageContext.setAttribute("t", p instanceof Tshirt ? p : new Tshirt());
    pageContext.setAttribute("d", p instanceof Drapeau ? p : new Drapeau());
    pageContext.setAttribute("a", p instanceof Accessoire ? p : new Accessoire());
%>
<html>
    <head><title>Gestion d'un produit</title></head>
    <body>
        <h1><%= p == null ? "Nouveau produit" : "Modifier le produit" %></h1>
        <form action="ServletProduits" method="post" enctype="multipart/form-data">
            <input type="hidden" name="action" value="creerOuModif"/>
            <input type="hidden" name="idProduit" value="${p.id}"/>
            <p>
                <% for (String type : new String[]{"casquette", "tshirt", "drapeau", "accessoire"}) { %>
                <input type="radio" name="typeProduit" value="<%= type %>" <%= type.equals(typ) ? "checked" : "" %>/> <%= type %>
                <% } %>
            </p>
            <p>Nom <input type="text" name="txtNom" value="${p.nom}"/></p>
            <p>Description <input type="text" name="txtDescription" value="${p.description}"/></p>
            <p>Prix <input type="text" name="txtPrix" value="${p.prix}"/></p>
            <p>Couleur <input type="text" name="txtCouleur" value="${p.couleur}"/></p>
            <p>Casquette : taille <input type="text" name="txtTailleCasq" value="${p.taille}"/></p>
            <p>T-shirt : taille <input type="text" name="txtTailleTshirt" value="${p.taille}"/>
                manches <input type="text" name="txtTypeManches" value="${t.typeManche}"/>
                décoration <input type="number" name="decoTshirt" value="${t.deco}" required/></p>
            <p>Drapeau : taille <input type="text" name="txtTailleDrapeau" value="${p.taille}"/>
                matière <input type="text" name="matiereDrapeau" value="${d.matiere}"/>
                fixation <input type="text" name="fixationDrapeau" value="${d.fixation}"/></p>
            <p>Accessoire : taille <input type="text" name="txtTailleAccessoire" value="${p.taille}"/>
                sous-type <input type="text" name="sousType" value="${a.sousType}"/></p>
            <% Collection images = (Collection) request.getAttribute("ImagesProd");
            if (images != null) {
                for (Object o : images) {
                    String nomImage = ((File) o).getName(); %>
            <p>
                <img src="upload/${p.id}/thumb/<%= nomImage %>" alt=""/>
                <input type="checkbox" name="checkBox<%= nomImage %>" checked/> garder
                <input type="radio" name="radioMiniature" value="<%= nomImage %>"/> miniature
            </p>
            <% }
            } %>
            <p>Images (JPG) <input type="file" name="image1" accept=".jpg"/> <input type="file" name="image2" accept=".jpg"/> <input type="file" name="image3" accept=".jpg"/></p>
            <input type="submit" value="Enregistrer"/>
        </form>
        <a href="ServletProduits">Retour aux produits</a>
    </body>
</html>
