package com.dorvofen.mapping;

import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwFloor;
import com.dorvofen.mapping.model.PwPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility helpers are our Uncle bags full of helpful tricks :)
 */
public abstract class PwMappingUtils {

    /**
     * This function will return a list with the points of interest (POI) for a given level. Every point passed in is
     * marked as not in display.
     * 
     * @param level
     *            - Integer specifying the level for which you want to fetch the POIs
     * @param pointList
     *            - List of PwPoints
     * @return List of PwPoints that match the specified level filter
     */
    public static List<PwPoint> getPOIsForCurrentFloorLevel(int level, List<PwPoint> pointList) {

        // Always a new list, empty for null or empty input.
        List<PwPoint> reducedPoints = new ArrayList<PwPoint>();

        if (pointList == null || pointList.isEmpty()) {
            return reducedPoints;
        }

        for (PwPoint point : pointList) {
            // Clears the display flag on every input point, matching or not, so the caller's point
            // objects change.
            point.setInDisplay(false);
            if (point.isPOI() && point.getLevel() == level) {
                reducedPoints.add(point);
            }
        }

        return reducedPoints;
    }

    /**
     * This function can determine the floor for a specific level defined inside of building data.
     * 
     * @param level
     *            - Integer specifying the level for which you want to fetch the floor data
     * @param data
     *            - Building data which contains the floor
     * @return PwFloor that match the level filter
     */
    public static PwFloor getFloorByLevel(int level, PwBuilding data) {

        if (data == null) {
            throw new IllegalArgumentException("PwBuilding data should not be null");
        }

        // The first floor with the given level wins. Returns null when none matches or the
        // building has no floor list.
        ArrayList<PwFloor> floors = data.getFloors();

        if (floors != null) {
            for (PwFloor floor : floors) {
                if (floor.getLevel() == level) {
                    return floor;
                }
            }
        }

        return null;
    }

}
