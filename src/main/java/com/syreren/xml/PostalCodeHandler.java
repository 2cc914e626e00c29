/*
 * Captures the text of a zipcode element: startElement starts a fresh buffer and sets the flag,
 * characters appends only while the flag is set, and any other start tag or any end tag clears it.
 */
package com.syreren.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PostalCodeHandler extends TC2Handler<String> {

	private StringBuilder postalCode;
	private boolean isPostalCode;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		final String tag = localName;
		if (tag.equalsIgnoreCase("zipcode")) {
			postalCode = new StringBuilder();
			isPostalCode = true;
		} else {
			isPostalCode = false;
		}
	}
	
	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		if (isPostalCode) {
			postalCode.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		isPostalCode = false;
	}

	@Override
	public String getResult() {
		// Null when no zipcode element was seen; if several appear, only the last one's text is
		// kept.
		return postalCode == null ? null : postalCode.toString();
	}

}
