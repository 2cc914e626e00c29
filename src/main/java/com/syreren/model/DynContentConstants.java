/*
 * Defines the integer type codes for each kind of dynamic content element, such as buttons,
 * images, form inputs, maps and tables, so that code building or rendering elements can switch on
 * one shared number.
 */
package com.syreren.model;

/**
 * Class containing the type constants of the dynamic content elements.
 */
public final class DynContentConstants {
	// dynamic content constants
	public static final int DYNAMIC_CONTENT_BUTTON = 1;
	public static final int DYNAMIC_CONTENT_IMAGE = 2;
	public static final int DYNAMIC_CONTENT_PARAGRAPH = 3;
	public static final int DYNAMIC_CONTENT_PHONE_NUMBER = 4;
	public static final int DYNAMIC_CONTENT_WEB_LINK = 5;
	public static final int DYNAMIC_CONTENT_TEXT_FIELD = 6;
	public static final int DYNAMIC_CONTENT_TEXT_AREA = 7;
	public static final int DYNAMIC_CONTENT_DATE_TIME = 8;
	public static final int DYNAMIC_CONTENT_CHECK_BOX = 9;
	public static final int DYNAMIC_CONTENT_CHOICE = 10;
	public static final int DYNAMIC_CONTENT_PROPERTY_LIST = 11;
	public static final int DYNAMIC_CONTENT_USER_LOGIN = 12;
	public static final int DYNAMIC_CONTENT_ZIPCODE_FORM = 13;
	public static final int DYNAMIC_CONTENT_FRAMESET = 14;
	public static final int DYNAMIC_CONTENT_GALLERY = 15;
	public static final int DYNAMIC_CONTENT_GOOGLE_MAP = 16;
	public static final int DYNAMIC_CONTENT_MOVIE = 17;
	public static final int DYNAMIC_CONTENT_WEB = 18;
	public static final int DYNAMIC_CONTENT_IMAGE_STRIP = 19;
	public static final int DYNAMIC_CONTENT_SPACE = 20;
	public static final int DYNAMIC_CONTENT_PAGE_LIST = 21;
	public static final int DYNAMIC_CONTENT_CAROUSEL = 22;
	public static final int DYNAMIC_CONTENT_TABLE = 23;
	/**
	 * Codes run from 1 to 24 with no gaps or repeats; a new element type needs an unused value,
	 * because reusing one would make two types indistinguishable.
	 */
	public static final int DYNAMIC_CONTENT_TABLE_BUTTON = 24;
}
