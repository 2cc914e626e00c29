/*
 * Helpers for the map: spherical-Mercator conversion of latitude and longitude to pixels on a
 * single 256-pixel world tile, lookup and copying of tile images bundled under the maptiles asset
 * folder into app storage, and translation between Google Maps zoom values and five library zoom
 * levels. The asset listing is read once and kept in a static field shared by all callers.
 */
package com.dorvofen.mapping.library.maps;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapUtils {
    private static final String TILE_PATH = "maptiles";
    private static String[] mapTileAssets;

    public static final float GOOGLE_ZOOM_LEVEL_1 = 17f;
    public static final float GOOGLE_ZOOM_LEVEL_2 = 17.75f;
    public static final float GOOGLE_ZOOM_LEVEL_3 = 18.5f;
    public static final float GOOGLE_ZOOM_LEVEL_4 = 19.25f;
    public static final float GOOGLE_ZOOM_LEVEL_5 = 20f;

    public static float lat2y(double aLat) {
        // Mercator y at zoom 0 (2^0 = one 256 px tile): latitude 0 gives 128, and y falls toward 0
        // as latitude rises north.
        return (float) ((1 - Math.log(Math.tan(aLat * Math.PI / 180) + 1 / Math.cos(aLat * Math.PI / 180)) / Math.PI) / 2 * Math.pow(2, 0) * 256);
    }

    public static float lon2x(double lon) {
        // Maps -180..180 linearly onto 0..256; longitude 0 gives 128.
        return (float) ((lon + 180) / 360 * 256);
    }

    public static boolean hasTileAsset(Context context, String file) {
        boolean result = false;

        if (mapTileAssets == null) {
            try {
                mapTileAssets = context.getAssets().list(TILE_PATH);
            }
            catch (IOException e) {
                // A failed listing is cached as empty, so later calls report no tile assets
                // without retrying.
                mapTileAssets = new String[] {};
            }
        }

        for (String asset : mapTileAssets) {
            if (asset.equals(file)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static boolean copyTileAsset(Context context, String file) {
        boolean result = false;

        if (hasTileAsset(context, file)) {
            try (InputStream input = context.getAssets().open(TILE_PATH + File.separator + file);
                    FileOutputStream output = new FileOutputStream(getTileFile(context, file))) {
                byte[] buffer = new byte[1024];
                int size = 0;

                while((size = input.read(buffer)) > 0) {
                    output.write(buffer, 0, size);
                }

                output.close();
                result = true;
            } catch (IOException e) {
            }
        }

        return result;
    }

    public static File getTileFile(Context context, String file) {
        File tileDirectory = new File(context.getFilesDir(), TILE_PATH);

        if (!tileDirectory.exists()) {
            tileDirectory.mkdirs();
        }

        return new File(tileDirectory, file);
    }

    /**
     * Converts a Google Maps zoom level to the matching Pw zoom level (1 to 5), or -1 if below level 1.
     */
    public static final int convertToPwZoomLevel(float googleZoomLevel) {
        int pwZoomLevel = -1;
        if(googleZoomLevel >= GOOGLE_ZOOM_LEVEL_5) {
            pwZoomLevel = 5;
        } else if(googleZoomLevel >= GOOGLE_ZOOM_LEVEL_4) {
            pwZoomLevel = 4;
        } else if(googleZoomLevel >= GOOGLE_ZOOM_LEVEL_3) {
            pwZoomLevel = 3;
        } else if(googleZoomLevel >= GOOGLE_ZOOM_LEVEL_2) {
            pwZoomLevel = 2;
        } else if(googleZoomLevel > GOOGLE_ZOOM_LEVEL_1) {
            pwZoomLevel = 1;
        }
        return pwZoomLevel;
    }

    /**
     * Only exact values 1 to 5 map to their Google zoom; anything else, such as 2.5, uses
     * alternate. Adding 0.1 makes level 1 give 17.1, which convertToPwZoomLevel maps back to 1
     * rather than -1.
     */
    public static final float getMinimalZoomLevel(float zoom, float alternate) {
        float returnZoom = alternate;
        if (zoom == 1.0f) {
            returnZoom = GOOGLE_ZOOM_LEVEL_1;
        } else if (zoom == 2.0f) {
            returnZoom = GOOGLE_ZOOM_LEVEL_2;
        } else if (zoom == 3.0f) {
            returnZoom = GOOGLE_ZOOM_LEVEL_3;
        } else if (zoom == 4.0f) {
            returnZoom = GOOGLE_ZOOM_LEVEL_4;
        } else if (zoom == 5.0f) {
            returnZoom = GOOGLE_ZOOM_LEVEL_5;
        }
        return (returnZoom + 0.1f);
    }

}
