/*
 * Names the SocialGroups table and its columns. The helper's raw queries select every column from
 * it and join the other group tables on SocialGroupID. Those queries spell the table names out as
 * literals, so renaming a constant here does not change them.
 */
package com.syreren.webservice.groupsdb;

public final class SocialGroupsTable {
	// Social Groups
	public static final String TABLE_NAME = "SocialGroups";
	public static final String COLUMN_SOCIAL_GROUP_ID = "SocialGroupID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_THUMBNAIL_IMAGE_URL = "ThumbnailImage";
	public static final String COLUMN_MEDIUM_IMAGE_URL = "MediumImage";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_AM_I_MEMBER = "IAmMember";
	public static final String COLUMN_DATE_OF_CREATION = "CreatedOn";
	
	/**
	 * Integer encoding for flag values stored in this table: 0 for false and 1 for true.
	 */
	public static final class LogicType {
		public static final int FALSE = 0;
		public static final int TRUE = 1;
	}
}
