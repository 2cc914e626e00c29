package com.syreren.post;

import android.content.Context;

import com.syreren.delivery.service.AuxStorage;
import com.syreren.ui.graphic.GraphicMap;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * File and headers and storage keys for get Graphic
 *
 */
public class GraphicHttpPost extends HttpPost<GraphicMap> {

    public static String PATTERN_FILE_NAME = "Graphics";

    private String propertyUuid;

    /**
     * pass property uuid to super constructor and create file and headers
     *
     * @param propertyUuid - property uuid
     */
    public GraphicHttpPost(String propertyUuid) {
        // Requests version "1" of the graphics when no version is given.
        this(propertyUuid, "1");
    }

    /**
     * pass property uuid to super constructor and create file and headers
     *
     * @param propertyUuid - property uuid
     * @param version      - graphics version
     */
    public GraphicHttpPost(String propertyUuid, String version) {
        super(propertyUuid);
        // Kept exactly as passed, so it may be null. The base class stores "" instead of null.
        // getLoadedObject uses this copy.
        this.propertyUuid = propertyUuid;
        HeaderGroup headers = getHeaders();
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", propertyUuid));
        setUrl("GetGraphicsForProperty.aspx");
        // The request body becomes, for example, "Version=1".
        setParams("Version=" + version);
        // Makes the file name "Graphics" plus the base class uuid, e.g. "Graphics42".
        setPatternFileName(PATTERN_FILE_NAME);
    }

    /**
     * get Object from AuxStorage
     *
     * @param context - Context
     * @return GraphicMap - GraphicMap object
     */
    @Override
    public GraphicMap getLoadedObject(Context context) {
        return AuxStorage.getGraphics(context, propertyUuid);
    }
}
