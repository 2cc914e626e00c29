/*
 * Names the SocialGroupPhotos table and its columns. The groups helper lists an album's photos by
 * COLUMN_ALBUM_ID, sorted by COLUMN_ORDER.
 */
package com.syreren.webservice.groupsdb;

public final class SocialGroupPhotosTable {
	// Social Group Photos
	public static final String TABLE_NAME = "SocialGroupPhotos";
	public static final String COLUMN_GROUP_ID = "SocialGroupID";
	public static final String COLUMN_ALBUM_ID = "AlbumID";
	public static final String COLUMN_PHOTO_ID = "PhotoID";
	public static final String COLUMN_LARGE_IMAGE_URL = "LargeImage";
	public static final String COLUMN_MEDIUM_IMAGE_URL = "MediumImage";
	public static final String COLUMN_THUMBNAIL_IMAGE_URL = "ThumbnailImage";
	public static final String COLUMN_DATE_OF_UPLOAD = "UploadedOn";
	public static final String COLUMN_VIEW_COUNT = "ViewCount";
	public static final String COLUMN_CAPTION = "Caption";
	/**
	 * Order is an SQL keyword, so the helper wraps this name in double quotes when sorting by it,
	 * and any raw query that uses it needs the same quoting.
	 */
	public static final String COLUMN_ORDER = "Order";
}
