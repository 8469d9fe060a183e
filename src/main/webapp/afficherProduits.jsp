<%@page pageEncoding="UTF-8"%>
<%@taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
    <head><title>commerMSAR - Produits</title></head>
    <body>
        <h1>Produits</h1>
        <p>
            <a href="ServletProduits">Tous</a> |
            <a href="ServletProduits?action=listerProduits&typeProduit=casquette">Casquettes</a> |
            <a href="ServletProduits?action=listerProduits&typeProduit=tshirt">T-shirts</a> |
            <a href="ServletProduits?action=listerProduits&typeProduit=drapeau">Drapeaux</a> |
            <a href="ServletProduits?action=listerProduits&typeProduit=accessoire">Accessoires</a>
        </p>
        <form action="ServletProduits">
            <input type="hidden" name="action" value="listerProduits"/>
            <input type="hidden" name="typeProduit" value="accessoire"/>
            Accessoires du sous-type : <input name="sousTypeProd"/> <input type="submit" value="Lister"/>
        </form>
        <table>
            <tr><th>Nom</th><th>Prix</th><th>Type</th><th></th></tr>
            <c:forEach var="p" items="${Produits}">
                <tr>
                    <td><c:out value="${p.nom}"/></td>
                    <td>${p.prix} &euro;</td>
                    <td>${p.dtype}</td>
                    <td>
                        <a href="ServletProduits?action=afficherDetailsProduit&idProduit=${p.id}">Détails</a>
                        <a href="ServletProduits?action=modifierProduit&idProduit=${p.id}">Modifier</a>
                        <a href="ServletProduits?action=supprimerProduit&idProduit=${p.id}">Supprimer</a>
                    </td>
                </tr>
            </c:forEach>
        </table>
        <p><a href="ServletProduits?action=ajouterProduit">Ajouter un produit</a></p>
    </body>
</html>
