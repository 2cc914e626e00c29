/*
 * Collects the text of a terms element, including ignorable whitespace, into a buffer created when
 * the element starts. Any nested start tag or any end tag stops collection, so only the text
 * before the first child element or the closing tag is kept.
 */
package com.syreren.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TermsHandler extends TC2Handler<String> {

	private StringBuilder terms;
	private boolean isTerms;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		final String tag = localName;
		if (tag.equalsIgnoreCase("terms")) {
			terms = new StringBuilder();
			isTerms = true;
		} else {
			isTerms = false;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		isTerms = false;
	}
	
	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		if (isTerms) {
			terms.append(ch, start, length);
		}
	}
	
	@Override
	public void ignorableWhitespace(char ch[], int start, int length) throws SAXException {
		if (isTerms) {
			terms.append(ch, start, length);
		}
	}

	@Override
	public String getResult() {
		// The buffer exists only after a terms element has started.
		return terms.toString();
	}
}
