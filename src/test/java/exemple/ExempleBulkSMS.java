// Exemple d'utilisation du client BulkSMS (uk.co.dalvovan) : affiche le crédit du compte, envoie le
// message à chaque numéro donné par le port SOAP 1.1 et au premier par le port SOAP 1.2, puis affiche
// chaque réponse et le crédit restant.
// Arguments : <URL du WSDL> <utilisateur> <mot de passe> <expéditeur> <message> <numéros, séparés par des virgules>
package exemple;

import java.net.URL;

import javax.xml.namespace.QName;

import uk.co.dalvovan.BulkSMS;
import uk.co.dalvovan.BulkSMSSoap;

public class ExempleBulkSMS {

    public static void main(String[] args) throws Exception {
        BulkSMS service = new BulkSMS(new URL(args[0]), new QName("http://www.DalvoVan.co.uk", "BulkSMS"));
        BulkSMSSoap soap = service.getBulkSMSSoap();
        String utilisateur = args[1], motDePasse = args[2], expediteur = args[3], message = args[4];
        String[] numeros = args[5].split(",", -1);

        System.out.println("Crédit : " + soap.getRemainingCredit(utilisateur, motDePasse));
        for (String numero : numeros) {
            System.out.println("SMS pour '" + numero + "' (SOAP 1.1) : "
                    + soap.sendSMS(utilisateur, motDePasse, numero, expediteur, message));
        }
        System.out.println("SMS pour '" + numeros[0] + "' (SOAP 1.2) : "
                + service.getBulkSMSSoap12().sendSMS(utilisateur, motDePasse, numeros[0], expediteur, message));
        System.out.println("Crédit restant : " + soap.getRemainingCredit(utilisateur, motDePasse));
    }
}
