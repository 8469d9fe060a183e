package uk.co.dalvovan;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * Client entry point for the service. Namespaces in the QNames below are compared as exact
 * strings, so the mixed-case host must stay as the WSDL spells it, even though the WSDL location
 * uses lower case.
 */
@WebServiceClient(name = "BulkSMS", 
                  targetNamespace = "http://www.DalvoVan.co.uk", 
                  wsdlLocation = "http://www.dalvovan.co.uk/bulksms.asmx?WSDL")
public class BulkSMS extends Service {
	private static final URL BULKSMS_WSDL_LOCATION;
	private static final Logger logger = Logger.getLogger(uk.co.dalvovan.BulkSMS.class.getName());

	static {
		// If building the URL fails, url stays null and BULKSMS_WSDL_LOCATION is null. The
		// exception is logged and not rethrown, so class initialisation still completes.
		URL url = null;
		try {
			URL baseUrl = uk.co.dalvovan.BulkSMS.class
					.getResource(".");
			// The spec is absolute, so baseUrl plays no part in the result, even when getResource
			// returns null.
			url = new URL(baseUrl, "http://www.dalvovan.co.uk/bulksms.asmx?WSDL");
		} catch (MalformedURLException e) {
			logger.warning(
					"Failed to create URL for the wsdl Location: 'http://www.dalvovan.co.uk/bulksms.asmx?WSDL', retrying as a local file");
			logger.warning(e.getMessage());
		}
		BULKSMS_WSDL_LOCATION = url;
	}

	/**
	 * Lets callers point at another WSDL copy. serviceName must still match a service declared in
	 * that document.
	 */
	public BulkSMS(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	/**
	 * Uses the location fixed once at class load.
	 */
	public BulkSMS() {
		super(BULKSMS_WSDL_LOCATION, new QName("http://www.DalvoVan.co.uk",
				"BulkSMS"));
	}

	/**
	 *
	 * @return
	 *     returns BulkSMSSoap
	 */
	@WebEndpoint(name = "BulkSMSSoap")
	public BulkSMSSoap getBulkSMSSoap() {
		// SOAP 1.1 port. The local name must match a port in the WSDL, or no proxy can be made.
		return super.getPort(new QName("http://www.DalvoVan.co.uk", "BulkSMSSoap"), BulkSMSSoap.class);
	}

	/**
	 *
	 * @param features
	 *            A list of {@link WebServiceFeature} to configure on the proxy.
	 *            Supported features not in the <code>features</code> parameter
	 *            will have their default values.
	 * @return
	 *     returns BulkSMSSoap
	 */
	@WebEndpoint(name = "BulkSMSSoap")
	public BulkSMSSoap getBulkSMSSoap(WebServiceFeature... features) {
		// The features apply only to the proxy returned here.
		return super.getPort(new QName("http://www.DalvoVan.co.uk", "BulkSMSSoap"), BulkSMSSoap.class, features);
	}

	/**
	 *
	 * @return
	 *     returns BulkSMSSoap
	 */
	@WebEndpoint(name = "BulkSMSSoap12")
	public BulkSMSSoap getBulkSMSSoap12() {
		// Same interface as the SOAP 1.1 port, but bound through the SOAP 1.2 port. Only the port
		// name selects the protocol.
		return super.getPort(new QName("http://www.DalvoVan.co.uk", "BulkSMSSoap12"), BulkSMSSoap.class);
	}

	/**
	 *
	 * @param features
	 *            A list of {@link WebServiceFeature} to configure on the proxy.
	 *            Supported features not in the <code>features</code> parameter
	 *            will have their default values.
	 * @return
	 *     returns BulkSMSSoap
	 */
	@WebEndpoint(name = "BulkSMSSoap12")
	public BulkSMSSoap getBulkSMSSoap12(WebServiceFeature... features) {
		return super.getPort(new QName("http://www.DalvoVan.co.uk", "BulkSMSSoap12"), BulkSMSSoap.class, features);
	}

	/**
	 *
	 * @return
	 *     returns BulkSMSHttpGet
	 */
	@WebEndpoint(name = "BulkSMSHttpGet")
	public BulkSMSHttpGet getBulkSMSHttpGet() {
		// HTTP GET binding with its own interface type.
		return super.getPort(new QName("http://www.DalvoVan.co.uk", "BulkSMSHttpGet"), BulkSMSHttpGet.class);
	}

	/**
	 *
	 * @param features
	 *            A list of {@link WebServiceFeature} to configure on the proxy.
	 *            Supported features not in the <code>features</code> parameter
	 *            will have their default values.
	 * @return
	 *     returns BulkSMSHttpGet
	 */
	@WebEndpoint(name = "BulkSMSHttpGet")
	public BulkSMSHttpGet getBulkSMSHttpGet(WebServiceFeature... features) {
		return super.getPort(new QName("http://www.DalvoVan.co.uk", "BulkSMSHttpGet"), BulkSMSHttpGet.class, features);
	}

	/**
	 *
	 * @return
	 *     returns BulkSMSHttpPost
	 */
	@WebEndpoint(name = "BulkSMSHttpPost")
	public BulkSMSHttpPost getBulkSMSHttpPost() {
		// HTTP POST binding with its own interface type.
		return super.getPort(new QName("http://www.DalvoVan.co.uk", "BulkSMSHttpPost"), BulkSMSHttpPost.class);
	}

	/**
	 *
	 * @param features
	 *            A list of {@link WebServiceFeature} to configure on the proxy.
	 *            Supported features not in the <code>features</code> parameter
	 *            will have their default values.
	 * @return
	 *     returns BulkSMSHttpPost
	 */
	@WebEndpoint(name = "BulkSMSHttpPost")
	public BulkSMSHttpPost getBulkSMSHttpPost(WebServiceFeature... features) {
		return super.getPort(new QName("http://www.DalvoVan.co.uk", "BulkSMSHttpPost"), BulkSMSHttpPost.class, features);
	}

}
