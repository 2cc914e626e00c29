/*
 * Names the DynCarouselPages table, whose rows pair a carousel UUID with a page UUID and a
 * DisplayOrder value.
 */
package com.syreren.webservice.maindb;

public class DynamicCarouselPagesTable {
	// Dynamic Carousel Pages Table
	public static final String TABLE_NAME = "DynCarouselPages";
	public static final String COLUMN_CAROUSEL_UUID = "CarouselUUID";
	public static final String COLUMN_PAGE_UUID = "PageUUID";
	public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";
}
