package com.syreren.webservice.maindb;

import android.graphics.Color;

public final class DynamicChoiceTable {
	// Dynamic Choice Table
	public static final String TABLE_NAME = "DynChoice";
	/**
	 * COLUMN_DEFAULT_OPTION_UUID maps to "DefaultOption".
	 */
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_SIZE = "Size";
	public static final String COLUMN_MANDATORY = "Mandatory";
	public static final String COLUMN_DEFAULT_OPTION_UUID = "DefaultOption";
	public static final String COLUMN_ERROR_COLOR = "ErrorColor";
	public static final String COLUMN_ALIGNMENT = "Alignment";
	
	/**
	 * Integer 0/1 values for the Mandatory column.
	 */
	public static final class LogicType {
		public static final int FALSE	= 0;
		public static final int TRUE	= 1;
	}
	
	/**
	 * Same 0, 1, 2 numbering as the checkbox Alignment class.
	 */
	public static final class Alignment {
		public static final int CENTER	= 0;
		public static final int LEFT	= 1;
		public static final int RIGHT	= 2;
	}
	

	/**
	 * Parse a size value from a string. The size is a comma separated list
	 * whose first two values are read as integers.
	 *
	 * @param size		The string value of the size to parse.
	 * @returns			The size in an array of length 2.
	 */
	public static int[] getSize(String size) {
		// Example: "120,40" gives {120, 40}, and values after the second are ignored. Fewer than
		// two values throws ArrayIndexOutOfBoundsException. Integer.valueOf does not trim, so
		// "120, 40" throws NumberFormatException, which is not wrapped.
		return new int[] {Integer.valueOf(size.split(",")[0]), Integer.valueOf(size.split(",")[1])};
	}
	

	/**
	 * Parse a color value from the database  value from a string. The color is a comma separated 
	 * list of float values with either 3 values interpreted as RGB or 4 values interpreted as RGBA. 
	 * To get the value, it is divided by 1.0 and multiplied by 255.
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

		// A null color throws NullPointerException from split. Trailing empty fields are dropped
		// by split, and an empty middle field fails parsing here.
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
			// Alpha, the fourth value, is passed first. Truncation means 0.5 becomes 127, not 128.
			return Color.argb(
						(int)(floats[3] * 255.0),
						(int)(floats[0] * 255.0),
						(int)(floats[1] * 255.0),
						(int)(floats[2] * 255.0));
		} else if (floats.length == 3) {
			// Three values are read as red, green, blue with full alpha.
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
