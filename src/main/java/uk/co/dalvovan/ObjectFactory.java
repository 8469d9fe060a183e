package uk.co.dalvovan;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the uk.co.dalvovan package, as named by @XmlSeeAlso on the port interfaces.
 */
@XmlRegistry
public class ObjectFactory {

    public GetRemainingCredit createGetRemainingCredit() {
        return new GetRemainingCredit();
    }

    public GetRemainingCreditResponse createGetRemainingCreditResponse() {
        return new GetRemainingCreditResponse();
    }

    public SendSMS createSendSMS() {
        return new SendSMS();
    }

    public SendSMSResponse createSendSMSResponse() {
        return new SendSMSResponse();
    }

}
