// Remplaçant du service SOAP BulkSMS (injoignable ici) : un serveur JAX-WS local pour le service
// {http://www.DalvoVan.co.uk}BulkSMS, avec ses ports BulkSMSSoap (SOAP 1.1) et BulkSMSSoap12 (SOAP 1.2)
// décrits par un seul WSDL, http://localhost:<port>/bulksms.asmx?WSDL. Les comptes
// (utilisateur:mot de passe:crédit) sont donnés au démarrage ; chaque SMS envoyé coûte un crédit.
package bulksms;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.SOAPBinding;

import uk.co.dalvovan.BulkSMSSoap;

@WebService(endpointInterface = "uk.co.dalvovan.BulkSMSSoap", targetNamespace = "http://www.DalvoVan.co.uk",
        serviceName = "BulkSMS", portName = "BulkSMSSoap")
public class ServeurBulkSMS implements BulkSMSSoap {

    private static final String[] OPERATIONS = {"GetRemainingCredit", "SendSMS"};

    private final Map<String, String> motsDePasse = new HashMap<>();
    private final Map<String, Double> credits = new HashMap<>();

    // Crédit du compte, 0 si le mot de passe est faux
    public synchronized double getRemainingCredit(String username, String password) {
        return identifie(username, password) ? credits.get(username) : 0;
    }

    public synchronized boolean sendSMS(String username, String password, String to, String from, String message) {
        if (!identifie(username, password) || vide(to) || vide(message) || credits.get(username) < 1) {
            return false;
        }
        credits.put(username, credits.get(username) - 1);
        Logger.getLogger(ServeurBulkSMS.class.getName()).info("SMS de " + from + " pour " + to + " : " + message);
        return true;
    }

    private boolean identifie(String utilisateur, String motDePasse) {
        return motDePasse != null && motDePasse.equals(motsDePasse.get(utilisateur));
    }

    private static boolean vide(String texte) {
        return texte == null || texte.trim().isEmpty();
    }

    // Comptes sous la forme utilisateur:motdepasse:crédit
    public static HttpServer demarrer(int port, String... comptes) throws IOException {
        ServeurBulkSMS service = new ServeurBulkSMS();
        for (String compte : comptes) {
            String[] c = compte.split(":");
            service.motsDePasse.put(c[0], c[1]);
            service.credits.put(c[0], Double.parseDouble(c[2]));
        }
        HttpServer serveur = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        Endpoint.create(SOAPBinding.SOAP11HTTP_BINDING, service).publish(serveur.createContext("/soap11"));
        Endpoint.create(SOAPBinding.SOAP12HTTP_BINDING, service).publish(serveur.createContext("/soap12"));
        byte[] wsdl = wsdl("http://localhost:" + port).getBytes(StandardCharsets.UTF_8);
        serveur.createContext("/bulksms.asmx", ex -> {
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, wsdl.length);
            ex.getResponseBody().write(wsdl);
            ex.close();
        });
        serveur.start();
        return serveur;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        demarrer(port, java.util.Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Service BulkSMS de remplacement : http://localhost:" + port + "/bulksms.asmx?WSDL");
    }

    // Le WSDL du service : ses deux opérations, liées en SOAP 1.1 et en SOAP 1.2
    private static String wsdl(String adresse) {
        String s = "<s:element minOccurs='0' type='s:string' name=";
        String messages = "", operations = "";
        for (String op : OPERATIONS) {
            messages += "<wsdl:message name='" + op + "SoapIn'><wsdl:part name='parameters' element='tns:" + op + "'/></wsdl:message>"
                    + "<wsdl:message name='" + op + "SoapOut'><wsdl:part name='parameters' element='tns:" + op + "Response'/></wsdl:message>";
            operations += "<wsdl:operation name='" + op + "'><wsdl:input message='tns:" + op + "SoapIn'/>"
                    + "<wsdl:output message='tns:" + op + "SoapOut'/></wsdl:operation>";
        }
        return "<?xml version='1.0' encoding='utf-8'?>"
                + "<wsdl:definitions xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' xmlns:s='http://www.w3.org/2001/XMLSchema'"
                + " xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/' xmlns:soap12='http://schemas.xmlsoap.org/wsdl/soap12/'"
                + " xmlns:tns='http://www.DalvoVan.co.uk' targetNamespace='http://www.DalvoVan.co.uk'>"
                + "<wsdl:types><s:schema elementFormDefault='qualified' targetNamespace='http://www.DalvoVan.co.uk'>"
                + "<s:element name='GetRemainingCredit'><s:complexType><s:sequence>" + s + "'username'/>" + s + "'password'/>"
                + "</s:sequence></s:complexType></s:element>"
                + "<s:element name='GetRemainingCreditResponse'><s:complexType><s:sequence>"
                + "<s:element name='GetRemainingCreditResult' type='s:double'/></s:sequence></s:complexType></s:element>"
                + "<s:element name='SendSMS'><s:complexType><s:sequence>" + s + "'username'/>" + s + "'password'/>"
                + s + "'To'/>" + s + "'From'/>" + s + "'Message'/></s:sequence></s:complexType></s:element>"
                + "<s:element name='SendSMSResponse'><s:complexType><s:sequence>"
                + "<s:element name='SendSMSResult' type='s:boolean'/></s:sequence></s:complexType></s:element>"
                + "</s:schema></wsdl:types>"
                + messages + "<wsdl:portType name='BulkSMSSoap'>" + operations + "</wsdl:portType>"
                + liaison("BulkSMSSoap", "soap") + liaison("BulkSMSSoap12", "soap12")
                + "<wsdl:service name='BulkSMS'>"
                + "<wsdl:port name='BulkSMSSoap' binding='tns:BulkSMSSoap'><soap:address location='" + adresse + "/soap11'/></wsdl:port>"
                + "<wsdl:port name='BulkSMSSoap12' binding='tns:BulkSMSSoap12'><soap12:address location='" + adresse + "/soap12'/></wsdl:port>"
                + "</wsdl:service></wsdl:definitions>";
    }

    private static String liaison(String nom, String soap) {
        String operations = "";
        for (String op : OPERATIONS) {
            operations += "<wsdl:operation name='" + op + "'><" + soap + ":operation soapAction='http://www.DalvoVan.co.uk/" + op
                    + "' style='document'/><wsdl:input><" + soap + ":body use='literal'/></wsdl:input>"
                    + "<wsdl:output><" + soap + ":body use='literal'/></wsdl:output></wsdl:operation>";
        }
        return "<wsdl:binding name='" + nom + "' type='tns:BulkSMSSoap'><" + soap + ":binding transport='http://schemas.xmlsoap.org/soap/http'/>"
                + operations + "</wsdl:binding>";
    }
}
