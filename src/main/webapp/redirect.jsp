<%@page pageEncoding="UTF-8"%>
<%@taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:url var="details" value="ServletProduits?action=afficherDetailsProduit&idProduit=${param.idProduit}"/>
<!DOCTYPE html>
<html>
    <head><meta http-equiv="refresh" content="${empty messAlerte ? 0 : 3};url=${details}"/></head>
    <body>
        <p><c:out value="${messAlerte}"/></p>
        <a href="${details}">Voir le produit</a>
    </body>
</html>
