package com.syreren.meta;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Names of the Images table and its columns, plus a helper that turns a stored image BLOB into a
 * Drawable.
 */
public final class GraphicsImageTable {

	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "Images";

	/**
	 * Table column
	 */
	public static final String COLUMN_ID = "ID";

	/**
	 * Table column
	 */
	public static final String COLUMN_NAME = "Name";

	/**
	 * Table column
	 */
	public static final String COLUMN_IMAGE = "Bytes";

	/**
	 * Table column
	 */
	public static final String COLUMN_RGBA = "RGBA";

	/**
	 * Get image from input BLOB
	 * 
	 * @param bytes
	 *            - image BLOB
	 * @return image as Drawable, or null if bytes is null
	 */
	public static final Drawable getDrawable(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		InputStream is = new ByteArrayInputStream(bytes);
		// The result is null when the bytes do not decode as an image, so callers must still check
		// for null.
		return Drawable.createFromStream(is, "");
	}
}
