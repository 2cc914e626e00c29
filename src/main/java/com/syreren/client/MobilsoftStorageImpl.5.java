package com.syreren.client;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import com.syreren.delivery.model.Steps;
import com.syreren.delivery.model.Zone;
import com.syreren.model.Event;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.Offer;
import com.syreren.model.PropertyMap;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.maps.Retailer;
import com.syreren.model.salesandevets.Sales;
import com.syreren.ui.maps.XmlParser;
import com.syreren.utils.AuxDatabaseUtils;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Each data set is kept per property in its own SQLite file, named from a DBType template. Methods
 * open that file for each call and close it before returning.
 */
public class MobilsoftStorageImpl implements MobilsoftStorage {
	
	private static final String LOG_TAG = MobilsoftStorageImpl.class.getSimpleName();

	/**
	 * Only the first matching row becomes an Offer. Returns null when offerDb is null or nothing
	 * matches. LIKE treats % and _ in displayID as wildcards.
	 */
	private Offer getOfferByRetailerID(SQLiteDatabase offerDb, String displayID) {
		if (offerDb != null) {
			Cursor cursorEvents = offerDb.query("Sales", null, "RetailerID LIKE ?", new String[]{String.valueOf(displayID)}, null, null, null);
			try {
				if (cursorEvents.getCount() > 0) {
					if (cursorEvents.moveToFirst()) {
						Offer cart =new Offer();
						int columnHasSaleID=cursorEvents.getColumnIndex("SaleID");
						int columnHasRetailerID=cursorEvents.getColumnIndex("RetailerID");
						int columnHasname=cursorEvents.getColumnIndex("Name");
						int columnHasdescription=cursorEvents.getColumnIndex("Description");
						int columnHasstartdate=cursorEvents.getColumnIndex("StartDate");
						int columnHasenddate=cursorEvents.getColumnIndex("EndDate");
						int columnHasstarttime=cursorEvents.getColumnIndex("StartTime");
						int columnHasendtime=cursorEvents.getColumnIndex("EndTime");
						int columnHaspdflink=cursorEvents.getColumnIndex("pdf_link");
						int columnHasimageurl=cursorEvents.getColumnIndex("image_url");
						int columnHastermsandconditions=cursorEvents.getColumnIndex("terms_and_conditions");
						int columnHasattachment=cursorEvents.getColumnIndex("attachment");
						int columnHasretailerName=cursorEvents.getColumnIndex("retailer_name");
						int columnHasretailerLogo=cursorEvents.getColumnIndex("retailer_logo_url");
						int columnHasretailerSquareLogo=cursorEvents.getColumnIndex("retailer_logo_square_url");

							cart.setAttachment(cursorEvents.getString(columnHasattachment));
							cart.setDescription(cursorEvents.getString(columnHasdescription));
							cart.setEnddate(cursorEvents.getString(columnHasenddate));
							cart.setEndTime(cursorEvents.getString(columnHasendtime));
							cart.setImageUrl(cursorEvents.getString(columnHasimageurl));
							cart.setName(cursorEvents.getString(columnHasname));
							cart.setPdfLink(cursorEvents.getString(columnHaspdflink));
							cart.setRetailerID(cursorEvents.getString(columnHasRetailerID));
							cart.setRetailer_logo_square_url(cursorEvents.getString(columnHasretailerSquareLogo));
							cart.setRetailerLogoUrl(cursorEvents.getString(columnHasretailerLogo));
							cart.setRetailer_name(cursorEvents.getString(columnHasretailerName));
							cart.setSaleId(cursorEvents.getString(columnHasSaleID));
							cart.setStartDate(cursorEvents.getString(columnHasstartdate));
							cart.setStartTime(cursorEvents.getString(columnHasstarttime));
							cart.setTermsAndConditions(cursorEvents.getString(columnHastermsandconditions));
							return cart;
					}
					
				}

			} finally {
				if (cursorEvents != null) {
					cursorEvents.close();
				}

			}

		}
		return null;
	}
	
