package com.syreren.ui.maps;

import android.util.Log;

import com.syreren.delivery.model.PropertyDetails;
import com.syreren.model.PropertyMap;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the property documents that the server sent as XML instead of a database: property
 * details, and property maps (elements Map with LayerName, LevelID, PDF and Type, Levels with
 * LevelID and DisplayName, and an optional Version). Each method gives null when the text cannot
 * be parsed.
 */
public class XmlParser {

	private static final String TAG = "XmlParser";

	public static PropertyDetails processPropertyDetails(String xml) {
		PropertyDetails details = new PropertyDetails();
		return parse(xml, new PropertyDetailsHandler(details)) ? details : null;
	}

	public static PropertyMap processPropertyMap(String xml) {
		final PropertyMap map = new PropertyMap();
		boolean parsed = parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attrs) {
				if (localName.equalsIgnoreCase("Map")) {
					map.addMapLayer(attrs.getValue("LayerName"), attrs.getValue("LevelID"), attrs.getValue("PDF"));
				} else if (localName.equalsIgnoreCase("Levels") || localName.equalsIgnoreCase("Level")) {
					map.addLevel(attrs.getValue("LevelID"), attrs.getValue("DisplayName"));
				}
				String version = attrs.getValue("Version");
				if (version != null) {
					try {
						map.setVersion(Integer.parseInt(version.trim()));
					} catch (NumberFormatException e) {
						Log.e(TAG, "Bad map version " + version);
					}
				}
			}
		});
		return parsed ? map : null;
	}

	private static boolean parse(String xml, DefaultHandler handler) {
		if (xml == null) {
			return false;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			reader.parse(new InputSource(new StringReader(xml)));
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Cannot parse the XML document", e);
			return false;
		}
	}
}
