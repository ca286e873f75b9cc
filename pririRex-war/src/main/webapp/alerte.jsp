<%@page contentType="text/html" pageEncoding="UTF-8"%>
<html>
    <head><title>Alerte</title></head>
    <body>
        <p>${messAlerte}</p>
        <a href="index.jsp">Retour à l'accueil</a>
    </body>
</html>
