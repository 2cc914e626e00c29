/*
 * Names the SocialGroupPhotoAlbums table and its columns. The groups helper selects album rows by
 * COLUMN_GROUP_ID, and its raw queries count them per group under the alias photos.
 */
package com.syreren.webservice.groupsdb;

public final class SocialGroupAlbumsTable {
	// Social Group Photo Albums
	public static final String TABLE_NAME = "SocialGroupPhotoAlbums";
	public static final String COLUMN_GROUP_ID = "SocialGroupID";
	public static final String COLUMN_ALBUM_ID = "AlbumID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_PHOTO_COUNT = "PhotoCount";
	public static final String COLUMN_VIEW_COUNT = "ViewCount";
}
