package com.dorvofen.mapping;

import com.dorvofen.mapping.model.PwPoint;

import java.util.List;

/**
 * Result callback to handle the results of an async call to {@link PwMappingModule#getPoints(android.content.Context, long, PwOnPOIDataListener)}
 */
public interface PwOnPOIDataListener {
    /**
     * This function is called as a callback. The resulting List may be empty, or just not have POIs data; it is
     * null when the points could not be loaded.
     * 
     * @param pointList
     *            - List with PwPoint objects that will contain information about the POI
     */
    public void onSuccess(List<PwPoint> pointList);

}
