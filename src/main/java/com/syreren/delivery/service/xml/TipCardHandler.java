/*
 * Turns each card element into a TipCard, copying its optional attributes, and appends it to the
 * list passed in, so cards keep document order. Other elements and all text are ignored.
 */
package com.syreren.delivery.service.xml;

import com.syreren.delivery.model.TipCard;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TipCardHandler extends DefaultHandler {
    private List<TipCard> cards;

    public TipCardHandler(List<TipCard> cards) {
        this.cards = cards;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equals("card")) {
            TipCard card = new TipCard();
            attributesHandler(attributes, card);
            cards.add(card);
        }
    }

    /**
     * Each attribute is applied only when present, so an absent one keeps the TipCard's default;
     * the four amount attributes go through Double.parseDouble and throw NumberFormatException on
     * non-numeric text.
     */
    private void attributesHandler(Attributes attr, TipCard tipCard) {
        String attrValue;

        attrValue = attr.getValue("cc_com");
        if (attrValue != null) {
            tipCard.setCompany(attrValue);
        }

        attrValue = attr.getValue("tip");
        if (attrValue != null) {
            // Only "true", ignoring letter case, gives true; any other value gives false.
            tipCard.setTip(Boolean.parseBoolean(attrValue));
        }

        attrValue = attr.getValue("min_tip");
        if (attrValue != null) {
            tipCard.setMinTip(Double.parseDouble(attrValue));
        }

        attrValue = attr.getValue("max_tip");
        if (attrValue != null) {
            tipCard.setMaxTip(Double.parseDouble(attrValue));
        }

        attrValue = attr.getValue("req_tip");
        if (attrValue != null) {
            tipCard.setReqTip(Double.parseDouble(attrValue));
        }

        attrValue = attr.getValue("max");
        if (attrValue != null) {
            tipCard.setMax(Double.parseDouble(attrValue));
        }
    }
}
