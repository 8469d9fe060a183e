/*
 * Declares the two remote operations a JAX-WS proxy performs: reading the remaining credit and
 * sending a message. Each call passes the username and password with its own arguments, and the
 * runtime wraps them in a request element and unwraps the single result from the named response
 * element.
 */
package uk.co.dalvovan;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * XmlSeeAlso adds ObjectFactory to the JAXB context so the request and response wrapper classes
 * can be bound.
 */
@WebService(targetNamespace = "http://www.DalvoVan.co.uk", name = "BulkSMSSoap")
@XmlSeeAlso({ObjectFactory.class})
public interface BulkSMSSoap {

    // The double is read from the GetRemainingCreditResult element inside
    // GetRemainingCreditResponse.
    @WebResult(name = "GetRemainingCreditResult", targetNamespace = "http://www.DalvoVan.co.uk")
    @RequestWrapper(localName = "GetRemainingCredit", targetNamespace = "http://www.DalvoVan.co.uk", className = "uk.co.dalvovan.GetRemainingCredit")
    @WebMethod(operationName = "GetRemainingCredit", action = "http://www.DalvoVan.co.uk/GetRemainingCredit")
    @ResponseWrapper(localName = "GetRemainingCreditResponse", targetNamespace = "http://www.DalvoVan.co.uk", className = "uk.co.dalvovan.GetRemainingCreditResponse")
    public double getRemainingCredit(

        @WebParam(name = "username", targetNamespace = "http://www.DalvoVan.co.uk")
        java.lang.String username,
        @WebParam(name = "password", targetNamespace = "http://www.DalvoVan.co.uk")
        java.lang.String password
    );

    // Each parameter is sent as a child of SendSMS under its WebParam name, so To, From and
    // Message stay capitalised; the boolean comes from SendSMSResult.
    @WebResult(name = "SendSMSResult", targetNamespace = "http://www.DalvoVan.co.uk")
    @RequestWrapper(localName = "SendSMS", targetNamespace = "http://www.DalvoVan.co.uk", className = "uk.co.dalvovan.SendSMS")
    @WebMethod(operationName = "SendSMS", action = "http://www.DalvoVan.co.uk/SendSMS")
    @ResponseWrapper(localName = "SendSMSResponse", targetNamespace = "http://www.DalvoVan.co.uk", className = "uk.co.dalvovan.SendSMSResponse")
    public boolean sendSMS(

        @WebParam(name = "username", targetNamespace = "http://www.DalvoVan.co.uk")
        java.lang.String username,
        @WebParam(name = "password", targetNamespace = "http://www.DalvoVan.co.uk")
        java.lang.String password,
        @WebParam(name = "To", targetNamespace = "http://www.DalvoVan.co.uk")
        java.lang.String to,
        @WebParam(name = "From", targetNamespace = "http://www.DalvoVan.co.uk")
        java.lang.String from,
        @WebParam(name = "Message", targetNamespace = "http://www.DalvoVan.co.uk")
        java.lang.String message
    );
}
