/**
 * Elements in this package are namespace-qualified under the service namespace by default.
 */
@XmlSchema(namespace = "http://www.DalvoVan.co.uk", elementFormDefault = XmlNsForm.QUALIFIED)
package uk.co.dalvovan;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
