/*
 * Base for the SAX handlers in this package: parse runs a namespace-aware parser with the subclass
 * as content handler, then returns whatever getResult built from the parse events.
 */
package com.syreren.xml;

import com.syreren.model.ResponseException;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class TC2Handler<T> extends DefaultHandler {
	
	public final T parse(InputStream inStream) throws ResponseException {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which each handler here matches
			// tags against.
			spf.setNamespaceAware(true);
			SAXParser parser = spf.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(this);
			// External entities resolve to nothing
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			reader.parse(new InputSource(inStream));
			return getResult();
		} catch (ResponseException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public abstract T getResult() throws ResponseException;

}
