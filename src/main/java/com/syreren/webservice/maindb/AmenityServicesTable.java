/*
 * Names the AmenityServices table and its many columns. It also defines two integer code sets:
 * LogicType, with false and true stored as 0 and 1, and TimeType, with codes for minutes, hours
 * and days.
 */
package com.syreren.webservice.maindb;

public final class AmenityServicesTable {
	// Amenity Services
	public static final String TABLE_NAME = "AmenityServices";
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_PARENT_ID = "ParentID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_IMAGE_URL = "ImageURL";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_AVAILABLE = "Available";
	public static final String COLUMN_RESERVABLE = "Reservable";
	public static final String COLUMN_REASON = "Reason";
	public static final String COLUMN_TERMS = "Terms";
	public static final String COLUMN_ADVANCED = "Advanced";
	public static final String COLUMN_MINIMUM = "Minimum";
	public static final String COLUMN_MAXIMUM = "Maximum";
	public static final String COLUMN_INCREMENT = "Increment";
	public static final String COLUMN_UNITS = "Units";
	public static final String COLUMN_ADVANCE_MINIMUM = "AdvanceMinimum";
	public static final String COLUMN_ADVANCE_MIN_UNITS = "AdvanceMinUnits";
	public static final String COLUMN_ADVANCE_MAXIMUM = "AdvanceMaximum";
	public static final String COLUMN_ADVANCE_MAX_UNITS = "AdvanceMaxUnits";
	public static final String COLUMN_ATTACHMENT_ID = "AttachmentID";
	public static final String COLUMN_ATTACHMENT_NAME = "AttachmentName";
	public static final String COLUMN_ATTACHMENT_URL = "AttachmentURL";
	public static final String COLUMN_ATTACHMENT_TEXT = "AttachmentText";
	
	/**
	 * Flag encoding for this table: 0 for false, 1 for true.
	 */
	public static final class LogicType {
		public static final int FALSE = 0;
		public static final int TRUE = 1;
	}
	
	/**
	 * These codes start at 1, so a stored 0 matches no unit. The value 1 is also LogicType.TRUE,
	 * so the column being read, not the number, decides which set applies.
	 */
	public static final class TimeType {
		public static final int MINUTES	= 1;
		public static final int HOURS	= 2;
		public static final int DAYS	= 3;
	}
}
