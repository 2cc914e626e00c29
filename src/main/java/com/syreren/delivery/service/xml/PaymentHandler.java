/*
 * Builds a Payment for each payment element met while parsing and appends it to the list given at
 * construction, so the list fills in document order. Other elements are ignored, and the caller
 * owns the list and reads it after the parse.
 */
package com.syreren.delivery.service.xml;

import com.syreren.delivery.model.Payment;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PaymentHandler extends DefaultHandler {
    private List<Payment> payments;

    public PaymentHandler(List<Payment> payments) {
        this.payments = payments;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equals("payment")) {
            Payment payment = new Payment();
            attributesPaymentHandler(attributes, payment);
            payments.add(payment);
        }
    }

    /**
     * Each attribute is optional: an absent one leaves the Payment's own default for that field.
     */
    private void attributesPaymentHandler(Attributes attr, Payment payment) {
        String attrValue;

        attrValue = attr.getValue("method");
        if (attrValue != null) {
            payment.setMethod(attrValue);
        }

        attrValue = attr.getValue("tip");
        if (attrValue != null) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other text
            // gives false.
            payment.setTip(Boolean.parseBoolean(attrValue));
        }

        attrValue = attr.getValue("max");
        if (attrValue != null) {
            payment.setMax(Double.parseDouble(attrValue.trim()));
        }
        
    }
}
