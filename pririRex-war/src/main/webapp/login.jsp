<%@page contentType="text/html" pageEncoding="UTF-8"%>
<% String code = (String) request.getAttribute("messageCode"); %>
<html>
    <head><title>Connexion</title></head>
    <body>
        <h1>Connexion</h1>
        <% if ("1".equals(code)) { %><p>Mot de passe incorrect.</p>
        <% } else if ("2".equals(code)) { %><p>Adresse e-mail inconnue.</p>
        <% } else if ("3".equals(code)) { %><p>Vous êtes connecté.</p><% } %>
        <form action="ServletLogin" method="post">
            <p>E-mail <input type="text" name="email"/></p>
            <p>Mot de passe <input type="password" name="motdepasse"/></p>
            <p><input type="checkbox" name="garderSession" value="ON"/> Rester connecté</p>
            <input type="submit" value="Connexion"/>
        </form>
        <a href="index.jsp">Accueil</a>
    </body>
</html>
