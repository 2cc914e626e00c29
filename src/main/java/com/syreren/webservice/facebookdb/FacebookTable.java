/*
 * Holds the name of a Posts table and its six column names as string constants, for use when
 * building queries.
 */
package com.syreren.webservice.facebookdb;

public class FacebookTable {
	
	public static final String TABLE_NAME = "Posts";
	public static final String POST_URL = "post_url";
	public static final String POST_ID = "post_id";
	public static final String ACTOR_ID = "actor_id";
	public static final String CREATED_TIME = "created_time";
	public static final String UPDATE_TIME = "update_time";
	public static final String MESSAGE = "message";
}
