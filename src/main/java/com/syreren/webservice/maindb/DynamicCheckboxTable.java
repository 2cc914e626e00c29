package com.syreren.webservice.maindb;

import android.graphics.Color;

/**
 * Table and column names of the Dynamic Checkbox Table.
 */
public final class DynamicCheckboxTable {	
	// Dynamic Checkbox
	public static final String TABLE_NAME = "DynCheckbox";	
	/**
	 * UUID is the key of each checkbox row.
	 */
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_DISPLAY_TEXT = "DisplayText";
	public static final String COLUMN_DEFAULT_STATE = "DefaultState";
	public static final String COLUMN_MANDATORY = "Mandatory";
	public static final String COLUMN_ERROR_COLOR = "ErrorColor";
	public static final String COLUMN_ALIGNMENT = "Alignment";
	
	/**
	 * Integer 0/1 values for DefaultState and Mandatory.
	 */
	public static final class LogicType {
		public static final int FALSE	= 0;
		public static final int TRUE	= 1;
	}
	
	/**
	 * Alignment values stored in the Dynamic Checkbox Table.
	 */
	public static final class Alignment {
		/**
		 * Same 0, 1, 2 numbering as DynamicButtonTable.TextAlignment.
		 */
		public static final int CENTER	= 0;
		public static final int LEFT	= 1;
		public static final int RIGHT	= 2;
	}
	
	/**
	 * Parse a color value from a string. Colors are a comma separated list of float values
	 * with either 3 values interpreted as RGB or 4 values interpreted as RGBA. To get the
	 * value, it is divided by 1.0 and multiplied by 255.
	 *
	 * @param color		The string value of the color to parse.
	 * @returns			The color as an integer.
	 * @throws IllegalArgumentException	Invalid string, expecting a comma separated list of floating point numbers.
	 */
	public static int getColor(String color) throws IllegalArgumentException {
		/* Split into its sub colors */
		String[] rgba = color.split(",");
		/* Parse into floats */
		double[] floats = new double[rgba.length];

		// A null color throws NullPointerException from split before this point. split drops
		// trailing empty strings, so "1,0,0," parses as three values, while "1,,0" fails here.
		try {
			/* Parse each float */
			for (int i = 0; i < rgba.length; i++) {
				floats[i] = Double.valueOf(rgba[i]);
			}
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid color string. Expected in format 'r,g,b,a' " +
	    			"with values from 0.0 to 1.0, but found '" + color + "'.", e);	
		}
		
		/* If there are 4 values, interpret as RGBA, otherwise RGB*/
		if (floats.length == 4) {
			// Argument order is alpha, red, green, blue, so the fourth value goes first. The cast
			// truncates: "1.0,0.5,0,0.5" gives alpha 127, red 255, green 127, blue 0.
			return Color.argb(
						(int)(floats[3] * 255.0),
						(int)(floats[0] * 255.0),
						(int)(floats[1] * 255.0),
						(int)(floats[2] * 255.0));
		} else if (floats.length == 3) {
			// Example: "0,0,1" gives red 0, green 0, blue 255.
			return Color.rgb(
						(int)(floats[0] * 255.0),
						(int)(floats[1] * 255.0),
						(int)(floats[2] * 255.0));
		}
		/* Incorrect format */
		else {
			// Any count other than 3 or 4 values ends here.
			throw new IllegalArgumentException("Invalid color string. Expected in format 'r,g,b,a' " +
	    			"with values from 0.0 to 1.0, but found '" + color + "'.");
		}
	}

}
