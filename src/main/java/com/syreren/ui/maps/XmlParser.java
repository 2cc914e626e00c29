/*
 * Turns XML strings into PropertyDetails or PropertyMap objects with a namespace-aware SAX parser.
 * Each public method creates its result first, lets a handler fill it during the parse, and
 * returns it only when parse reports success. Any exception, including one thrown by a handler, is
 * logged and gives null, so a half-filled object is never returned.
 */
package com.syreren.ui.maps;

import android.util.Log;

import com.syreren.delivery.model.PropertyDetails;
import com.syreren.model.PropertyMap;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the legacy XML files that AuxStorage and the storage keep as text. A broken document
 * gives null.
 */
public class XmlParser {

    private static final String TAG = "XmlParser";

    public static PropertyDetails processPropertyDetails(String xml) {
        PropertyDetails details = new PropertyDetails();
        // PropertyDetailsHandler writes into details as elements are read.
        return parse(xml, new PropertyDetailsHandler(details)) ? details : null;
    }

    /**
     * Reads {@code <Level LevelID="1" DisplayName="Ground"/>} elements as level names,
     * {@code <Map LevelID="1" LayerName="Stores" PDF="..." Type="..."/>} elements as layers, and
     * the Version attribute of {@code <Metadata/>}.
     */
    public static PropertyMap processPropertyMap(String xml) {
        final PropertyMap map = new PropertyMap();
        boolean parsed = parse(xml, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                // Names match case-insensitively, so "level" or "LEVEL" is also read as a level.
                // Other elements are ignored.
                if (localName.equalsIgnoreCase("Level")) {
                    map.addLevel(attrs.getValue("LevelID"), attrs.getValue("DisplayName"));
                } else if (localName.equalsIgnoreCase("Map")) {
                    PropertyMap.MapLayer layer = new PropertyMap.MapLayer(attrs.getValue("LayerName"),
                            attrs.getValue("LevelID"), attrs.getValue("PDF"));
                    layer.setType(attrs.getValue("Type"));
                    map.addMapLayer(layer);
                } else if (localName.equalsIgnoreCase("Metadata") && attrs.getValue("Version") != null) {
                    // A Version that is not a number throws here, and parse turns that into a null
                    // map. A Metadata element without Version is skipped.
                    map.setVersion(Integer.parseInt(attrs.getValue("Version")));
                }
            }
        });
        return parsed ? map : null;
    }

    private static boolean parse(String xml, DefaultHandler handler) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness is on, so the handler receives element names as localName.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
            return true;
        } catch (Exception e) {
            // Parser setup, reading and handler errors all end here and yield false.
            Log.e(TAG, "Cannot parse the XML", e);
            return false;
        }
    }
}
