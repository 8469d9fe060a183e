package uk.co.dalvovan;

import javax.jws.WebService;

/**
 * Port type of the service's HTTP POST port, which BulkSMS.getBulkSMSHttpPost() hands out: the same two
 * operations as BulkSMSSoap.
 */
@WebService(targetNamespace = "http://www.DalvoVan.co.uk", name = "BulkSMSHttpPost")
public interface BulkSMSHttpPost extends BulkSMSSoap {
}
