/*
 * Names the SocialGroupDocuments table and its columns. The groups helper lists a folder's
 * documents by matching COLUMN_FOLDER_ID to that folder's ID.
 */
package com.syreren.webservice.groupsdb;

public final class SocialGroupDocumentsTable {
	// Social Group Documents
	public static final String TABLE_NAME = "SocialGroupDocuments";
	public static final String COLUMN_GROUP_ID = "SocialGroupID";
	public static final String COLUMN_FOLDER_ID = "FolderID";
	public static final String COLUMN_ID = "DocumentID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_SIZE_KB = "Size";
	public static final String COLUMN_FEATURED = "Featured";
	public static final String COLUMN_UPLOAD_DATE = "UploadedOn";
	public static final String COLUMN_FILE_URL = "File";
	
	/**
	 * Integer encoding for flag values stored in this table: 0 for false and 1 for true.
	 */
	public static final class LogicType {
		public static final int FALSE	= 0;
		public static final int TRUE	= 1;
	}
}