	/**
	 * Any exception is printed and turned into a null result. The database is closed either way.
	 */
	@Override
	public Offer getOfferByRetailerID(String propertyUuid, String displayID){
		// The "?" in the DBType file name is replaced by the property uuid, so each property has
		// its own offers file.
		SQLiteDatabase offerDb = getDatabase(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));
		try{
			return getOfferByRetailerID(offerDb, displayID);
		}catch(Exception ex){
			ex.printStackTrace();
		} finally {
			if (offerDb != null && offerDb.isOpen()) {
				offerDb.close();
			}
		}
		return null;
	}

	/**
	 * Get directory where the file write operations should take place
	 * or the directory from where files should be read.
	 * Uses the app's external files directory; if that is unavailable and
	 * external storage is mounted, a "Mobilsoft" directory on external storage;
	 * otherwise the internal device directory of the context.
	 */
	public static File getStorageDirectory(Context context) {
		File storageDirectory = context.getExternalFilesDir(null);

		String extStorageState = Environment.getExternalStorageState();
		if (storageDirectory == null && Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			storageDirectory = new File(Environment.getExternalStorageDirectory(), "Mobilsoft");
			storageDirectory.mkdir();
		}
		// This check also catches a failed mkdir above, whose result is ignored, and falls back to
		// internal storage.
		if (storageDirectory == null || !storageDirectory.exists() || !storageDirectory.isDirectory()) {
			storageDirectory = context.getFilesDir();
		}
		return storageDirectory;
	}

	public static PropertyMap getPropertyMap(Context context, String propertyUuid) {
		Log.d(LOG_TAG, "Get map for property with uuid=" + propertyUuid);
		Object stored = read(context, DBType.PROPERTY_MAPS.filename.replace("?", propertyUuid));
		if (stored == null) {
			return null;
		} else if (stored instanceof SQLiteDatabase) {
			SQLiteDatabase db = (SQLiteDatabase) stored;
			PropertyMap propertyMap = AuxDatabaseUtils.getPropertyMap(db, propertyUuid);
			// Closed here because the caller receives only the PropertyMap.
			db.close();
			return propertyMap;
		} else {
			// read returns either a database or the map XML as a String. Any other type fails this
			// cast.
			String mapXml = (String) stored;
			return XmlParser.processPropertyMap(mapXml);
		}
	}

	/**
	 * Uses an exact ZoneID match and only the first row. Any query error is logged and leaves
	 * retailer null.
	 */
	public static Retailer getRetailer(Context context, String propertyUuid, String zoneId){
		SQLiteDatabase turnByTurnDb =getDatabaseStatic(context, DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		Retailer retailer=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try {
				c = turnByTurnDb.query("Retailers", null, "ZoneID = ?", new String[]{String.valueOf(zoneId)}, null, null, null);
				int columnHasId=c.getColumnIndex("ID");
				int columnHasLevel=c.getColumnIndex("Level");
				int columnHasname=c.getColumnIndex("Name");
				int columnHasxpos=c.getColumnIndex("X");
				int columnHasypos=c.getColumnIndex("Y");
				int columnHaszone=c.getColumnIndex("ZoneID");

				if (c.moveToNext()) {
					retailer =new Retailer();
					retailer.setId(c.getString(columnHasId));
					retailer.setLevel(c.getString(columnHasLevel));
					retailer.setName(c.getString(columnHasname));
					retailer.setX((int) c.getInt(columnHasxpos));
					retailer.setY((int)  c.getInt(columnHasypos));
					retailer.setZoneID(c.getString(columnHaszone));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(LOG_TAG, "### Most likely a ZonID mismatch between Retailers and Zones tables.");
			} finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}
		if (retailer!=null) {
			Log.d(LOG_TAG, "### Returning retailer: \"" + retailer.getName() + "\" for ZoneID: "+ retailer.getZoneID());
		}
		return retailer;
	}
	
	@Override
	public Retailer getRetailerByretailerID(String propertyUuid, String retailerId) {
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		Retailer retailer=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try {
				// Unlike getRetailer, this uses LIKE, so % or _ in retailerId act as wildcards.
				c = turnByTurnDb.query("Retailers", null, "ID LIKE ?", new String[]{String.valueOf(retailerId)}, null, null, null);
				int columnHasId=c.getColumnIndex("ID");
				int columnHasLevel=c.getColumnIndex("Level");
				int columnHasname=c.getColumnIndex("Name");
				int columnHasxpos=c.getColumnIndex("X");
				int columnHasypos=c.getColumnIndex("Y");
				int columnHaszone=c.getColumnIndex("ZoneID");

				if (c.moveToNext()) {
					retailer =new Retailer();
					retailer.setId(c.getString(columnHasId));
					retailer.setLevel(c.getString(columnHasLevel));
					retailer.setName(c.getString(columnHasname));
					retailer.setX((int) c.getInt(columnHasxpos));
					retailer.setY((int)  c.getInt(columnHasypos));
					retailer.setZoneID(c.getString(columnHaszone));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}



		return retailer;
	}

	@Override
	public String getzoneId(DirectoryItem directoryItem, String propertyUuid){
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		String zoneid=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try {
				// A null directoryItem throws inside the try, so it is printed and null is
				// returned.
				c = turnByTurnDb.query("Retailers", new String[]{"ZoneID"}, "ID=?", new String[]{directoryItem.getId()}, null, null, null);
				int columnHasDisplayId=c.getColumnIndex("ZoneID");
				if (c.moveToNext()) {
					zoneid=c.getString(columnHasDisplayId);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}
		return zoneid;
	}


	@Override
	public String getRouteId(String startZone, String endzone, String propertyUuid){
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		String routeid=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try {
				// Zone order matters: a route is found only for this start/end pair, and only the
				// first RouteID is returned.
				c = turnByTurnDb.query("Routes", new String[]{"RouteID"}, "StartZone=? and EndZone=?", new String[]{startZone,endzone}, null, null, null);
				int columnHasDisplayId=c.getColumnIndex("RouteID");
				if (c.moveToNext()) {
					routeid=c.getString(columnHasDisplayId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}
		return routeid;
	}

	@Override
	public List<Steps> getTurnByTurnInformation(String routeid, String propertyUuid){
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		List<Steps> stepsList=new ArrayList<Steps>();
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c=null;
			try {
				// No orderBy is given, so steps come back in the table's row order, not sorted by
				// Step.
				c = turnByTurnDb.query("RouteSteps", new String[]{"DisplayText","Step","ZoneID","Zoom"}, "RouteID=?", new String[]{routeid}, null, null, null);
				int columnHaDisplaytext=c.getColumnIndex("DisplayText");
				int columnHasStep=c.getColumnIndex("Step");
				int columnHaZoneID=c.getColumnIndex("ZoneID");
				int columnHasZoom=c.getColumnIndex("Zoom");
				while(c.moveToNext()) {
					Steps steps=new Steps();
					steps.setStep(c.getInt(columnHasStep));
					steps.setZoneID(c.getString(columnHaZoneID));
					steps.setDisplayText(c.getString(columnHaDisplaytext));
					steps.setZoom(c.getString(columnHasZoom));
					// This opens and closes the same turn-by-turn file once per step, while the
					// outer handle is still open.
					Zone zone= getZoneInformation(c.getString(columnHaZoneID), propertyUuid);
					steps.setZone(zone);
					stepsList.add(steps);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
		}
		return stepsList;
	}

	public Zone getZoneInformation(String zoneid, String propertyUuid)
	{
		Hashtable<String,Zone> zonesInformation = new Hashtable<String, Zone>();
		SQLiteDatabase turnByTurnDb =getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		
		Zone zone=null;
		if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
			Cursor c = null;
			try
			{
				c = turnByTurnDb.query("Zones", new String[]{"X","Y","ZoneLevel", "ZoneID"}, "ZoneID=?", new String[]{zoneid}, null, null, null);
				int columnHasxpos=c.getColumnIndex("X");
				int columnHasypos=c.getColumnIndex("Y");
				int columnHasZonelevel=c.getColumnIndex("ZoneLevel");
				int columnHasZoneID=c.getColumnIndex("ZoneID");
				 // The Zone is created before any row is read, so an unknown zoneid yields an
				 // empty Zone rather than null; null comes only when the database is unavailable.
				 // With several matching rows, the last one wins because the same object is
				 // overwritten.
				 zone=new Zone();
				while(c.moveToNext())
				{
					String zoneID=c.getString(columnHasZoneID);
					zone.setZoneID(zoneID);
					zone.setXposition(c.getDouble(columnHasxpos));
					zone.setYposition(c.getDouble(columnHasypos));
					zone.setZoneLevel(c.getString(columnHasZonelevel));
					zonesInformation.put(zoneID, zone);
				}
			}
			catch (Exception e) {
				// the zone read so far is returned
			} finally {
				if (c != null) {
					c.close();
				}
				if (turnByTurnDb != null && turnByTurnDb.isOpen()) {
					turnByTurnDb.close();
				}
			}
			
		}
		return zone;
	}

	/**
	 * Uses the same file name as the turn-by-turn readers, so what is written here is what they
	 * later open.
	 */
	public OutputStream getPropertyTurnByTurnMapStream(String propertyUuid) {
		return getOutputStream(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
	}

	public OutputStream getPropertyOffersStream(String propertyUuid) {
		return getOutputStream(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));
	}


	@Override
	public Sales getSales(String propertyUuid) {

		Sales sales = new Sales();
		Cursor c = null;
		SQLiteDatabase db = null;
		// The first finally closes only the cursor, because db stays open for the metadata query
		// below. Any exception from getDatabase propagates to the caller.
		try {
			db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
			if (db != null) {
				c = db.query("sales", null, null, null, null, null, null);
				getSalesItems(c, sales);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		// Reset so the finally below never closes the sales cursor a second time.
		c = null;
		if ( db != null) {
			try {
				sales.setPropertyUuid(propertyUuid);
				c = db.query("metadata", null, null, null, null, null, null);
				int columnHasVersion = c.getColumnIndex("Version");
				int columnHasUpdateType = c.getColumnIndex("UpdateType");
				// If metadata has several rows, the last row's Version and UpdateType are kept.
				while(c.moveToNext())
				{
					sales.setVersion(c.getInt(columnHasVersion));
					sales.setUpdateType(c.getInt(columnHasUpdateType));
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
		return sales;
	}


	public Sales getFeaturedSales(String propertyUuid) {
		Sales sales = new Sales();
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
		if (db != null) {
			// Featured means the terms_and_conditions column holds the text 'true'.
			Cursor c = db.query("sales", null, "terms_and_conditions = 'true'", null, null, null, null);
			getSalesItems(c, sales);
			if (c != null) {
				c.close();
			}
			db.close();

			sales.setPropertyUuid(propertyUuid);

			if (sales == null || sales.getItems().size() == 0) {
				// Falls back to all sales when nothing is featured. This reopens the database,
				// which was already closed above.
				sales = getSales(propertyUuid);
			}
		}
		return sales;
	}

	@Override
	public String[] getSalesCategoryNames(String directoryID, String propertyUuid) {
		SQLiteDatabase directoryDB = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));
		// The pattern matches the id followed by a comma anywhere in the list, so directoryID "2"
		// matches "12,5," (via "12,"), while "5,12" has no comma after 12 and does not match 12.
		Cursor c = directoryDB.query("Categories", null, "DirectoryItemIDs like ?", new String[]{"%" + directoryID + ",%"}, null, null, null);
		int columnHasName = 0;
		String[] cats = null;
		// Returns null, not an empty array, when no category matches.
		if (c != null && c.getCount() > 0) {
			columnHasName = c.getColumnIndexOrThrow("Name");
			cats = new String[c.getCount()];
			while (c.moveToNext()) {
				// Positions run from 0 to getCount()-1, which is exactly the array's index range.
				cats[c.getPosition()] = c.getString(columnHasName);
			}
			c.close();
		}
		return cats;
	}

	@Override
	public Sales getSalesForCategory(String propertyUuid, String selectedName) {
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));

		
		// Stays null only when the directory database is unavailable. Otherwise an empty Sales is
		// returned.
		Sales sales = null;

		if (db != null) {
			sales = new Sales();
			// Rows are ordered by Name, and only the first category's ids are used.
			Cursor categoriesCursor = db.query("Categories", new String[] {"DirectoryItemIDs"}, "Name LIKE ?", new String[] {String.valueOf(selectedName)}, null, null, "Name");
		
			int columnHasDirectoyItemIDs = categoriesCursor.getColumnIndexOrThrow("DirectoryItemIDs");
		
			try {
				if (categoriesCursor.moveToNext()) {
					String directoryItemIDs = categoriesCursor.getString(columnHasDirectoyItemIDs);
					String[] splits = directoryItemIDs.split(",");
					
					// An all-comma value such as "," splits to zero elements, so this check is
					// what stops an empty loop from still swapping databases.
					if (splits != null && splits.length > 0) {
						
						
						// The directory database is closed here and db is pointed at the sales
						// database, so the finally block below closes whichever one db refers to
						// last.
						db.close();
						// from here on the sales database is used and closed below
						db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));

 
						// A retailer id listed twice in DirectoryItemIDs is queried twice.
						for (int i=0; i<splits.length; i++) {
							Cursor c = db.query("sales", null, "RetailerID = ?", new String[]{splits[i]}, null, null, null);
							try {
								if (c != null && c.getCount()>0) {
									getSalesItems(c, sales);
								}
							} finally	{
								if (c != null) {
								c.close();
								}
							}
						}

					}
				}

			} finally {
				if (categoriesCursor != null) {
					categoriesCursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}

		}
		return sales;
	}
	@Override
	public Sales getFavSales(String propertyUuid, String[] favList) {
		Sales sales = new Sales();
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
		if (db != null) {


			// favList must be non-null. An empty list gives an empty Sales with the uuid set.
			for (int i=0; i<favList.length; i++) {
				Cursor c = db.query("sales", null, "RetailerID = ?", new String[]{favList[i]}, null, null, null);
				try {
					// The cursor is handed to getSalesItems already positioned on its first row.
					if (c != null && c.moveToNext()) {
						getSalesItems(c, sales);

					}
				}  finally {
					if (c != null) {
					c.close();
					}
				}
			}
			sales.setPropertyUuid(propertyUuid);
			db.close();
		}
		return sales;
	}

	@Override
	public List<Event> getFavEvents(String propertyUuid, String[] favEventList) {
		List<Event> events = new ArrayList<Event>();
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));
		if (db != null) {


			for (int i=0; i<favEventList.length; i++) {
				Cursor c = db.query("events", null, "EventID = ?", new String[]{favEventList[i]}, null, null, null);
				try {
					if (c != null && c.moveToNext()) {
						// Only the first element of the list built from each cursor is kept, so
						// each favourite id adds at most one event.
						events.add(getEventList(c).get(0));

					}
				}  finally {
					if (c != null) {
						c.close();
					}
				}
			}

			db.close();
		}
		return events;
	}
}
