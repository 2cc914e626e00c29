/*
 * Fills one caller-supplied Charge from the start tags of an XML document: the charges element
 * sets subtotal and total, and each charge element adds one named fee. Text content and end tags
 * are ignored.
 */
package com.syreren.delivery.service.xml;

import com.syreren.delivery.model.Charge;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ChargeHandler extends DefaultHandler {
    private Charge charge;

    public ChargeHandler(Charge charge) {
        this.charge = charge;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equals("charges")) {
            // Double.parseDouble throws on a missing attribute, so subtotal and total must both be
            // present on the charges element.
            charge.setSubTotal(Double.parseDouble(attributes.getValue("subtotal")));
            charge.setTotal(Double.parseDouble(attributes.getValue("total")));
        } else if (localName.equals("charge")) {
            String key = attributes.getValue("name");
            double value = Double.parseDouble(attributes.getValue("amount"));
            charge.addFees(key, value);
        }
    }
}
