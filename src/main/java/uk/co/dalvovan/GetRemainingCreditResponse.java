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
 *         &lt;element name="GetRemainingCreditResult" type="{http://www.w3.org/2001/XMLSchema}double"/>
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
    "getRemainingCreditResult"
})
@XmlRootElement(name = "GetRemainingCreditResponse")
public class GetRemainingCreditResponse {

    // Bound to the element name, not the field name, and matched case-sensitively. With field
    // access, a missing element leaves the primitive at 0.0, which looks the same as a real zero
    // balance.
    @XmlElement(name = "GetRemainingCreditResult")
    protected double getRemainingCreditResult;

    /**
     * Gets the value of the getRemainingCreditResult property.
     * 
     */
    public double getGetRemainingCreditResult() {
        return getRemainingCreditResult;
    }

    /**
     * Sets the value of the getRemainingCreditResult property.
     * 
     */
    public void setGetRemainingCreditResult(double value) {
        this.getRemainingCreditResult = value;
    }

}
