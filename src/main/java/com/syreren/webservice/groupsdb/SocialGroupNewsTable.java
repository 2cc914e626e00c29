/*
 * Names the SocialGroupNews table and its columns. The groups helper selects news rows by
 * COLUMN_GROUP_ID, and its raw queries count them per group as news.
 */
package com.syreren.webservice.groupsdb;

public final class SocialGroupNewsTable {
	// Social Group News
	public static final String TABLE_NAME = "SocialGroupNews";
	public static final String COLUMN_GROUP_ID = "SocialGroupID";
	public static final String COLUMN_ID = "PageID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_CONTENT = "Content";
	public static final String COLUMN_CREATE_DATE = "CreatedOn";
	public static final String COLUMN_IS_PUBLIC = "Public";
	
	/**
	 * Integer encoding for flag values stored in this table: 0 for false and 1 for true.
	 */
	public static final class LogicType {
		public static final int FALSE	= 0;
		public static final int TRUE	= 1;
	}
}
