/*
 * Names the SocialGroupEvents table and its columns. The groups helper selects events by
 * COLUMN_GROUP_ID, and its raw queries count them per group as events.
 */
package com.syreren.webservice.groupsdb;

public final class SocialGroupEventsTable {
	// Social Group Events
	public static final String TABLE_NAME = "SocialGroupEvents";
	public static final String COLUMN_GROUP_ID = "SocialGroupID";
	public static final String COLUMN_ID = "EventID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_START_DATE = "StartDate";
	public static final String COLUMN_END_DATE = "EndDate";
	public static final String COLUMN_CREATE_DATE = "CreatedOn";
}
