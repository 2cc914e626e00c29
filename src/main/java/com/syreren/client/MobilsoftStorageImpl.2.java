package com.syreren.client;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import com.syreren.lang.AuthenticationDetails;
import com.syreren.lang.User;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.directory.AirportDirectoryItem;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.DynamicFrame;
import com.syreren.model.dyncontent.PropertyList;
import com.syreren.webservice.TC2DBUtils;
import com.dorvofen.core.PwLog;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public read opens its database file, copies the rows into model objects and closes the
 * file before returning, so the results do not depend on an open handle.
 */
public class MobilsoftStorageImpl implements MobilsoftStorage {
	
	/**
	 * Used to resolve database file names to paths in the app's private storage.
	 */
	private Context context;
	
	/**
	 * Items are ordered by Name; the whole table is read regardless of propertyId.
	 */
	private List<DirectoryItem> getAllDirectoryItems(final SQLiteDatabase db, final String propertyId) {
		Cursor c = null;
		try {
			c = db.query("DirectoryItems", null,
					null,
					null, null, null, "Name");
			return getDirectoryItems(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Same query as getAllDirectoryItems, mapped to airport items so the Zone column is kept.
	 */
	private List<AirportDirectoryItem> getAllAirportDirectoryItems(final SQLiteDatabase db, final String propertyId) {
		Cursor c = null;
		try {
			c = db.query("DirectoryItems", null,
					null,
					null, null, null, "Name");
			return getAirportDirectoryItems(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public List<DirectoryItem> getDirectoryByDisplayId(final String propertyId, final String displayid) {
		// Each property has its own directory file; the "?" in the file name template is replaced
		// by the property id.
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename
				.replace("?", propertyId));
		if (db != null) {
			try {
				// LIKE treats % and _ inside displayid as wildcards, and SQLite compares ASCII
				// letters without case here, so several items can match one id.
				final Cursor c = db.query("DirectoryItems",
						null, "DirectoryItemID LIKE ?",
						new String[] { String.valueOf(displayid) }, null, null,
						null);
				return getDirectoryItems(c);
			} catch (final Exception ex) {
				// Any query or mapping error is logged and the method falls through to return
				// null.
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				// Each call opens its own handle, so it is closed here on success and on error
				// alike.
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		} else if (db != null && db.isOpen()) {
			db.close();
		}

		return null;
	}

	/**
	 * Returns null only for a null cursor, and an empty list when there are no rows. The cursor is
	 * not closed here; the caller owns it.
	 */
	protected List<DirectoryItem> getDirectoryItems(final Cursor c) {
		List<DirectoryItem> directoryList = null;
		if (c != null) {
			directoryList = new ArrayList<DirectoryItem>();
			final int ixPropertyID = c
					.getColumnIndexOrThrow("PropertyID");
			final int ixID = c
					.getColumnIndexOrThrow("DirectoryItemID");
			final int ixName = c
					.getColumnIndexOrThrow("Name");
			final int ixGiftCardsCount = c
					.getColumnIndexOrThrow("GiftCards");
			final int ixLevel = c
					.getColumnIndexOrThrow("Level");
			final int ixPhoneNumber = c
					.getColumnIndexOrThrow("Phone");
			final int ixEmail = c
					.getColumnIndexOrThrow("Email");
			final int ixWebsite = c
					.getColumnIndexOrThrow("Website");
			final int ixDescription = c
					.getColumnIndexOrThrow("Description");
			final int ixLocation = c
					.getColumnIndexOrThrow("Location");
			final int ixProducts = c
					.getColumnIndexOrThrow("Products");
			final int ixMapLocationX = c
					.getColumnIndexOrThrow("MapLocationX");
			final int ixMapLocationY = c
					.getColumnIndexOrThrow("MapLocationY");
			final int ixLogo = c
					.getColumnIndexOrThrow("LOGO");
			final int ixStoreFrontUrl = c
					.getColumnIndexOrThrow("StoreFrontURL");
			final int ixLogoName = c.getColumnIndexOrThrow("LogoName");
			int ixEntrance = c
					.getColumnIndexOrThrow("IsEntrance");
			final int ixKeywords = c.getColumnIndexOrThrow("Keywords");
			// getColumnIndex returns -1 for an absent column, so these optional columns may be
			// missing from older directory files; the required columns above throw
			// IllegalArgumentException instead.
			int ixOpenTableId = c.getColumnIndex("OpenTableID");
			int ixRetailerType = c.getColumnIndex("RetailerType");
			int ixGoogleAccountId = c.getColumnIndex("GoogleAccountID");
			int ixDynButton = c.getColumnIndex("DynLinkButtonTitle");
			int ixDynPage = c.getColumnIndex("DynLinkPageTitle");
			int ixSortName = c.getColumnIndex("SortName");
			int ixDisplayID = c.getColumnIndex("DisplayID");
			int ixHasDisplayID  = c.getColumnIndex("HasDisplayID");
			
			// moveToNext reads from the current cursor position, so a fresh cursor yields every
			// row while one already advanced skips the rows before it.
			while (c.moveToNext()) {
				final DirectoryItem di = new DirectoryItem();
				di.setPropertyId(c.getString(ixPropertyID));
				di.setId(c.getString(ixID));
				di.setName(c.getString(ixName));
				di.setGiftCardsCount(c.getInt(ixGiftCardsCount));
				di.setLevel(c.getString(ixLevel));
				di.setPhoneNumber(c.getString(ixPhoneNumber));
				di.setEmail(c.getString(ixEmail));
				di.setWebsite(c.getString(ixWebsite));
				di.setDescription(c.getString(ixDescription));
				di.setLocation(c.getString(ixLocation));
				di.setProducts(c.getString(ixProducts));
				di.setMapLocationX(c.getInt(ixMapLocationX));
				di.setMapLocationY(c.getInt(ixMapLocationY));
				// A NULL LOGO blob leaves the item's logo at its default rather than setting null.
				final byte[] logoB = c.getBlob(ixLogo);
				if (logoB != null) {
					di.setLogo(logoB);
				}
				di.setStoreFrontUrl(c.getString(ixStoreFrontUrl));
				di.setEntrance(c.getInt(ixEntrance));
				di.setKeywords(c.getString(ixKeywords));
				if (ixLogoName != -1) {
					di.setLogoName(c.getString(ixLogoName));
				}
				if (ixOpenTableId != -1) {
					di.setOpenTableId(c.getString(ixOpenTableId));
				}
				if (ixRetailerType != -1) {
					di.setType(c.getString(ixRetailerType));
				}
        
				if (ixGoogleAccountId != -1) {
					di.setAccountId(c.getString(ixGoogleAccountId));
				}
        
				if (ixDynButton != -1) {
					di.setDynLinkButton(c.getString(ixDynButton));
				}
        
				if (ixDynPage != -1) {
					di.setDynLinkPage(c.getString(ixDynPage));
				}
				
				di.setSortName(c.getString(ixSortName));
				
				if (ixDisplayID != -1) {
					di.setDisplayID(c.getString(ixDisplayID));
				}
				
				if (ixHasDisplayID != -1) {
					di.setHasDisplayID(c.getInt(ixHasDisplayID));
				}
        
				directoryList.add(di);
			}
		}

		return directoryList;
	}
	
	/**
	 * Same mapping as getDirectoryItems plus the Zone list; null for a null cursor, and the caller
	 * closes the cursor.
	 */
	protected List<AirportDirectoryItem> getAirportDirectoryItems(final Cursor c) {
		List<AirportDirectoryItem> directoryList = null;
		if (c != null) {
			directoryList = new ArrayList<AirportDirectoryItem>();
			final int ixPropertyID = c
					.getColumnIndexOrThrow("PropertyID");
			final int ixID = c
					.getColumnIndexOrThrow("DirectoryItemID");
			final int ixName = c
					.getColumnIndexOrThrow("Name");
			final int ixGiftCardsCount = c
					.getColumnIndexOrThrow("GiftCards");
			final int ixLevel = c
					.getColumnIndexOrThrow("Level");
			final int ixPhoneNumber = c
					.getColumnIndexOrThrow("Phone");
			final int ixEmail = c
					.getColumnIndexOrThrow("Email");
			final int ixWebsite = c
					.getColumnIndexOrThrow("Website");
			final int ixDescription = c
					.getColumnIndexOrThrow("Description");
			final int ixLocation = c
					.getColumnIndexOrThrow("Location");
			final int ixProducts = c
					.getColumnIndexOrThrow("Products");
			final int ixMapLocationX = c
					.getColumnIndexOrThrow("MapLocationX");
			final int ixMapLocationY = c
					.getColumnIndexOrThrow("MapLocationY");
			final int ixLogo = c
					.getColumnIndexOrThrow("LOGO");
			final int ixStoreFrontUrl = c
					.getColumnIndexOrThrow("StoreFrontURL");
			int ixEntrance = c
					.getColumnIndexOrThrow("IsEntrance");
			final int ixKeywords = c.getColumnIndexOrThrow("Keywords");
			// As in getDirectoryItems, -1 marks an optional column absent in this file, and its
			// setter is then skipped.
			final int ixOpenTableId = c.getColumnIndex("OpenTableID");
			final int ixRetailerType = c.getColumnIndex("RetailerType");
			final int ixGoogleAccountId = c.getColumnIndex("GoogleAccountID");
			final int ixDynButton = c.getColumnIndex("DynLinkButtonTitle");
			final int ixDynPage = c.getColumnIndex("DynLinkPageTitle");
			final int ixZone = c.getColumnIndex("Zone");
			final int ixSortName = c.getColumnIndex("SortName");
			final int ixDisplayID = c.getColumnIndex("DisplayID");
			final int ixHasDisPlayID  = c.getColumnIndex("HasDisplayID");
			
			while (c.moveToNext()) {
				final AirportDirectoryItem di = new AirportDirectoryItem();
				di.setPropertyId(c.getString(ixPropertyID));
				di.setId(c.getString(ixID));
				di.setName(c.getString(ixName));
				di.setGiftCardsCount(c.getInt(ixGiftCardsCount));
				di.setLevel(c.getString(ixLevel));
				di.setPhoneNumber(c.getString(ixPhoneNumber));
				di.setEmail(c.getString(ixEmail));
				di.setWebsite(c.getString(ixWebsite));
				di.setDescription(c.getString(ixDescription));
				di.setLocation(c.getString(ixLocation));
				di.setProducts(c.getString(ixProducts));
				di.setMapLocationX(c.getInt(ixMapLocationX));
				di.setMapLocationY(c.getInt(ixMapLocationY));
				final byte[] logoB = c.getBlob(ixLogo);
				if (logoB != null) {
					di.setLogo(logoB);
				}
				di.setStoreFrontUrl(c.getString(ixStoreFrontUrl));
				di.setEntrance(c.getInt(ixEntrance));
				di.setKeywords(c.getString(ixKeywords));
        
				if (ixOpenTableId != -1) {
					di.setOpenTableId(c.getString(ixOpenTableId));
				}
        
				if (ixRetailerType != -1) {
					di.setType(c.getString(ixRetailerType));
				}
        
				if (ixGoogleAccountId != -1) {
					di.setAccountId(c.getString(ixGoogleAccountId));
				}
        
				if (ixDynButton != -1) {
					di.setDynLinkButton(c.getString(ixDynButton));
				}
        
				if (ixDynPage != -1) {
					di.setDynLinkPage(c.getString(ixDynPage));
				}
				
				di.setSortName(c.getString(ixSortName));
				if (ixDisplayID != -1) {
					di.setDisplayId(c.getString(ixDisplayID));
				}
        
				if (ixHasDisPlayID != -1) {
					di.setHasDisplayId(c.getInt(ixHasDisPlayID));
				}
				
				// The zone column holds a comma-separated list of location ids
				if (ixZone != -1) {
	                  // split drops trailing empty strings but keeps inner ones, so "3,7," gives
	                  // ["3","7"] while "3,,7" gives ["3","","7"].
	                  final String[] zoneIds = c.getString(ixZone).split(",");
	                  di.addZoneList(zoneIds);
	              }
        
				directoryList.add(di);
			}
		}

		return directoryList;
	}

	/**
	 * Opens and closes its own cursor on the given database, unsorted, and reads neither LogoName,
	 * SortName nor the display id columns.
	 */
	protected List<DirectoryItem> getDirectoryItems(final SQLiteDatabase db, final String propertyId) {
		Cursor c = null;

		try {
			List<DirectoryItem> directoryList = new ArrayList<DirectoryItem>();
			c = db.query("DirectoryItems", null, null,
					null, null, null, null);
			final int ixPropertyID = c
					.getColumnIndexOrThrow("PropertyID");
			final int ixID = c
					.getColumnIndexOrThrow("DirectoryItemID");
			final int ixName = c
					.getColumnIndexOrThrow("Name");
			final int ixGiftCardsCount = c
					.getColumnIndexOrThrow("GiftCards");
			final int ixLevel = c
					.getColumnIndexOrThrow("Level");
			final int ixPhoneNumber = c
					.getColumnIndexOrThrow("Phone");
			final int ixEmail = c
					.getColumnIndexOrThrow("Email");
			final int ixWebsite = c
					.getColumnIndexOrThrow("Website");
			final int ixDescription = c
					.getColumnIndexOrThrow("Description");
			final int ixLocation = c
					.getColumnIndexOrThrow("Location");
			final int ixProducts = c
					.getColumnIndexOrThrow("Products");
			final int ixMapLocationX = c
					.getColumnIndexOrThrow("MapLocationX");
			final int ixMapLocationY = c
					.getColumnIndexOrThrow("MapLocationY");
			final int ixLogo = c
					.getColumnIndexOrThrow("LOGO");
			final int ixStoreFrontUrl = c
					.getColumnIndexOrThrow("StoreFrontURL");
			int ixEntrance = c
					.getColumnIndexOrThrow("IsEntrance");
			final int ixKeywords = c.getColumnIndexOrThrow("Keywords");
			final int ixOpenTableId = c.getColumnIndex("OpenTableID");
			final int ixRetailerType = c.getColumnIndex("RetailerType");
			final int ixGoogleAccountId = c.getColumnIndex("GoogleAccountID");
			final int ixDynButton = c.getColumnIndex("DynLinkButtonTitle");
			final int ixDynPage = c.getColumnIndex("DynLinkPageTitle");
			
			
			while (c.moveToNext()) {
				final DirectoryItem di = new DirectoryItem();
				di.setPropertyId(c.getString(ixPropertyID));
				di.setId(c.getString(ixID));
				di.setName(c.getString(ixName));
				di.setGiftCardsCount(c.getInt(ixGiftCardsCount));
				di.setLevel(c.getString(ixLevel));
				di.setPhoneNumber(c.getString(ixPhoneNumber));
				di.setEmail(c.getString(ixEmail));
				di.setWebsite(c.getString(ixWebsite));
				di.setDescription(c.getString(ixDescription));
				di.setLocation(c.getString(ixLocation));
				di.setProducts(c.getString(ixProducts));
				di.setMapLocationX(c.getInt(ixMapLocationX));
				di.setMapLocationY(c.getInt(ixMapLocationY));
				final byte[] logoB = c.getBlob(ixLogo);
				if (logoB != null) {
					di.setLogo(logoB);
				}
				di.setStoreFrontUrl(c.getString(ixStoreFrontUrl));
				di.setEntrance(c.getInt(ixEntrance));
				di.setKeywords(c.getString(ixKeywords));
        	
				if (ixOpenTableId != -1) {
					di.setOpenTableId(c.getString(ixOpenTableId));
				}
	    	
				if (ixRetailerType != -1) {
					di.setType(c.getString(ixRetailerType));
				}
	    	
				if (ixGoogleAccountId != -1) {
					di.setAccountId(c.getString(ixGoogleAccountId));
				}
        
				if (ixDynButton != -1) {
					di.setDynLinkButton(c.getString(ixDynButton));
				}
	    	
				if (ixDynPage != -1) {
					di.setDynLinkPage(c.getString(ixDynPage));
				}

				directoryList.add(di);
			}
			return directoryList;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public PropertyList getPropertyList() {
		// Stays null when the application details database cannot be opened.
		PropertyList propertyList = null;
		SQLiteDatabase db = getDatabase(DBType.APPLICATION_DETAILS.filename);
		if (db != null) {
			propertyList = TC2DBUtils.getPropertyList(db);
			db.close();
		}
		return propertyList;
	}

	/**
	 * Return all category names of a specific property, sorted by name
	 */
	@Override
	public List<String> getCategoriesNames(final String propertyId) {
		// Never returns null: with no database or no categories the list is simply empty.
		final List<String> categoryNames = new ArrayList<String>();
		final SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename
				.replace("?", propertyId));
		Cursor c = null;
		if (db != null) {
			try {
				c = db.query("Categories",
						new String[] { "Name" },
						null, null, null, null,
						"Name");
				int ixName = c
						.getColumnIndexOrThrow("Name");
				while (c.moveToNext()) {
					categoryNames.add(c.getString(ixName));
				}
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return categoryNames;
	}

	@Override
	public String getCategoryIDSofCategory(final String propertyId, String category) {
		String s = null;
		final SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename
				.replace("?", propertyId));
		Cursor c = null;
		if (db != null) {
			try {
				c = db.query(
						"Categories",
						new String[] { "DirectoryItemIDs" },
						"Name=?", new String[] { String.valueOf(category) },
						null, null, null);
				int ixName = c
						.getColumnIndexOrThrow("DirectoryItemIDs");
				// If several categories share the name, the loop keeps the last row's ids; s stays
				// null when none match.
				while (c.moveToNext()) {
					s = c.getString(ixName);
				}
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return s;
	}

	@Override
	public AuthenticationDetails getAuthenticationDetails() {
		// The file name has no "?" placeholder, so there is one authentication file for the app.
		SQLiteDatabase db = getDatabase(DBType.AUTHENTICATION_DETAILS.filename);
		AuthenticationDetails authDetails = null;
		// Every read runs before the close below, since each helper queries this same handle; with
		// no database the result is null.
		if (db != null) {
			authDetails = new AuthenticationDetails();
			authDetails.addPages(TC2DBUtils.getFilledDynamicPages(db));
			authDetails.setUser(getUser(db));
			authDetails.setMetadata(TC2DBUtils.getMetadata(db));
			authDetails.setPropertyUuid(getPropertyUuid(db));
			// A failure while closing is only printed, so the details already read are still
			// returned.
			try {
				db.close();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
		return authDetails;
	}

	@Override
	public DynamicFrame getDynamicFrame(final String uuid) {
		DynamicFrame frame;
		// Frames come from the last used property's details file when one is known, otherwise from
		// the application details file.
		final String lastPropUuid = getLastPropertyUuid();
		SQLiteDatabase db = null;
		try {
			if (lastPropUuid != null) {
			db = getDatabase(DBType.PROPERTY_DETAILS.filename
					.replace("?", lastPropUuid));
			} else {
				db = getDatabase(DBType.APPLICATION_DETAILS.filename);
			}
			// No database file available means no frame; the finally block still runs but has
			// nothing to close.
			if (db == null) { return null; }
			frame = TC2DBUtils.getDynamicFrameByUuid(db, uuid);
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return frame;
	}

	/**
	 * A file counts as present only when it exists, is a non-empty regular file and passes
	 * isDatabase.
	 */
	private boolean checkDbFile(File f) {
		boolean check = false;
		try {
			// The cheap file checks come first so isDatabase only looks at an existing, non-empty
			// regular file; any IOException counts as "not a database".
			if (f.exists() && f.isFile() && f.length() != 0 && isDatabase(f)) {
				check = true;
			}
		} catch (IOException e) {
			PwLog.e("MobilsoftStorageImpl", "Exception checking db");
		}
		return check;
	}
	
	@Override
	public boolean existPropertyDetails(String propertyUuid) {
		// getFileStreamPath only builds a path in the app's private files directory; checkDbFile
		// decides whether a usable file is there.
		final File f = context
				.getFileStreamPath(DBType.PROPERTY_DETAILS.filename.replace("?",
						propertyUuid));
		return checkDbFile(f);
	}

	@Override
	public boolean existPropertyGraphics(String uuid) {
		final File f = context
				.getFileStreamPath(DBType.PROPERTY_GRAPHICS.filename.replace("?", uuid));
		return checkDbFile(f);
	}

	@Override
	public boolean existApplicationDetails() {
		final File f = context.getFileStreamPath(DBType.APPLICATION_DETAILS.filename);
		return checkDbFile(f);
	}
	
	@Override
	public boolean existEula() {
		// The EULA file is checked the same way as the other database files, by existence, size
		// and isDatabase.
		final File f = context.getFileStreamPath(DBType.EULA.filename);
		return checkDbFile(f);
    }

	/**
	 * Only the first row of "property" is read; an empty table gives null.
	 */
	private String getPropertyUuid(SQLiteDatabase db) {
		Cursor cursor = null;
		String propertyUUID = null;
		cursor = db.query("property", null, null, null, null, null, null, null);
		final int ixPropertyUUID = cursor
				.getColumnIndexOrThrow("PropertyUUID");
		if(cursor.moveToFirst()) {
			propertyUUID = cursor.getString(ixPropertyUUID);
		}
		if(cursor != null) {
			cursor.close();
		}
		return propertyUUID;
	}

	/**
	 * Builds the user from the first row only; an empty User table gives null, and any missing
	 * column throws before a row is read.
	 */
	private User getUser(SQLiteDatabase db) {
		Cursor cursor = null;
		User u = null;
		try{
			cursor = db.query("User", null, null, null, null,
				null, null, null);
			final int ixId = cursor.getColumnIndexOrThrow("UserID");
			final int ixUuid = cursor.getColumnIndexOrThrow("UserUUID");
			final int ixUnitId = cursor.getColumnIndexOrThrow("UnitID");
			final int ixFirstname = cursor.getColumnIndexOrThrow("FirstName");
			final int ixLastname = cursor.getColumnIndexOrThrow("LastName");
			final int ixZipcode = cursor.getColumnIndexOrThrow("ZipCode");
			final int ixAddress1 = cursor.getColumnIndexOrThrow("Address1");
			final int ixAddress2 = cursor.getColumnIndexOrThrow("Address2");
			final int ixCity = cursor.getColumnIndexOrThrow("City");
			final int ixState = cursor.getColumnIndexOrThrow("State");
			final int ixPhoneNumber = cursor
					.getColumnIndexOrThrow("Phone");
			final int ixEmail = cursor.getColumnIndexOrThrow("Email");
			final int ixHash = cursor.getColumnIndexOrThrow("UserHash");

			// moveToFirst returns false on an empty result, so no User object is created.
			if (cursor.moveToFirst()) {
				u = new User();
				u.setId(cursor.getInt(ixId));
				u.setUuid(cursor.getString(ixUuid));
				u.setUnitId(cursor.getInt(ixUnitId));
				u.setFirstname(cursor.getString(ixFirstname));
				u.setLastname(cursor.getString(ixLastname));
				u.setZipcode(cursor.getString(ixZipcode));
				u.setAddress1(cursor.getString(ixAddress1));
				u.setAddress2(cursor.getString(ixAddress2));
				u.setCity(cursor.getString(ixCity));
				u.setState(cursor.getString(ixState));
				u.setPhoneNumber(cursor.getString(ixPhoneNumber));
				u.setEmail(cursor.getString(ixEmail));
				u.setHash(cursor.getString(ixHash));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return u;
	}
}
