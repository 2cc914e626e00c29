package com.dorvofen.mapping;

import com.dorvofen.mapping.model.PwBuilding;

/**
 * Result callback to handle the results of an async call to {@link PwMappingModule#getBuildingData(android.content.Context, long, PwOnBuildingDataListener)}
 */
public interface PwOnBuildingDataListener {

    /**
     * This function is called as a callback. You can assume the PwBuilding arrived within. Later you can access the
     * information available for a building you queried for.
     * 
     * @param data
     *            - Build containing all the information you may need
     */
    public void onSuccess(PwBuilding data);

    /**
     * In case anything goes wrong this is the function called as a callback. The errorMessage indicate the
     * reason.
     * 
     * @param errorMessage
     *            - A string explaining the possible reason for the error.
     */
    public void onFailed(String errorMessage);

}
