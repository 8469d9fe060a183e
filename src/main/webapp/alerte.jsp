<%@page pageEncoding="UTF-8"%>
<%@taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
    <head><title>commerMSAR - Alerte</title></head>
    <body>
        <p><c:out value="${messAlerte}"/></p>
        <a href="javascript:history.back()">Retour</a>
    </body>
</html>
