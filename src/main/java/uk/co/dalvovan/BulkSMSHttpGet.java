package uk.co.dalvovan;

import javax.jws.WebService;

/**
 * Port type of the service's HTTP GET port, which BulkSMS.getBulkSMSHttpGet() hands out: the same two
 * operations as BulkSMSSoap.
 */
@WebService(targetNamespace = "http://www.DalvoVan.co.uk", name = "BulkSMSHttpGet")
public interface BulkSMSHttpGet extends BulkSMSSoap {
}
