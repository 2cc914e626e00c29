/*
 * Describes the request for one property's details: a header carrying the property uuid, the
 * endpoint, a version parameter and the name pattern of the stored response file. After the post
 * has run, getLoadedObject reads the stored details back from AuxStorage for the same uuid.
 */
package com.syreren.ui.maps;

import android.content.Context;

import com.syreren.delivery.model.PropertyDetails;
import com.syreren.delivery.service.AuxStorage;
import com.syreren.post.HttpPost;

import org.apache.http.message.BasicHeader;

/**
 * File, headers and request of the legacy XML property details, read back through AuxStorage.
 */
public class PropertyDetailsHttpPost extends HttpPost<PropertyDetails> {

    public static String PATTERN_FILE_NAME = "PropertyDetails";

    private String propertyUuid;

    public PropertyDetailsHttpPost(String propertyUuid) {
        // The uuid is handed to the base class too, and also kept here for the read-back in
        // getLoadedObject.
        super(propertyUuid);
        this.propertyUuid = propertyUuid;
        getHeaders().addHeader(new BasicHeader("Smpk-PropertyUUID", propertyUuid));
        setUrl("GetPropertyDetails.aspx");
        setParams("Version=1");
        setPatternFileName(PATTERN_FILE_NAME);
    }

    @Override
    public PropertyDetails getLoadedObject(Context context) {
        // Reads the stored copy rather than the response, so the result is whatever AuxStorage
        // holds for this uuid.
        return AuxStorage.getPropertyDetails(context, propertyUuid);
    }
}
