/*
 * Holds the DynFrames table name and its column-name strings. The class has no logic.
 */
package com.syreren.webservice.maindb;

public class DynamicFrameTable {

	public static final String TABLE_NAME = "DynFrames";
	public static final String COLUMN_PAGE_UUID = "PageUUID";
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_TRANSITION_TIME = "TransitionTime";
	public static final String COLUMN_SIZE = "Size";
	public static final String COLUMN_TRANSITION = "Transition";
	public static final String COLUMN_FRAME_NAME = "FrameName";
	/**
	 * A frame row carries PageUUID and FramesetUUID in addition to its own UUID.
	 */
	public static final String COLUMN_FRAMESET_UUID = "FramesetUUID";
	
}
