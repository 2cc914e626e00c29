/*
 * Copies the three percentage attributes of a PreCalcTips element into the caller's array while a
 * document is parsed.
 */
package com.syreren.delivery.service.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PercentTipsHandler extends DefaultHandler {
    private double[] tips;

    public PercentTipsHandler(double[] tips) {
        this.tips = tips;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // The array needs at least three slots: per1, per2 and per3 go to indexes 0, 1 and 2, and
        // a later PreCalcTips element overwrites them.
        if (localName.equals("PreCalcTips")) {
            tips[0] = Double.parseDouble(attributes.getValue("per1"));
            tips[1] = Double.parseDouble(attributes.getValue("per2"));
            tips[2] = Double.parseDouble(attributes.getValue("per3"));
        }
    }
}
