package com.dorvofen.mapping;

import android.util.SparseArray;

import com.dorvofen.mapping.model.PwPointType;

/**
 * Result callback to handle the results of an async call to {@link com.dorvofen.mapping.PwMappingModule#getPOITypes(android.content.Context, PwOnPOITypesDownloadListener)}
 */
public interface PwOnPOITypesDownloadListener {

    /**
     * This function is called as a callback. You can access the POI Types information and metadata
     * 
     * @param poiTypeList
     *            - SparseArray with the POI Types
     */
    public void onSuccess(SparseArray <PwPointType> poiTypeList);

    /**
     * In case anything goes wrong this is the function called as a callback.
     */
    public void onFailed();

}
