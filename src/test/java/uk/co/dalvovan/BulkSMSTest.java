/*
 * Runs the BulkSMS client against the local ServeurBulkSMS, which is started once on port 18088
 * before all tests and stopped after them. The client reads the server's WSDL, whose BulkSMSSoap
 * and BulkSMSSoap12 ports point at its /soap11 and /soap12 endpoints. All tests share that server
 * and its credits, so spent credit stays spent, but each test uses its own account and so does not
 * depend on run order.
 */
package uk.co.dalvovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import bulksms.ServeurBulkSMS;

// Le client BulkSMS, pointé sur le remplaçant du service (stubs/bulksms) comme dans l'exemple du README
class BulkSMSTest {

    private static HttpServer serveur;
    private static BulkSMS service;

    @BeforeAll
    static void demarrer() throws Exception {
        // Accounts are user:password:credit; bob gets 2 for exactly two sends, and carole gets 1
        // so that her second valid send finds no credit left.
        serveur = ServeurBulkSMS.demarrer(18088, "alice:secret:7.5", "bob:pw:2", "carole:c:1");
        service = new BulkSMS(new URL("http://localhost:18088/bulksms.asmx?WSDL"), new QName("http://www.DalvoVan.co.uk", "BulkSMS"));
    }

    @AfterAll
    static void arreter() {
        serveur.stop(0);
    }

    @Test // travail 13
    void litLeCreditRestant() {
        assertEquals(7.5, service.getBulkSMSSoap().getRemainingCredit("alice", "secret"));
    }

    @Test // travail 14
    void envoieUnSMSParChaquePortEtLeCreditBaisse() {
        assertTrue(service.getBulkSMSSoap().sendSMS("bob", "pw", "0601020304", "Boutique", "Bonjour"));
        assertTrue(service.getBulkSMSSoap12().sendSMS("bob", "pw", "0611223344", "Boutique", "Bonjour"));
        // Both ports reach the same server object, so bob's credit drops by one per send: 2 - 1 -
        // 1 = 0.
        assertEquals(0, service.getBulkSMSSoap12().getRemainingCredit("bob", "pw"));
    }

    @Test
    void refuseUnMauvaisMotDePasseUnNumeroVideOuUnCreditEpuise() {
        BulkSMSSoap soap = service.getBulkSMSSoap();
        assertEquals(0, soap.getRemainingCredit("carole", "faux"));
        assertFalse(soap.sendSMS("carole", "faux", "0601020304", "Boutique", "Bonjour"));
        assertFalse(soap.sendSMS("carole", "c", "", "Boutique", "Bonjour"));
        // The wrong password and the empty number were both refused before any credit was taken,
        // so carole still has 1.
        assertEquals(1, soap.getRemainingCredit("carole", "c"));
        assertTrue(soap.sendSMS("carole", "c", "0601020304", "Boutique", "Bonjour"));
        // The send just above spent carole's only credit (1 - 1 = 0), and the server refuses any
        // send while credit is below 1.
        assertFalse(soap.sendSMS("carole", "c", "0601020304", "Boutique", "Bonjour"));
    }
}
