package com.syreren.ui.maps;

import android.content.Context;

import com.syreren.delivery.model.PropertyDetails;
import com.syreren.delivery.service.AuxStorage;

import org.apache.http.message.BasicHeader;

/**
 * The request for a property's details (in the older XML form) and the name of the file that
 * keeps them.
 */
public class PropertyDetailsHttpPost extends HttpPost<PropertyDetails> {

	public static String PATTERN_FILE_NAME = "PropertyDetails";

	public PropertyDetailsHttpPost(String propertyUuid) {
		super(propertyUuid);
		getHeaders().addHeader(new BasicHeader("Smpk-PropertyUUID", propertyUuid));
		setUrl("GetPropertyDetails.aspx");
		setPatternFileName(PATTERN_FILE_NAME);
	}

	@Override
	public PropertyDetails getLoadedObject(Context context) {
		return AuxStorage.getPropertyDetails(context, getPropertyUuid());
	}
}
