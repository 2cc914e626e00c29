/*
 * Names the DynButtonFrameTargets table, whose rows each hold a button UUID together with a frame
 * UUID and a page UUID.
 */
package com.syreren.webservice.maindb;

public class DynamicButtonFrameTargetTable {
	// Dynamic Button Frame Targets Table
	public static final String TABLE_NAME = "DynButtonFrameTargets";
	public static final String COLUMN_BUTTON_UUID = "ButtonUUID";
	public static final String COLUMN_FRAME_UUID = "FrameUUID";
	public static final String COLUMN_PAGE_UUID = "PageUUID";
}
