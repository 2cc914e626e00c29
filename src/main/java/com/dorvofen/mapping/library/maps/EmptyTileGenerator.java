/*
 * Encodes a fully transparent square bitmap as PNG once and keeps the bytes in a static field, for
 * reuse as the data of an empty map tile. The bitmap is recycled right after encoding, so only the
 * byte array survives.
 */
package com.dorvofen.mapping.library.maps;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Class that controls the creation of an empty transparent tile.
 *
 */
public class EmptyTileGenerator {

    protected Bitmap mBitmap;
    protected ByteArrayOutputStream mStream;

    private static byte[] emptyImageData;
    private static EmptyTileGenerator instance;

    private EmptyTileGenerator(int tileSize) {
        mBitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        mStream = new ByteArrayOutputStream(tileSize * tileSize * 4);

        init();
    }

    /**
     * Only the first call's tileSize is used; later calls return the existing tile whatever size
     * they ask for.
     */
    public static EmptyTileGenerator getInstance(int tileSize) {
        if (instance == null) {
            instance = new EmptyTileGenerator(tileSize);
        }

        return instance;
    }

    private void init() {
        mBitmap.compress(Bitmap.CompressFormat.PNG, 0, mStream);

        try {
            emptyImageData = mStream.toByteArray();
        } finally {
            mBitmap.recycle();
            mBitmap = null;

            try {
                mStream.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * @return the tile image data of the empty tile
     */
    public byte[] getTileImageData() {
        return emptyImageData;
    }

}
