/*
 * Static helpers for map display: a zoom-range test, conversions between latitude/longitude and
 * Web Mercator pixel coordinates of a 256-pixel world at zoom 0, and a floor-name lookup.
 */
package com.dorvofen.mapping;

import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwFloor;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    public static boolean isInZoomLevel(int currentZoomLevel, float minZoomLevel, float maxZoomLevel) {
        // A maxZoomLevel below 1 means no upper limit: current 15 with min 10 and max 0 passes.
        return currentZoomLevel >= minZoomLevel && ((maxZoomLevel < 1) || (currentZoomLevel <= maxZoomLevel));
    }

    public static double lat2y(double aLat) {
        // Mercator projection at zoom level 0 onto a 256 pixel tile
        final double aZoom = 0;

        final double zoom = Math.pow(2, aZoom);
        // Latitude 0 gives tan 0 + 1/cos 0 = 1 and log 1 = 0, so y = 128, the middle of the world;
        // y grows southward.
        final double yTile = (1 - (Math.log(Math.tan(aLat * Math.PI / 180)
                + 1 / Math.cos(aLat * Math.PI / 180)) / Math.PI))
                / 2 * zoom * 256;

        return yTile;
    }

    public static double lon2x(double lon) {
        final double xTile = (lon + 180) / 360 * 256;

        return xTile;
    }

    public static double y2lat(double y) {
        final double y0 = 128;

        // Inverse of lat2y: y = 128 gives z = 1 and latitude 0.
        double z = Math.pow(Math.E, 2 * Math.PI * (1 - y / y0));
        double latRadius = Math.asin((z - 1) / (z + 1));
        return 180 * latRadius / Math.PI;
    }

    public static double x2lng(double x) {
        final double x0 = 256;

        return 360 * x / x0 - 180;
    }

    public static String findFloorNameById(long floorId, PwBuilding building) {
        if (building != null) {
            PwFloor floor = building.findFloorById(floorId);
            if (floor != null) {
                return floor.getName();
            }
        }
        // Null when no building is given or it has no floor with that id.
        return null;
    }
}
