package com.syreren.lang;

/**
 * One row of an Images table: the graphic id, the image bytes and its colour. RGBA holds
 * "r,g,b[,a]" with values from 0.0 to 1.0, like the other colour columns.
 */
public class GraphicsImage {
    private final int id;
    private final byte[] blob;
    private final int argb;

    public GraphicsImage(int id, byte[] blob, int argb) {
        this.id = id;
        this.blob = blob;
        this.argb = argb;
    }

    public int getId() {
        return id;
    }

    public byte[] getBlob() {
        return blob;
    }

    public int getArgb() {
        return argb;
    }
}
