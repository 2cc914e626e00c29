package com.syreren.webservice.groupsdb;

import android.database.Cursor;

import com.syreren.webservice.DatabaseHelper;

/**
 * This is the actual helper class that is implemented to provide the
 * functionality in order to talk to the database.  In short, this is
 * where all the data is added, removed, updated, and droned out of
 * the SQLite Tables.
 */
public class SocialGroupsDatabaseHelper extends DatabaseHelper {
	// Social Group Markups
	public static final String DATABASE_NAME = "SocialGroupsDB";
	/**
	 * These four names must match the "as" aliases in the getSocialGroups and getSocialGroup
	 * queries. Cursor lookups by name fail if the two drift apart. "photos" counts photo album
	 * rows, not individual photos.
	 */
	public static final String COLUMN_PHOTO_COUNT = "photos";
	public static final String COLUMN_NEWS_COUNT = "news";
	public static final String COLUMN_EVENT_COUNT = "events";
	public static final String COLUMN_FOLDER_COUNT = "folders";	

	/**
	 * Constructor for the SocialGroupsDatabaseHelper.
	 */
	public SocialGroupsDatabaseHelper() {
		// Both constructors only delegate to DatabaseHelper.
		super();
	}
	
	/**
	 * Constructor for the SocialGroupsDatabaseHelper.  Allows the ability
	 * to create the database using a data array.
	 * 
	 * @param	data	The data array to create the database from.
	 */
	public SocialGroupsDatabaseHelper(byte[] data) {
		super(data);
	}
	
	/*******************************************************************************	
	 * 
	 * Social Groups Table Methods 
	 */
	
	@Override
	public String getDatabaseName() {
		// Returns this helper's database name for the DatabaseHelper base class.
		return DATABASE_NAME;
	}
	
	/**
	 * Query to get a list of all Social Groups.  
	 * 
	 * @return A Cursor object, which is positioned before the first entry.
	 */
	public Cursor getSocialGroups() {
		// The table names here are literal SQL text and do not come from the *Table constants.
		// Renaming a TABLE_NAME constant does not update this query. Each correlated count(0)
		// counts every child row for the group, and a group with no children gets 0. The cursor
		// belongs to the caller, who must close it.
		String query = "select *, " +
					   "(select count(0) from SocialGroupPhotoAlbums where SocialGroupPhotoAlbums.SocialGroupID=SocialGroups.SocialGroupID) as photos, " +
					   "(select count(0) from SocialGroupNews where SocialGroupNews.SocialGroupID=SocialGroups.SocialGroupID) as news, " +
					   "(select count(0) from SocialGroupEvents where SocialGroupEvents.SocialGroupID=SocialGroups.SocialGroupID) as events, " +
					   "(select count(0) from SocialGroupDocumentFolders where SocialGroupDocumentFolders.SocialGroupID=SocialGroups.SocialGroupID) as folders " +
					   "from SocialGroups";
		Cursor mCursor = getOpenDB().rawQuery(query, null);
		return mCursor;
	}
	
