/*
 * Renders an SVG into one square PNG map tile. The constructor allocates an ARGB bitmap and a byte
 * buffer; getTileImageData draws the SVG through a matrix shifted to the tile's x, y and zoom,
 * then returns PNG bytes; cleanUp recycles the bitmap and nulls the fields, so no render call may
 * follow it.
 */
package com.dorvofen.mapping.library.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.caverock.androidsvg.SVG;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Creates a PNG image of tiles
 */
public class TileGenerator {

    private final static String TAG = TileGenerator.class.getSimpleName();

    protected int mDimension;

    protected int mScale;

    protected Matrix mBaseMatrix;

    protected Bitmap mBitmap;

    protected ByteArrayOutputStream mStream;

    private SVG mSvg;

    public TileGenerator(int dimension, int scale, SVG svg, Matrix baseMatrix) {
        mDimension = dimension;
        mScale = scale;
        mBaseMatrix = baseMatrix;
        mBitmap = Bitmap.createBitmap(mDimension, mDimension, Bitmap.Config.ARGB_8888);
        // Initial capacity covers an uncompressed ARGB bitmap: a 512 dimension gives 512 × 512 × 4
        // = 1,048,576 bytes.
        mStream = new ByteArrayOutputStream(mDimension * mDimension * 4);
        mSvg = svg;

    }

    public void setDimension(int dimension) {
        mDimension = dimension;
    }

    public void setScale(int scale) {
        mScale = scale;
    }

    public void setSvg(SVG svg) {
        mSvg = svg;
    }

    public void setBaseMatrix(Matrix baseMatrix) {
        mBaseMatrix = baseMatrix;
    }

    public byte[] getTileImageData(int x, int y, int z) {
        
        // Resetting keeps bytes from an earlier call out of this tile's output.
        mStream.reset();
        Matrix checkMatrix = new Matrix(mBaseMatrix);
        // For example, scale 2 at zoom 3 gives 2 × 8 = 16.
        float zoomScale = (float) (mScale * Math.pow(2f, z));
        checkMatrix.postScale(zoomScale, zoomScale);
        // Shifts the tile's own pixel block to the bitmap origin: x = 3 with dimension 512 moves
        // drawing left by 1536 pixels.
        checkMatrix.postTranslate(-x * mDimension, -y * mDimension);
        // Clears to transparent so earlier drawing on the reused bitmap does not show through.
        mBitmap.eraseColor(0);

        Canvas canvas;
        canvas = new Canvas(mBitmap);
        canvas.setMatrix(checkMatrix);
        mSvg.renderToCanvas(canvas);
        mBitmap.compress(Bitmap.CompressFormat.PNG, 0, mStream);

        try {
            return mStream.toByteArray();
        } finally {
            try {
                mStream.close();
            } catch (IOException e) {
                Log.e(TAG, "Error while closing tile byte mStream.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Clean up instance variables.
     */
    public void cleanUp() {
        mBitmap.recycle();
        mBitmap = null;
        mSvg = null;
        mBaseMatrix = null;
        mStream = null;
    }
}
