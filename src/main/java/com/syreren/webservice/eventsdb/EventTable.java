/*
 * Names the events table and its columns as the exact strings used in SQL.
 */
package com.syreren.webservice.eventsdb;

public class EventTable {
	public static final String TABLE_NAME = "events";
	
	public static final String COLUMN_EVENTID  = "EventID";
	public static final String COLUMN_NAME     = "Name";
	public static final String COLUMN_THUUMBNAIL = "ThumbnailIURL";
	public static final String COLUMN_IMAGEURL = "ImageURL";
	public static final String COLUMN_HEADLINE = "Headline";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_SUB_DISCRIPTION = "SubDescription";
	public static final String COLUMN_ARTICLE_COPY = "ArticleCopy";
	/**
	 * Publish and removal dates are columns of their own, apart from StartDate and EndDate. Times
	 * are stored apart from dates, in StartTime and EndTime.
	 */
	public static final String COLUMN_PAGE_PUBLISH_DATE = "PagePublishDate";
	public static final String COLUMN_PAGE_REMOVAL_DATE = "PageRemovalDate";
	public static final String COLUMN_STARTDATE = "StartDate";
	public static final String COLUMN_ENDDATE = "EndDate";
	public static final String COLUMN_START_TIME = "StartTime";
	public static final String COLUMN_END_TIME = "EndTime";
	/**
	 * COLUMN_CONTENT maps to the column Center, so SQL must use the constant's value and not the
	 * field's name.
	 */
	public static final String COLUMN_CONTENT = "Center";
}
