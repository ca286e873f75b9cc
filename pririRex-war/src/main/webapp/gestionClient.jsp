<%@page contentType="text/html" pageEncoding="UTF-8"%>
<html>
    <head>
        <title>Compte client</title>
        <script type="text/javascript">
            // Vérifie en direct que l'adresse est valide et libre
            function verifierMail(mail) {
                var xhr = new XMLHttpRequest();
                xhr.open("GET", "ServletClient?action=mailCorrect&aTester=" + encodeURIComponent(mail), true);
                xhr.onreadystatechange = function () {
                    if (xhr.readyState == 4) {
                        document.getElementById("etatMail").innerHTML = xhr.responseText == "true" ? "" : "Adresse invalide ou déjà utilisée";
                    }
                };
                xhr.send(null);
            }
        </script>
    </head>
    <body>
        <h1>Compte client</h1>
        <form action="ServletClient" method="post">
            <input type="hidden" name="action" value="${cliAModifier == null ? 'creerClientDB' : 'modifierClientDB'}"/>
            <input type="hidden" name="idClient" value="${cliAModifier.id}"/>
            <p>Nom <input type="text" name="nom" value="${cliAModifier.nom}"/></p>
            <p>Prénom <input type="text" name="prenom" value="${cliAModifier.prenom}"/></p>
            <p>E-mail <input type="text" name="email" value="${cliAModifier.email}" onkeyup="verifierMail(this.value)"/> <span id="etatMail"></span></p>
            <p>Mot de passe <input type="password" name="motDePasse"/></p>
            <p>Adresse <input type="text" name="adresse" value="${cliAModifier.adresse}"/></p>
            <p>Code postal <input type="text" name="codePostal" value="${cliAModifier.codePostal}"/></p>
            <p>Ville <input type="text" name="ville" value="${cliAModifier.ville}"/></p>
            <p>Pays <input type="text" name="pays" value="${cliAModifier.pays}"/></p>
            <p>Téléphone <input type="text" name="numTel" value="${cliAModifier.numTel}"/></p>
            <input type="submit" value="Enregistrer"/>
        </form>
        <a href="index.jsp">Accueil</a>
    </body>
</html>
