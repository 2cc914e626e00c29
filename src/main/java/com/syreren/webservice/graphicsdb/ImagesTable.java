package com.syreren.webservice.graphicsdb;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;

/**
 * Column names and decode helper for the Images table. COLUMN_IMAGE names the "Bytes" column, so
 * the constant and column names differ.
 */
public final class ImagesTable {
	// Images
	public static final String TABLE_NAME = "Images";
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_IMAGE = "Bytes";
	public static final String COLUMN_RGBA = "RGBA";
	
	/*******************************************************************************
	 * 
	 * Utility methods for Images Table Class
	 */
	
	/**
	 * Create a drawable from the passed in byte array.
	 * 
	 * @param	drawableBytes	Byte array containing an image
	 * @return	Drawable
	 */
	public static final Drawable getDrawable(byte[] drawableBytes) {
		// Stays null when no bytes are given. Drawable.createFromStream can also return null when
		// the bytes cannot be decoded, so callers must handle null.
		Drawable result = null;
		
		if (drawableBytes != null)
			result = Drawable.createFromStream(new ByteArrayInputStream(drawableBytes), "");
			
		return result;
	}
}
