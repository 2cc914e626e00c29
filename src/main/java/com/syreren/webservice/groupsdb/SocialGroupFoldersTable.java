/*
 * Names the SocialGroupDocumentFolders table. The groups helper selects folders by group ID and
 * counts them per group as folders.
 */
package com.syreren.webservice.groupsdb;

public final class SocialGroupFoldersTable {
	// Social Group Document Folders
	public static final String TABLE_NAME = "SocialGroupDocumentFolders";
	public static final String COLUMN_GROUP_ID = "SocialGroupID";
	/**
	 * Holds the same column name as SocialGroupDocumentsTable.COLUMN_FOLDER_ID, which the helper
	 * uses to list a folder's documents.
	 */
	public static final String COLUMN_ID = "FolderID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_DOCUMENT_COUNT = "DocumentCount";
}
