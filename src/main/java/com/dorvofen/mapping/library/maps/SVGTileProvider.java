package com.dorvofen.mapping.library.maps;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.dorvofen.core.Config;
import com.dorvofen.core.PwLog;

import java.io.IOException;

/**
 * Renders one floor's SVG into map tiles of 512 px (256 × scale 2). A shared blank tile is served
 * where nothing should be drawn.
 */
public class SVGTileProvider implements TileProvider {

    private static final int BASE_TILE_SIZE = 256;
    private final Matrix mBaseMatrix;
    private final int mScale;
    private final int mDimension;
    private float[] referencePointsCoordinatesInZoom8;
    private Tile emptyTile;
    private final static String TAG = SVGTileProvider.class.getSimpleName();
    private SVG svg;
    private long mFloorId;
    private float mMinimumFloorZoomLevel;

    /**
     * Tile provider to create an SVG image if greater than {@code minimumFloorZoomLevel}.
     *
     * @param svgString the SVG string merged with the POI
     * @param sampling the resolution of the image
     * @param coordinates the points the top left, top right and bottom right corners of the SVG are mapped to
     * @param floorId the floor id the tile provider is created for
     * @param minimumFloorZoomLevel the zoom level below which empty tiles are returned
     * @throws IOException if the SVG can't be parsed
     * @throws IllegalArgumentException if an argument is empty, null or out of range
     */
    public SVGTileProvider(String svgString, float sampling, float[] coordinates, long floorId, float minimumFloorZoomLevel) throws IOException, IllegalArgumentException {

        if (TextUtils.isEmpty(svgString)) {
            throw new IllegalArgumentException("svgString can't be empty");
        }
        if (coordinates == null) {
            throw new IllegalArgumentException("coordinates can't be null");
        }
        // Floor ids must be positive, so -1 style sentinels are rejected here.
        if (floorId <= 0) {
            throw new IllegalArgumentException("floorId can't <= 0");
        }
        if (minimumFloorZoomLevel < 0) {
            throw new IllegalArgumentException("minimumFloorZoomLevel can't < 0");
        }

        mFloorId = floorId;
        mMinimumFloorZoomLevel = minimumFloorZoomLevel;

        // Set the scale relative top the base tile size (256)
        // Reduces artifacts on edges
        mScale = 2;
        mDimension = BASE_TILE_SIZE * mScale;

        referencePointsCoordinatesInZoom8 = coordinates;

        // One blank tile is built once and reused for every skipped request, which avoids
        // rendering and allocating per call.
        emptyTile = new Tile(mDimension, mDimension,
                EmptyTileGenerator.getInstance(1).getTileImageData());

        try {
            svg = SVG.getFromString(svgString);
            RectF viewBox = svg.getDocumentViewBox();
            if (viewBox == null) {
                // The viewBox size defines the polygon corners; without it the SVG can't be
                // placed, which callers see as an IOException like the parse errors below.
                throw new IOException("Could not place SVG: ViewBox missing");
            }

            // Create matrix mapping SVG viewBox coordinates to the reference coordinates
            mBaseMatrix = new Matrix();

            // Set the polygon in Float array format
            float[] mPolygon = {
                    // X Point A Y Point A
                    0f, 0f,
                    // X Point B Y Point B
                    viewBox.width(), 0f,
                    // X Point C Y Point C
                    viewBox.width(), viewBox.height()};

            // The SVG corners (0,0), (w,0) and (w,h) map to coordinates[0..5]: top-left, top-right
            // and bottom-right. Three point pairs give an affine transform, so coordinates needs
            // at least six floats.
            mBaseMatrix.setPolyToPoly(mPolygon, 0, coordinates, 0, 3);

        } catch (SVGParseException e) {
            PwLog.e(TAG, "Could not parse SVG: " + svgString);
            if (Config.DEBUG) {
                e.printStackTrace();
            }
            // Callers see every parse failure as an IOException carrying the original cause.
            throw new IOException(e);
        }
    }

    private boolean isCoordinatesOutOfSVG(int x, int y, int z) {
        // The reference coordinates are stored for zoom 8 and scale by 2^(z-8); at z=10 the scale
        // is 4, so x=100 becomes 400. Below zoom 8 the int cast gives 0, so only tiles within 2 of
        // the origin pass.
        int scale = (int) Math.pow(2, z - 8);
        // Indices 0,1 are the top-left corner and 4,5 the bottom-right. The ±2 margin keeps tiles
        // bordering the SVG from being dropped.
        return !(x >= referencePointsCoordinatesInZoom8[0] * scale - 2 && x <= referencePointsCoordinatesInZoom8[4] * scale + 2 &&
                y >= referencePointsCoordinatesInZoom8[1] * scale - 2 && y <= referencePointsCoordinatesInZoom8[5] * scale + 2);
    }

    @Override
    public Tile getTile(int x, int y, int z) {

        // z is an int compared with a float, so a threshold of 15.5 first draws at zoom 16.
        if (z < mMinimumFloorZoomLevel) {
            return emptyTile;
        }

        if (isCoordinatesOutOfSVG(x, y, z)) {
            return emptyTile;
        }

        // A fresh generator per call means no bitmap or stream is shared between calls. cleanUp
        // releases the bitmap right after encoding.
        TileGenerator generator = new TileGenerator(mDimension, mScale, svg, mBaseMatrix);
        byte[] data = generator.getTileImageData(x, y, z);
        generator.cleanUp();
        return new Tile(mDimension, mDimension, data);
    }
}
