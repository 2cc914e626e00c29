/*
 * Builds a single RestaurantDetails from the response: a RestaurantDetails element creates the
 * object, and a Restaurant element copies its attributes into it. getResult returns null when no
 * RestaurantDetails element appeared.
 */
package com.syreren.xml;

import com.syreren.model.dining.RestaurantDetails;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RestaurantDetailsHandler extends
		TC2Handler<RestaurantDetails> {

	private RestaurantDetails details;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		final String tag = localName;
		if (tag.equalsIgnoreCase("RestaurantDetails")) {
			// A second RestaurantDetails element replaces the object, dropping fields set from
			// earlier Restaurant elements.
			details = new RestaurantDetails();
		} else if (tag.equalsIgnoreCase("Restaurant")) {
			// A Restaurant element that comes before any RestaurantDetails is ignored. Several
			// Restaurant elements overwrite the same fields, so the last one wins, and absent
			// attributes set the field to null.
			if (details != null) {
				details.setId(attributes.getValue("id"));
				details.setName(attributes.getValue("name"));
				details.setDescription(attributes.getValue("desc"));
				details.setPriceRange(attributes.getValue("pricerange"));
				details.setPhoneNumber(attributes.getValue("phone"));
				details.setPrimeCuisine(attributes.getValue("primecuisine"));
				details.setAreaId(attributes.getValue("areaid"));
				details.setCityId(attributes.getValue("cityid"));
				details.setNeighborhoodId(attributes.getValue("neighborhoodid"));
				details.setAddress(attributes.getValue("address"));
				details.setCity(attributes.getValue("city"));
				details.setState(attributes.getValue("state"));
				details.setPostalCode(attributes.getValue("postalcode"));
				details.setWebsiteUrl(attributes.getValue("url"));
				details.setMenuUrl(attributes.getValue("menuurl"));
				details.setLatitude(attributes.getValue("latitude"));
				details.setLongitude(attributes.getValue("longitude"));
			}
		}
	}

	@Override
	public RestaurantDetails getResult() {
		return details;
	}

}
