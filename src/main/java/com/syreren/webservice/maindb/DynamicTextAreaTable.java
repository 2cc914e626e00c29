/*
 * Holds the column names and value codes for the DynTextArea table, plus two static parsers for
 * its stored strings. getColor turns an ErrorColor string of three or four comma-separated
 * fractions into a packed Android color int: it scales each part by 255 and passes the parts to
 * android.graphics.Color. getSize splits a Size string into a two-element width/height int array.
 * The methods share no state and can be called in any order.
 */
package com.syreren.webservice.maindb;

import android.graphics.Color;

public final class DynamicTextAreaTable {
    // Columns: UUID, MaxLength, MinLength, Prompt, Size, Alignment, Prefill, PrefillTag, Mandatory, ErrorColor
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_MAX_LENGTH = "MaxLength";
    public static final String COLUMN_MIN_LENGTH = "MinLength";
    public static final String COLUMN_PROMPT = "Prompt";
    public static final String COLUMN_SIZE = "Size"; // Format: "width,height"
    public static final String COLUMN_ALIGNMENT = "Alignment";
    public static final String COLUMN_PREFILL = "Prefill";
    public static final String COLUMN_PREFILL_TAG = "PrefillTag";
    public static final String COLUMN_MANDATORY = "Mandatory"; // 0 - false, 1 - true
    public static final String COLUMN_ERROR_COLOR = "ErrorColor"; // Format: "r,g,b,a"

    public static final String TABLE_NAME = "DynTextArea";

    public static final class LogicType {
        public static final int FALSE = 0;
        public static final int TRUE = 1;
    }

    public static final class Alignment {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

    /**
     * Dotted keys that may be stored in the PrefillTag column, each naming a user attribute.
     */
    public static final class PrefillTag {
        public static final String USER_FIRST_NAME = "user.name.first";
        public static final String USER_LAST_NAME = "user.name.last";
        public static final String USER_EMAIL = "user.email";
        public static final String USER_PHONE_HOME = "user.phone.home";
        public static final String USER_PHONE_WORK = "user.phone.work";
        public static final String USER_CELLPHONE = "user.phone.cell";
        public static final String USER_OTHER_PHONE = "user.phone.other";
        public static final String USER_ADDRESS = "user.address";
        public static final String USER_CITY = "user.city";
        public static final String USER_STATE = "user.state";
        public static final String USER_ZIPCODE = "user.zip";
        public static final String USER_AGE = "user.age";
    }

    /**
     * Color string is in the format 'r,g,b,a' OR 'r,g,b' with each color string having values from 0.0 to 1.0
     * @param color String
     * @return Color color
     * @throws IllegalArgumentException if the string is not in one of the expected formats
     */
    public static int getColor(String color) throws IllegalArgumentException {
        // A string with no commas yields a single part, so it is rejected further down by the
        // length check. An empty string yields one empty part, which fails number parsing instead.
        String[] colorStrings = color.split(",");
        double[] colors = new double[colorStrings.length];
        for(int i = 0; i < colorStrings.length; i++) {
            try {
                // Double.valueOf ignores leading and trailing whitespace, so "1, 0.5, 0" parses
                // the same as "1,0.5,0".
                colors[i] = Double.valueOf(colorStrings[i]);
            } catch(NumberFormatException e) {
                // Re-throwing an exception while adding some more information
                throw new IllegalArgumentException("Invalid color string. Expected in" +
                        " format 'r,g,b,a' with values from 0.0 to 1.0, but found '" + color + "'.", e);
            }
        }
        int outputColor;
        // Four parts are read as r,g,b,a, but Color.argb takes alpha first, so part 3 moves to the
        // front. Example: "1,0,0,0.5" gives alpha 0.5*255 = 127.5, which the int cast truncates to
        // 127. Red becomes 255 and the other channels 0.
        if (colors.length == 4) {
            outputColor = Color.argb((int) (colors[3] * 255), (int) (colors[0] * 255), (int) (colors[1] * 255), (int) (colors[2] * 255));
        } else if (colors.length == 3) {
            // Three parts give an opaque color, because Color.rgb fixes alpha at 255.
            outputColor = Color.rgb((int) (colors[0]* 255), (int) (colors[1] * 255), (int) (colors[2] * 255));
        } else {
            // Any other part count is rejected, such as "1,0" or "1,0,0,1,0".
            throw new IllegalArgumentException("Invalid color string. Expected in" +
                    " format 'r,g,b,a' with values from 0.0 to 1.0, but found '" + color + "'.");
        }

        return outputColor;
    }

    // Column size is "width,height"
    public static int[] getSize(String size) {
        // Example: "300,120" gives {300, 120}. Parts after the second are ignored. A string
        // without a comma throws ArrayIndexOutOfBoundsException, and a non-integer part throws
        // NumberFormatException.
        int[] wh = {
                Integer.valueOf(size.split(",")[0]),
                Integer.valueOf(size.split(",")[1])
        };

        return wh;
    }
}
