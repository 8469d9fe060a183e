package uk.co.dalvovan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SendSMSResult" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sendSMSResult"
})
@XmlRootElement(name = "SendSMSResponse")
public class SendSMSResponse {

    // Bound by the element name, case-sensitively. A missing element leaves the primitive at
    // false, which reads the same as a refused send.
    @XmlElement(name = "SendSMSResult")
    protected boolean sendSMSResult;

    /**
     * Gets the value of the sendSMSResult property.
     * 
     */
    public boolean isSendSMSResult() {
        // JAXB names boolean getters with the "is" prefix.
        return sendSMSResult;
    }

    /**
     * Sets the value of the sendSMSResult property.
     * 
     */
    public void setSendSMSResult(boolean value) {
        this.sendSMSResult = value;
    }

}
