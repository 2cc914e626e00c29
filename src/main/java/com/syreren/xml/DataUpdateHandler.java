/*
 * Collects one DataUpdate per Version element whose dataType attribute maps to a known DataType,
 * taking its version and force attributes. Other elements and unrecognised types are skipped, and
 * getResult returns the list built so far.
 */
package com.syreren.xml;

import com.syreren.lang.DataType;
import com.syreren.lang.DataUpdate;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataUpdateHandler extends TC2Handler<Collection<DataUpdate>> {

	private Collection<DataUpdate> updates;
	
	public DataUpdateHandler() {
		updates = new ArrayList<DataUpdate>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("Version")) {
			String typeValue = attributes.getValue("dataType");
			DataType dataType = DataType.get(typeValue);
			if (dataType!=null) {
				DataUpdate update = new DataUpdate();
				update.setDataType(dataType);
				update.setVersion(attributes.getValue("version"));
				// parseBoolean gives true only for "true" in any letter case, so a missing force
				// attribute means false.
				update.setForce(Boolean.parseBoolean(attributes.getValue("force")));
				updates.add(update);
			}
		}
	}
	
	@Override
	public Collection<DataUpdate> getResult() {
		return updates;
	}

}
