/*
 * Holds the DynPages table name, its column names, the page-layout and button-layout strings and
 * 0/1 flag values. It also turns stored color strings into packed Android color ints: getColor
 * splits on commas, parses each part as a double, scales it by 255, and picks argb or rgb by the
 * number of parts.
 */
package com.syreren.webservice.maindb;

import android.graphics.Color;

public final class DynamicPagesTable {

	/**
	 * Integer flag values for boolean columns, 0 and 1.
	 */
	public static final int FALSE = 0;
	public static final int TRUE = 1;
	public static final String TABLE_NAME = "DynPages";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_PAGE_TITLE = "Page_Title";
	public static final String COLUMN_BACKGROUND_IMAGE = "Background_Image";
	public static final String COLUMN_BACKGROUND_COLOR = "Background_Color";
	/**
	 * The constant name is spelled INAGE. Its value is "Background_Image_Layout".
	 */
	public static final String COLUMN_BACKGROUND_INAGE_LAYOUT = "Background_Image_Layout";
	public static final String COLUMN_RETURNABLE_FOR_SEARCH = "ReturnableForSearch";
	public static final String COLUMN_IS_MODAL = "IsModal";
	public static final String COLUMN_IS_LOBBY = "IsLobby";
	public static final String COLUMN_ERROR_MESSAGE = "ErrorMessage";
	public static final String COLUMN_SUCCESS_MESSAGE = "SuccessMessage";
	public static final String COLUMN_LANGUAGE = "Language";
	public static final String COLUMN_CONTENT_SPACING = "ContentSpacing";
	public static final String COLUMN_BUTTON_LAYOUT = "Button_Layout";
	public static final String COLUMN_PAGE_INSETS = "PageInsets";
	public static final String COLUMN_PAGE_LAYOUT = "Page_Layout";
	public static final String COLUMN_COLUMN_MODE = "ColumnMode";
	public static final String COLUMN_COLUMN_WIDTHS = "ColumnWidths";
    public static final String COLUMN_HAS_HELP = "HasHelp";
    public static final String COLUMN_HAS_HOME = "HasHome";
    public static final String COLUMN_HAS_NAVBAR = "HasNavbar";
    public static final String COLUMN_HAS_SETTINGS = "HasSettings";
    public static final String COLUMN_HAS_TOOLBAR = "HasToolbar";
	
	/**
	 * The layout to be used by the display page.
	 */
	public static final class PageLayout {
        public static final String ARTICLE_01 = "Article01";
        public static final String ARTICLE_04 = "Article04";
        public static final String ARTICLE_23 = "Article23";

    }
	
	/**
     * Possible values for the number of columns of buttons
     */
	public static final class ButtonLayout {
        public static final String ONE_COLUMN = "1Column";
        public static final String TWO_COLUMNS = "2Columns";
        public static final String THREE_COLUMNS = "3Columns";
        public static final String FOUR_COLUMNS = "4Columns";
        /**
         * Marked deprecated. The four column-count values above are the ones without that mark.
         */
        @Deprecated
        public static final String SINGLE_WIDE = "SingleWide";
        @Deprecated
        public static final String DOUBLE_WIDE = "DoubleWide";
	}
	
	/**
	 * Expects "r,g,b" or "r,g,b,a". Each part becomes (int)(255*value), which truncates, so
	 * "1,0.5,0,1" gives argb(255, 255, 127, 0). Three parts go through Color.rgb, which gives a
	 * fully opaque color. Any other count returns Color.TRANSPARENT, for example "1,0" or five
	 * parts. A null colorStr fails with NullPointerException at split.
	 */
	public static int getColor(String colorStr) throws IllegalArgumentException {
        // String.split drops trailing empty strings, so "1,0,0," has three parts. An empty string
        // yields one empty part, which then fails to parse.
        String[] splitColor = colorStr.split(",");
        double[] floatColor = new double[splitColor.length];
        for(int i=0; i<splitColor.length; i++) {
            try {
                // Double.valueOf ignores surrounding whitespace, so "1, 0.5, 0" parses. The 0.0 to
                // 1.0 range is not checked here.
                floatColor[i] = Double.valueOf(splitColor[i]);
            } catch(NumberFormatException e) {
                // The original NumberFormatException is kept as the cause.
                throw new IllegalArgumentException("Invalid color string. Expected in format 'r,g,b,a' with values from 0.0 to 1.0, but found '"+colorStr+"'.", e);
            }
        }
        if(floatColor.length == 4) {
            // Input order is r,g,b,a but Color.argb takes alpha first, so index 3 goes first.
            return Color.argb((int)(255*floatColor[3]), (int)(255*floatColor[0]), (int)(255*floatColor[1]), (int)(255*floatColor[2]));
        } else if(floatColor.length == 3) {
            return Color.rgb((int)(255*floatColor[0]), (int)(255*floatColor[1]), (int)(255*floatColor[2]));
        } else {
            return Color.TRANSPARENT;
        }
    }
	
}
