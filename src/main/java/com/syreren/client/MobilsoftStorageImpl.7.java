package com.syreren.client;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;
import com.syreren.model.ApplicationDetails;
import com.syreren.model.Event;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.Offer;
import com.syreren.model.PropertyMap;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.flighttracker.Flight;
import com.syreren.model.parking.Lot;
import com.syreren.model.parking.Terminal;
import com.syreren.webservice.TC2DBUtils;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MobilsoftStorageImpl implements MobilsoftStorage {

	private Context context;
	private Flight flight;

	/**
	 * Names containing "?" are per-application templates: callers replace "?" with the application
	 * uuid, so "Directory_?.sqlite" with uuid "abc" opens "Directory_abc.sqlite". Names without
	 * "?" are shared by every application, and the replace call leaves them unchanged.
	 */
	public static enum DBType {
		PREFERENCES("Preferences.sqlite"), 
		APPLICATION_DETAILS("ApplicationDetails.sqlite"), 
		DIRECTORY("Directory_?.sqlite"),
		PROPERTY_SALES("PropertySales_?.sqlite"), 
		PROPERTY_DETAILS("PropertyDetails_?.sqlite"),
		PROPERTY_GRAPHICS("PropertyGraphics_?.sqlite"), 
		PROPERTY_MAPS("PropertyMaps_?.sqlite"),
		PROPERTY_MOVIES("PropertyMovies_?.sqlite"), 
		DYNAMIC_LIST("DynamicList_?.sqlite"), 
		WEATHER("Weather.sqlite"),
		PROPERTY_EVENTS("PropertyEvents_?.sqlite"), 
		PROPERTY_OFFERS("PropertyOffers_?.sqlite"),
                MOVIES("Movies.sqlite"),
		FACEBOOK("Facebook_?.sqlite"),
		TWITTER("Twitter_?.sqlite"), 
                INSTAGRAM("Instagram_?.sqlite"),
		FOURSQUARE("Foursquare_?.sqlite"),
		EULA("Eula.sqlite"),
		PROPERTY_TURNBYTURN_MAP("TurnMap_?.sqlite"), 
		AUTHENTICATION_DETAILS("AuthenticationDetails.sqlite"),
		USER_DETAILS("UserDetails.sqlite"), 
		USER_GRAPHICS("UserGraphics.sqlite"), 
		DEFAULT_GRAPHICS("DefaultGraphics.sqlite"),
		GOOGLE_PRODUCTS("GoolgeProducts.sqlite"), 
		SUPER_SEARCH("SuperSearch_Products_?.sqlite"), 
		JOB_DETAILS("GenericDB_?.sqlite"), 
		SHOPPING_LIST("ShoppingList_?.sqlite"),
		FLIGHT_ALERT_DATA("FlightAlertData.sqlite"),
		PARKING_MAP_DATA("ParkingMapData.sqlite"),
		PROCESS_FLIGHT_ALERT_DATA("ProcessFlightAlertData.sqlite"),
		FLIGHT_TRACKER_DATA("FlightTrackerData.sqlite"), 
		FLIGHT_MAP_POINTS("FlightMapPoints.sqlite"),
		PARKING_AVAILABILITY("ParkingAvailability.sqlite");

		public final String filename;

		private DBType(String filename) {
			this.filename = filename;
		}
	}

	@Override
	public ArrayList<DirectoryItem> getDirectoryNameByRetailrID(
			ArrayList<Offer> retailers, final String application_uuid) {

		Cursor c1 = null;
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));
		ArrayList<DirectoryItem> di = new ArrayList<DirectoryItem>();

		if (db != null) {

			// Runs one query per retailer and appends the results in retailer order. A repeated
			// retailer ID adds its items again, and a retailer with no matching row adds nothing.
			// A failure for one retailer is logged, and the loop goes on with the next.
			for (int i = 0; i < retailers.size(); i++) {

				c1 = db.query("DirectoryItems", null, "DirectoryItemID = ?",
						new String[] { String.valueOf(retailers.get(i).getRetailerID()) },
						null, null, null);

				try {
					if (c1.getCount() > 0 && c1.moveToFirst()) {
						final int name = c1.getColumnIndex("Name");
						final int directoryID = c1
								.getColumnIndex("DirectoryItemID");

						do {
							DirectoryItem ds = new DirectoryItem();
							ds.setName(c1.getString(name));
							ds.setId(c1.getString(directoryID));

							di.add(ds);
						} while (c1.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c1 != null)
						c1.close();
				
				}
				

			}
		}

		return di;
	}

	@Override
	public ArrayList<Event> getDistinctStartDates(final String application_uuid) {

		Cursor c = null;
		ArrayList<Event> dynamicEventsList = new ArrayList<Event>();
		Event event = null;
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_EVENTS.filename
				.replace("?", application_uuid));

		if (db != null) {
			// DISTINCT applies to the (StartDate, EndDate) pair, so one start date with two
			// different end dates gives two events. The order compares the stored values, so it is
			// only chronological if the stored format sorts that way.
			c = db.rawQuery("SELECT DISTINCT StartDate, EndDate FROM "
					+ "Events" + " ORDER BY " + "StartDate" + " DESC", null);

			try {
				if (c.getCount() > 0 && c.moveToFirst()) {
					final int start = c.getColumnIndex("StartDate");
					final int end = c.getColumnIndex("EndDate");

					do {
						event = new Event();
						event.setStartDate(c.getString(start));
						event.setEndDate(c.getString(end));
						if (event != null)
							dynamicEventsList.add(event);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
			}
		}

		return dynamicEventsList;
	}

	/**
	 * Unlike the list methods below, this returns an empty list, not null, when the database is
	 * unavailable or the query fails.
	 */
	@Override
	public List<String> getDistinctDirectoryIDs(String application_uuid) {
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		Cursor c = null;
		List<String> dynamicEventsList = new ArrayList<String>();

		if (db != null) {
			try {
				c = db.rawQuery(
						"SELECT DISTINCT DirectoryItemID FROM DirectoryItems",
						null);

				if (c.getCount() > 0 && c.moveToFirst()) {
					final int start = c.getColumnIndex("DirectoryItemID");
					do {
						dynamicEventsList.add(c.getString(start));
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return dynamicEventsList;
	}

	@Override
	public DirectoryItem getDirectoryByDirectoryId(String application_uuid,
			String DirectoryId) {

		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		if (db != null) {
			Cursor cursorEvents = null;
			try {
				cursorEvents = db.query("DirectoryItems", null,
						"DirectoryItemID=?", new String[] { String.valueOf(DirectoryId) },
						null, null, null);
				// get(0) throws when no row matches. The catch below logs it, and the method
				// returns null.
				return getDirectoryItems(cursorEvents).get(0);
			} catch (Exception ex) {
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
				if (cursorEvents != null) {
					cursorEvents.close();
				}
			}
		}

		return null;
	}

	@Override
	public void setUuidForLanguage(String appUuid) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// Stored under the key "uuid for language" in the default preferences. commit writes
		// synchronously before returning.
		editor.putString("uuid for language", appUuid);
		editor.commit();
	}

	

	public java.io.OutputStream getFlightAlertDataStream() {
		return getOutputStream(DBType.FLIGHT_ALERT_DATA.filename);
	}
	
	/**
	 * Writes to the same file as getProcessFlightAlertDataStream.
	 */
	public java.io.OutputStream getParseFlightAlertDataStream() {
		return getOutputStream(DBType.PROCESS_FLIGHT_ALERT_DATA.filename);
	}

	public java.io.OutputStream getParkingMapDataStream() {

		return getOutputStream(DBType.PARKING_MAP_DATA.filename);
	}

	public java.io.OutputStream getFlightTrackerDataStream() {
		return getOutputStream(DBType.FLIGHT_TRACKER_DATA.filename);
	}

	public java.io.OutputStream getFlightMapPointsStream() {
		return getOutputStream(DBType.FLIGHT_MAP_POINTS.filename);
	}

	public java.io.OutputStream getProcessFlightAlertDataStream() {
		return getOutputStream(DBType.PROCESS_FLIGHT_ALERT_DATA.filename);
	}

	public java.io.OutputStream getParkingAvailabilityStream() {
		return getOutputStream(DBType.PARKING_AVAILABILITY.filename);
	}
	
          /**
           * Returns false only when the database cannot be opened. Once it is open, the result is
           * true.
           */
          public boolean getFlightTrackerData() {

		SQLiteDatabase db = getDatabase(DBType.FLIGHT_TRACKER_DATA.filename);
		if (db == null) {
			return false;
		}

		List<DynamicPage> filledDynamicPages = TC2DBUtils
				.getFilledDynamicPages(db);
		ApplicationDetails appDetails = new ApplicationDetails(
				filledDynamicPages);
		appDetails.setMetadata(TC2DBUtils.getMetadata(db));
		
		
		appDetails.setLocationDistanceInMeters(getGPSLocationDistance(db));
		db.close();
		return true;
	}

	/**
	 * Returns null when the database is unavailable or any read fails, including a missing column,
	 * because getColumnIndexOrThrow throws. It returns an empty list when the terminal has no
	 * lots.
	 */
	@Override
	public List<Lot> getParkingAvailabilityForTerminal(int terminalId) {

		Cursor cursor = null;
		SQLiteDatabase db = getDatabase(DBType.PARKING_AVAILABILITY.filename);
		List<Lot> list = null;
		if (db != null && db.isOpen()) {
			try {
				list = new ArrayList<Lot>();

				cursor = db.query("Lots", null, "TerminalID=?",
						new String[] { Integer.toString(terminalId) }, null,
						null, null);

				int lotID = cursor.getColumnIndexOrThrow("LotId");
				int terminalID = cursor.getColumnIndexOrThrow("TerminalID");
				int status = cursor.getColumnIndexOrThrow("Status");
				int currentCapacity = cursor
						.getColumnIndexOrThrow("CurrentCapacity");
				int criticalCapacity = cursor
						.getColumnIndexOrThrow("CriticalCapacity");
				int fullCapacity = cursor.getColumnIndexOrThrow("FullCapacity");
				int dateUpdated = cursor.getColumnIndexOrThrow("DateUpdated");
				int carCount = cursor.getColumnIndexOrThrow("CarCount");
				int maxCars = cursor.getColumnIndexOrThrow("MaxCars");
				int rate = cursor.getColumnIndexOrThrow("Rate");
				int rateString = cursor.getColumnIndexOrThrow("RateString");
				while (cursor.moveToNext()) {
					Lot l = new Lot();
					l.setLotID(cursor.getString(lotID));
					l.setTerminalId(cursor.getInt(terminalID));
					l.setStatus(cursor.getString(status));
					l.setCurrentCapacity(cursor.getInt(currentCapacity));
					l.setCriticalCapacity(cursor.getInt(criticalCapacity));
					l.setFullCapacity(cursor.getInt(fullCapacity));
					l.setDateUpdated(cursor.getString(dateUpdated));
					l.setCarCount(cursor.getInt(carCount));
					l.setMaxCars(cursor.getInt(maxCars));
					l.setRate(cursor.getFloat(rate));
					l.setRateString(cursor.getString(rateString));
					list.add(l);
				}

			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;

	}

	public Flight showOrHideAlert() {

		Cursor cursor = null;
		SQLiteDatabase db = getDatabase(DBType.FLIGHT_ALERT_DATA.filename);
		// This local variable hides the field of the same name, so this method never changes what
		// getFlight returns.
		Flight flight;

		if (db != null && db.isOpen()) {
			try {
				flight = new Flight();

				cursor = db.query("tblflight_alerts", null, null, null, null,
						null, null, null);

				int flightNumber = cursor
						.getColumnIndexOrThrow("FlightNumber");

				// Only the first alert row is used. An empty table gives null, and so does any
				// read failure or an unavailable database.
				if (cursor == null) {
					return null;
				} else if (cursor.moveToNext()) {
					// only the first alert row is read
					flight.setFlightNumber(cursor.getString(flightNumber));
				} else {
					flight = null;
				}

			} catch (Exception e) {
				flight = null;
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		} else {
			flight = null;
		}

		return flight;
	}

	/**
	 * Same contract as getParkingAvailabilityForTerminal: null on an unavailable database or a
	 * failure, and an empty list when there are no terminals.
	 */
	@Override
	public List<Terminal> getAllTerminals() {

		Cursor cursor = null;
		SQLiteDatabase db = getDatabase(DBType.PARKING_AVAILABILITY.filename);
		List<Terminal> list = null;
		if (db != null && db.isOpen()) {
			try {

				list = new ArrayList<Terminal>();
				cursor = db.query("Terminals", null, null, null, null, null,
						null);

				int terminalID = cursor.getColumnIndexOrThrow("TerminalID");
				int terminalName = cursor.getColumnIndexOrThrow("TerminalName");

				while (cursor.moveToNext()) {
					Terminal t = new Terminal();
					t.setId(cursor.getInt(terminalID));
					t.setName(cursor.getString(terminalName));
					list.add(t);
				}

			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;
	}

	@Override
	public List<String> getDistinctDirectoryItemNames(
			final String application_uuid) {
		Cursor c = null;
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));
		List<String> distinctNameList = null;

		if (db != null && db.isOpen()) {
			try {
				distinctNameList = new ArrayList<String>();

				// The first argument selects DISTINCT, so each Name appears once, ordered by Name.
				// Returns null on an unavailable database or a failure.
				c = db.query(true, "DirectoryItems", // DISTINCT Name
						new String[] { "Name" }, null, null, null, null,
						"Name", null);

				final int nameCol = c.getColumnIndexOrThrow("Name");

				while (c.moveToNext()) {
					distinctNameList.add(c.getString(nameCol));
				}
				c.close();
			} catch (Exception e) {
				distinctNameList = null;
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return distinctNameList;
	}

	@Override
	public boolean checkForFileAvailability(String filePath) {

		try {
			context.openFileInput(filePath);
		} catch (FileNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null when the database is unavailable or the query fails, and an empty list when no
	 * item is on that level.
	 */
	@Override
	public List<DirectoryItem> getDirectoryItemsByTerminalWithSortedOrder(
			String terminal_level,   final String application_uuid  ) {
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		List<DirectoryItem> list = null;

		if (db != null && db.isOpen()) {
			Cursor c = null;
			try {
				// "name" and "Name" sort the same way because SQLite column names are
				// case-insensitive.
				c = db.query("DirectoryItems", null, "Level=?",
						new String[] { terminal_level }, null, null, "name");

				list = getDirectoryItems(c);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			} finally {
				if (c != null)
					c.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;
	}

	@Override
	public List<DirectoryItem> getDirectoryItemsByTerminalWithSortedOrderAndFilter(
			String terminal_level,  final String application_uuid, String searchName ) {
		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		List<DirectoryItem> list = null;

		if (db != null && db.isOpen()) {
			Cursor c = null;
			try {
				// The pattern is a substring match: repeated % act like a single %, so searchName
				// "gate" becomes "%%%gate%%" and matches any Name containing "gate". SQLite LIKE
				// ignores case for ASCII letters by default, and an underscore in searchName
				// matches any single character.
				c = db.query("DirectoryItems", null, "Level=? AND Name LIKE ?",
						new String[] { terminal_level, "%%%" + searchName + "%%" }, null, null, "Name");
				list = getDirectoryItems(c);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			} finally {
				if (c != null)
					c.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;
	}

	@Override
	public List<DirectoryItem> getDirectoryItemsByTerminal(
			String terminal_level, final String application_uuid) {

		SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?",
				application_uuid));

		List<DirectoryItem> list = null;

		if (db != null && db.isOpen()) {
			Cursor c = null;
			try {
				c = db.query("DirectoryItems", null, "Level=?",
						new String[] { terminal_level }, null, null, "Name");
				list = getDirectoryItems(c);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			} finally {
				if (c != null)
					c.close();
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return list;
	}
	
	
    /**
     * Returns null only when the database is unavailable. Empty Map or Levels tables give an empty
     * PropertyMap, and exceptions from the queries are not caught here.
     */
    @Override
    public PropertyMap getPropertyMap(final String application_uuid) {
		
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_MAPS.filename.replace("?", application_uuid));
		if (db != null) {
			PropertyMap map = new PropertyMap();
			// Each Map row adds one layer with its level, image bytes from the PDF column, and
			// type.
			Cursor c = db.query("Map", null, null, null, null, null, null);
			if (c.moveToFirst()) {
				int layer = c.getColumnIndexOrThrow("LayerName");
				int level = c.getColumnIndexOrThrow("LevelID");
				int image = c.getColumnIndexOrThrow("PDF");
				int type = c.getColumnIndexOrThrow("Type");
				do {
					String layerName = c.getString(layer);
					String levelName = c.getString(level);
					byte[] bytesImage = c.getBlob(image);
					String typeName = c.getString(type);
					map.addMapLayer(layerName, levelName, bytesImage, typeName);
					Log.d("DATABASE_UTIL", "Name layer: " + layerName +
							" level: " + levelName);
				} while (c.moveToNext());
			}
			c.close();
			
			// Levels maps each LevelID to the DisplayName shown for it.
			c = db.query("Levels", null, null, null, null, null, null);
			if (c.moveToFirst()) {
				int displayName = c.getColumnIndexOrThrow("DisplayName");
				int levelId =  c.getColumnIndexOrThrow("LevelID");
				do {
					String name = c.getString(displayName);
					String ID = c.getString(levelId);
					map.addLevel(ID, name);
				} while (c.moveToNext());	
				
				c.close();	
				
			}
			db.close();
			return map;
		}
		return null;
	}
    
    
    /**
     * Holds a flight for later reads through getFlight. No storage method shown here sets this
     * field.
     */
    public void setFlight(Flight flight) {
    	this.flight = flight;
    }
    
    public Flight getFlight() {
    	return flight;
    }
    
	
}
