/*
 * Gathers shared constants: a debug switch and string keys that let separate parts of the app
 * store and look up values under one agreed name.
 */
package com.syreren.model;

/**
 * Class with some constants for the application.
 */
public class Constants {

	/**
	 * As a static final boolean, its value is compiled into callers, so changing it requires
	 * recompiling them.
	 */
	public static final boolean DEBUG = true;

	public static final String SHARED_PREF_OVERLAY = "DISPLAY_OVERLAY";

	public static final String OVERLAY_IN_DIRECTORY_SHOWN = "IN_DIRECTORY_SHOWN";

	public static final String SALE_IMAGE_URL = "IMAGE_URL";

	public static final String SALE_DESCRIPTION = "DESCRIPTION";

	public static final String SALE_HEADER_TITLE = "HEADER_TITLE";

	public static final String SALE_TITLE = "TITLE";

	public static final String SALE_RETAILER_ID = "RETAILER_ID";

	public static final String LANGUAGE_APP_UUID = "language_app_uuid";

}
