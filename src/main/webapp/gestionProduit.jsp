<%@page pageEncoding="UTF-8"%>
<%@taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="p" value="${prodAModifier}"/>
<c:set var="type" value="${fn:escapeXml(param.typeProduit)}"/>
<!DOCTYPE html>
<html>
    <head><title>commerMSAR - Gestion d'un produit</title></head>
    <body>
        <c:choose>
            <c:when test="${empty type}">
                <h1>Ajouter un produit</h1>
                <p>
                    <a href="ServletProduits?action=ajouterProduit&typeProduit=casquette">Casquette</a> |
                    <a href="ServletProduits?action=ajouterProduit&typeProduit=tshirt">T-shirt</a> |
                    <a href="ServletProduits?action=ajouterProduit&typeProduit=drapeau">Drapeau</a> |
                    <a href="ServletProduits?action=ajouterProduit&typeProduit=accessoire">Accessoire</a>
                </p>
            </c:when>
            <c:otherwise>
                <h1>${empty p ? 'Ajouter' : 'Modifier'} : ${type}</h1>
                <form action="ServletProduits" method="post" enctype="multipart/form-data">
                    <input type="hidden" name="action" value="creerOuModif"/>
                    <input type="hidden" name="typeProduit" value="${type}"/>
                    Nom : <input name="txtNom" value="${fn:escapeXml(p.nom)}"/><br/>
                    Prix : <input name="txtPrix" type="number" step="any" value="${p.prix}"/><br/>
                    Description : <textarea name="txtDescription">${fn:escapeXml(p.description)}</textarea><br/>
                    Couleur : <input name="txtCouleur" value="${fn:escapeXml(p.couleur)}"/><br/>
                    <c:choose>
                        <c:when test="${type == 'casquette'}">
                            Taille : <input name="txtTailleCasq" value="${fn:escapeXml(p.taille)}"/><br/>
                        </c:when>
                        <c:when test="${type == 'tshirt'}">
                            Taille : <input name="txtTailleTshirt" value="${fn:escapeXml(p.taille)}"/><br/>
                            Manches : <input name="txtTypeManches" value="${fn:escapeXml(p.typeManche)}"/><br/>
                            Décoration : <select name="decoTshirt">
                                <option value="0">Non</option>
                                <option value="1" ${p.deco == 1 ? 'selected' : ''}>Oui</option>
                            </select><br/>
                        </c:when>
                        <c:when test="${type == 'drapeau'}">
                            Taille : <input name="txtTailleDrapeau" value="${fn:escapeXml(p.taille)}"/><br/>
                            Matière : <input name="matiereDrapeau" value="${fn:escapeXml(p.matiere)}"/><br/>
                            Fixation : <input name="fixationDrapeau" value="${fn:escapeXml(p.fixation)}"/><br/>
                        </c:when>
                        <c:when test="${type == 'accessoire'}">
                            Taille : <input name="txtTailleAccessoire" value="${fn:escapeXml(p.taille)}"/><br/>
                            Sous-type : <input name="sousType" value="${fn:escapeXml(p.sousType)}"/><br/>
                        </c:when>
                    </c:choose>
                    <input type="hidden" name="idProduit" value="${p.id}"/>
                    <c:forEach var="img" items="${ImagesProd}">
                        <input type="checkbox" name="checkBox${img.name}" checked/> garder
                        <input type="radio" name="radioMiniature" value="${img.name}"/> miniature : ${img.name}<br/>
                    </c:forEach>
                    Images (JPG) : <input type="file" name="images" accept=".jpg" multiple/><br/>
                    <input type="submit" value="Enregistrer"/>
                </form>
            </c:otherwise>
        </c:choose>
        <p><a href="ServletProduits">Retour à la liste</a></p>
    </body>
</html>
