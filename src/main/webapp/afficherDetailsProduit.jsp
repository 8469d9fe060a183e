<%@page pageEncoding="UTF-8"%>
<%@taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="p" value="${Produit}"/>
<!DOCTYPE html>
<html>
    <head><title>commerMSAR - Détails du produit</title></head>
    <body>
        <p><c:out value="${Alerte}"/></p>
        <c:if test="${not empty p}">
            <h1><c:out value="${p.nom}"/></h1>
            <ul>
                <li>Type : ${p.dtype}</li>
                <li>Prix : ${p.prix} &euro;</li>
                <li>Description : <c:out value="${p.description}"/></li>
                <li>Couleur : <c:out value="${p.couleur}"/></li>
                <li>Taille : <c:out value="${p.taille}"/></li>
                <c:if test="${p.dtype == 'tshirt'}">
                    <li>Manches : <c:out value="${p.typeManche}"/></li>
                    <li>Décoration : ${p.deco == 1 ? 'Oui' : 'Non'}</li>
                </c:if>
                <c:if test="${p.dtype == 'drapeau'}">
                    <li>Matière : <c:out value="${p.matiere}"/></li>
                    <li>Fixation : <c:out value="${p.fixation}"/></li>
                </c:if>
                <c:if test="${p.dtype == 'accessoire'}">
                    <li>Sous-type : <c:out value="${p.sousType}"/></li>
                </c:if>
            </ul>
            <h2>Images</h2>
            <c:forEach var="img" items="${ImagesProd}">${img.name} </c:forEach>
            <h2>Album Picasa</h2>
            <c:import url="/ServletPicasa?listerImagesAlbum=1&idProduit=${p.id}"/>
            <form action="ServletPicasa" method="post" enctype="multipart/form-data">
                <input type="hidden" name="idProduit" value="${p.id}"/>
                <input type="file" name="image" accept=".jpg" multiple/>
                <input type="submit" value="Ajouter à l'album"/>
            </form>
            <p><a href="ServletProduits?action=modifierProduit&idProduit=${p.id}">Modifier</a></p>
        </c:if>
        <p><a href="ServletProduits">Retour à la liste</a></p>
    </body>
</html>