	/**
	 * Query to get the Social Groups whose IDs are listed.  
	 * 
	 * @param	SocialGroupID	Comma separated SocialGroupIDs of the Social Groups to retrieve.
	 * @return A Cursor object, which is positioned before the first entry. 
	 */
	public Cursor getSocialGroup(String SocialGroupID) {
		/* Bind each listed ID as its own parameter */
		String[] ids = SocialGroupID == null ? new String[0] : SocialGroupID.split(",");
		// Example: "3, 7" becomes ids {"3","7"} and placeholders "?,?". Trimming matters because
		// split keeps the space, and " 7" would not match. A null argument gives no IDs and no
		// placeholders.
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ids[i].trim();
			placeholders.append(i == 0 ? "?" : ",?");
		}
		// The count columns must stay the same as in getSocialGroups so both cursors expose the
		// same column set. The unqualified SocialGroupID in the outer where refers to
		// SocialGroups, the only table in its FROM clause.
		String query = "select *, " +
					   "(select count(0) from SocialGroupPhotoAlbums where SocialGroupPhotoAlbums.SocialGroupID=SocialGroups.SocialGroupID) as photos, " +
					   "(select count(0) from SocialGroupNews where SocialGroupNews.SocialGroupID=SocialGroups.SocialGroupID) as news, " +
					   "(select count(0) from SocialGroupEvents where SocialGroupEvents.SocialGroupID=SocialGroups.SocialGroupID) as events, " +
					   "(select count(0) from SocialGroupDocumentFolders where SocialGroupDocumentFolders.SocialGroupID=SocialGroups.SocialGroupID) as folders " +
					   "from SocialGroups where SocialGroupID IN (" + placeholders + ")";
		// The trimmed ids array is passed as the bind arguments, one value per "?".
		Cursor mCursor = getOpenDB().rawQuery(query, ids);
		return mCursor;
	}
	
	
	/*******************************************************************************
	 * 
	 * Social Group Photo Album Methods 
	 */
	
	/**
	 * Query to get a list of all SocialGroupAlbums for a given SocialGroupID.  
	 * 
	 * @param	SocialGroupID	The SocialGroupID of the Social Group.
	 * @return A Cursor object, which is positioned before the first entry.
	 */
	public Cursor getSocialGroupAlbums(int SocialGroupID) {
		// Null columns selects all columns. The int ID is bound as a String argument. No ordering
		// is requested, so row order is whatever SQLite returns.
		Cursor mCursor = getOpenDB().query(SocialGroupAlbumsTable.TABLE_NAME, null, 
		    		SocialGroupAlbumsTable.COLUMN_GROUP_ID + "=?", new String[] {String.valueOf(SocialGroupID)}, 
		    		null, null, null, null);
		return mCursor;  
	}
	
	/**
	 * Query to get a list of all SocialGroupPhotos for a given AlbumID.  
	 * 
	 * @param AlbumID The AlbumID of the Photo Album.
	 * @return A Cursor object, which is positioned before the first entry.
	 */
	public Cursor getSocialGroupPhotos(int AlbumID) {
		// Filters on AlbumID. The orderBy argument is passed to SQLite as written.
		Cursor mCursor = getOpenDB().query(SocialGroupPhotosTable.TABLE_NAME, null, 
			    	SocialGroupPhotosTable.COLUMN_ALBUM_ID + "=?", new String[] {String.valueOf(AlbumID)},
			    	null, null, "\"" + SocialGroupPhotosTable.COLUMN_ORDER + "\"", null);
			return mCursor;  
	}
	
	
	/*******************************************************************************
	 * 
	 * Social Group Document Methods 
	 */
	
	/**
	 * Query to get a list of all SocialGroupFolders for a given SocialGroupID.  
	 * 
	 * @param SocialGroupID The SocialGroupID of the Social Group.
	 * @return A Cursor object, which is positioned before the first entry.
	 */
	public Cursor getSocialGroupFolders(int SocialGroupID) {
		// Selects all folder columns for one group, bound as a String argument, with no ordering.
		Cursor mCursor = getOpenDB().query(SocialGroupFoldersTable.TABLE_NAME, null, 
		    		SocialGroupFoldersTable.COLUMN_GROUP_ID + "=?", new String[] {String.valueOf(SocialGroupID)},
		    		null, null, null, null);
		return mCursor;  
	}
	
	/**
	 * Query to get a list of all SocialGroupDocuments for a given FolderID.  
	 * 
	 * @param FolderID The FolderID of the Document Folder.
	 * @return A Cursor object, which is positioned before the first entry.
	 */
	public Cursor getSocialGroupDocuments(int FolderID) {
		// Filters on FolderID, not on group, so a folder ID must come from getSocialGroupFolders
		// first.
		Cursor mCursor = getOpenDB().query(SocialGroupDocumentsTable.TABLE_NAME, null, 
		    		SocialGroupDocumentsTable.COLUMN_FOLDER_ID + "=?", new String[] {String.valueOf(FolderID)}, 
		    		null, null, null, null);
		return mCursor;  
	}
	
	
	/*******************************************************************************
	 * 
	 * Social Group News Methods 
	 */
	
	/**
	 * Query to get a list of all SocialGroupNews for a given SocialGroupID.  
	 * 
	 * @param SocialGroupID The SocialGroupID of the Social Group.
	 * @return A Cursor object, which is positioned before the first entry.
	 */
	public Cursor getSocialGroupNews(int SocialGroupID) {
		// Selects all news columns for one group, with no ordering.
		Cursor mCursor = getOpenDB().query(SocialGroupNewsTable.TABLE_NAME, null, 
		    		SocialGroupNewsTable.COLUMN_GROUP_ID + "=?", new String[] {String.valueOf(SocialGroupID)}, 
		    		null, null, null, null);
		return mCursor;  
	}
	
	
	/*******************************************************************************
	 * 
	 * Social Group Event Methods 
	 */
	
	/**
	 * Query to get a list of all SocialGroupEvents for a given SocialGroupID.  
	 * 
	 * @param SocialGroupID The Social Group ID to find the group.
	 * @return A Cursor object, which is positioned before the first entry.
	 */
	public Cursor getSocialGroupEvents(int SocialGroupID) {
		// Selects all event columns for one group, with no ordering. As with every method here,
		// the caller must close the returned cursor.
		Cursor mCursor = getOpenDB().query(SocialGroupEventsTable.TABLE_NAME, null, 
		    		SocialGroupEventsTable.COLUMN_GROUP_ID + "=?", new String[] {String.valueOf(SocialGroupID)}, 
		    		null, null, null, null);
		return mCursor;
	}
	
	/**
	 * This is used to denote the boolean-like values stored in the Social Groups Table.
	 */
	public static final class LogicType {
		/**
		 * Same 0/1 values as the per-table LogicType classes.
		 */
		public static final int FALSE = 0;
		public static final int TRUE = 1;
	}
}
