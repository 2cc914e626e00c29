package com.syreren.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;
import com.syreren.delivery.utils.StringUtils;
import com.syreren.model.Event;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.Offer;
import com.syreren.model.maps.RouteStep;
import com.syreren.model.salesandevets.Sales;
import com.syreren.model.salesandevets.SalesItem;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage backed by one SQLite file per property and data type, plus the default
 * SharedPreferences. Query methods open the matching file on each call.
 */
public class MobilsoftStorageImpl implements MobilsoftStorage {

	private Context	context;

	private Sales getSalesItems(Cursor c, Sales sales) {
		int columnhasSaleID = c.getColumnIndex("SaleID");
		int columnhasretailerID = c.getColumnIndex("RetailerID");
		int columnhasName = c.getColumnIndex("Name");
		int columnhasDesc = c.getColumnIndex("Description");
		int columnhasString = c.getColumnIndex("StartDate");
		int columnhasEndDate = c.getColumnIndex("EndDate");
		int columnhasStartTime = c.getColumnIndex("StartTime");
		int columnhasEndTime = c.getColumnIndex("EndTime");
		int columnhasRetaillogo = c.getColumnIndex("retailer_logo_url");
		int columnhasRetaillogoSq = c.getColumnIndex("retailer_logo_square_url");
		int columnhasImageURL = c.getColumnIndex("image_url");

		while (c.moveToNext()) {
			// Arguments are positional. retailer_logo_square_url is passed before
			// retailer_logo_url, and two empty strings fill fixed slots, so reordering these reads
			// shifts fields silently.
			SalesItem currentSalesItem = new SalesItem(c.getString(columnhasSaleID), c.getString(columnhasretailerID), c.getString(columnhasName), c.getString(columnhasDesc), c.getString(columnhasString), c.getString(columnhasEndDate), c.getString(columnhasStartTime), c.getString(columnhasEndTime), c.getString(columnhasRetaillogoSq), c.getString(columnhasRetaillogo), "", "", c.getString(columnhasImageURL));
			sales.addSaleItem(currentSalesItem);
		}

		return sales;
	}

	@Override
	public Sales getSuperSearchSales(String propertyUuid, String searchQuery, int limit) {
		Sales sales = new Sales();
		// Every "?" in the file-name template is replaced by the property uuid, giving one
		// database file per property.
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
		if (db != null) {
			Cursor c = null;
			try {
				if (limit > 0) {
					// LIMIT is appended to the selection clause
					c = db.query("sales", null, "Name LIKE ? LIMIT " + limit, new String[] { "%" + searchQuery + "%" }, null, null, null);
				} else {
					c = db.query("sales", null, "Name LIKE ?", new String[] { String.valueOf(searchQuery) }, null, null, null);
				}
				// getSalesItems walks the cursor with moveToNext, so the cursor must still sit
				// before its first row, as a freshly queried one does.
				if (c != null && c.getCount() > 0) {
					sales = getSalesItems(c, sales);
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
			Cursor c1 = null;
			try {
				// Set even when no sale matched; only a missing database leaves it unset.
				sales.setPropertyUuid(propertyUuid);
				c1 = db.query("metadata", null, null, null, null, null, null);
				if (c1 != null && c1.getCount() > 0) {
					int columnhasVersion = c1.getColumnIndex("Version");
					int columnhasUpdateType = c1.getColumnIndex("UpdateType");
					// When metadata holds several rows, the values from the last row read win.
					// With no rows, Version and UpdateType keep whatever a new Sales starts with.
					while (c1.moveToNext()) {
						sales.setVersion(c1.getInt(columnhasVersion));
						sales.setUpdateType(c1.getInt(columnhasUpdateType));
					}
					c1.close();
				}
			} finally {
				if (c1 != null) {
					c1.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		// With no database this returns an empty Sales with no property uuid, version or update
		// type set.
		return sales;
	}

	@Override
	public Map<String, String> getSalesMap(String propertyUuid) {
		Map<String, String> salesMap = new HashMap<String, String>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
			if (db != null) {
				c = db.query("sales", new String[] { "SaleID", "RetailerID" }, null, null, null, null, null);
				int columnhasretailerID = c.getColumnIndex("RetailerID");
				int columnhasSaleID = c.getColumnIndex("SaleID");
				while (c.moveToNext()) {
					// The map is keyed by RetailerID, so a retailer with several sales keeps only
					// the SaleID of the last row read. With no ORDER BY, that row is whichever one
					// SQLite returns last.
					salesMap.put(c.getString(columnhasretailerID), c.getString(columnhasSaleID));
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return salesMap;
	}

	public OutputStream getSalesStream(String propertyUuid) {
		return getOutputStream(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
	}

	/**
	 * Gets the all route steps.
	 * 
	 * @param propertyUuid
	 *          the property uuid
	 * @return the all route steps
	 */
	@Override
	public List<RouteStep> getAllRouteSteps(String propertyUuid) {
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
		// Stays null when the database is missing or closed. An exception during reading is only
		// printed and leaves the steps collected so far.
		ArrayList<RouteStep> routeSteps = null;

		if (db != null && db.isOpen()) {
			Cursor c = null;
			try {
				try {
					routeSteps = new ArrayList<RouteStep>();
					c = db.query("RouteSteps", null, null, null, null, null, null);
					int columnhasdisplaytext = c.getColumnIndex("DisplayText");
					int columnhasRoute = c.getColumnIndex("RouteID");
					int columnhasStep = c.getColumnIndex("Step");
					int columnhasZone = c.getColumnIndex("ZoneID");
					int columnhasZoom = c.getColumnIndex("Zoom");

					while (c.moveToNext()) {
						RouteStep routeStep = new RouteStep();
						routeStep.setStep(c.getInt(columnhasStep));
						routeStep.setZoneID(c.getString(columnhasZone));
						routeStep.setDisplayText(c.getString(columnhasdisplaytext));
						routeStep.setZoom(c.getInt(columnhasZoom));
						routeStep.setRouteID(c.getInt(columnhasRoute));

						routeSteps.add(routeStep);
					}
				} catch (Exception e) {
					e.printStackTrace();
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

		return routeSteps;
	}

	/**
	 * All four flags read false until they are first written. The setters use commit, which writes
	 * to disk synchronously on the calling thread.
	 */
	@Override
	public boolean getAppFirstTime() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("FirstTime", false);
	}

	@Override
	public void setAppFirstTime(boolean IsFirstTIme) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("FirstTime", IsFirstTIme);
		editor.commit();
	}

	@Override
	public boolean showProfilePage() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("ShowProfilePage", false);
	}

	@Override
	public void setShowProfilePage(boolean showProfilePage) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ShowProfilePage", showProfilePage);
		editor.commit();
	}

	@Override
	public void setProfileSignUpOneTime(boolean isProfileSignUp) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ProfileSignUpOneTime", isProfileSignUp);
		editor.commit();
	}

	@Override
	public boolean getProfileSignUpOneTime() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("ProfileSignUpOneTime", false);
	}

	// Offers
	@Override
	public ArrayList<Offer> getOfferList(String propertyUuid) {
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));

		ArrayList<Offer> offerList = new ArrayList<Offer>();
		Cursor cursorEvents = null;

		if (db != null) {
			try {
				// Offers are read from the Sales table of the offers database, ordered by
				// retailer_name. On any exception the empty list created above is returned.
				cursorEvents = db.query("Sales", null, null, null, null, null, "retailer_name");
				offerList = getOfferList(cursorEvents);
			} catch (Exception ex) {
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				if (cursorEvents != null) {
					cursorEvents.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		return offerList;
	}

	/**
	 * The cursor is left open and positioned after its last row; the caller closes it. An empty
	 * cursor gives an empty list, because moveToFirst returns false.
	 */
	public ArrayList<Offer> getOfferList(Cursor cursorEvents) {
		ArrayList<Offer> offerList = new ArrayList<Offer>();

		if (cursorEvents.moveToFirst()) {
			int columnhasSaleId = cursorEvents.getColumnIndex("SaleID");
			int columnhasRetailerID = cursorEvents.getColumnIndex("RetailerID");
			int columnhasName = cursorEvents.getColumnIndex("Name");
			int columnhasDescription = cursorEvents.getColumnIndex("Description");
			int columnhasStartDate = cursorEvents.getColumnIndex("StartDate");
			int columnhasEndDate = cursorEvents.getColumnIndex("EndDate");
			int columnhasStartTime = cursorEvents.getColumnIndex("StartTime");
			int columnhasEndTime = cursorEvents.getColumnIndex("EndTime");
			int columnhasPdfLink = cursorEvents.getColumnIndex("pdf_link");
			int columnHasImageURL = cursorEvents.getColumnIndex("image_url");
			int columnhasterms_and_conditions = cursorEvents.getColumnIndex("terms_and_conditions");
			int columnhasattachment = cursorEvents.getColumnIndex("attachment");
			int columnhasretailer_name = cursorEvents.getColumnIndex("retailer_name");
			int columnretailer_logo_url = cursorEvents.getColumnIndex("retailer_logo_url");
			int columnhasretailer_logo_square_url = cursorEvents.getColumnIndex("retailer_logo_square_url");

			do {

				Offer currentOffer = new Offer();
				currentOffer.setAttachment(cursorEvents.getString(columnhasattachment));
				currentOffer.setDescription(cursorEvents.getString(columnhasDescription));
				currentOffer.setEnddate(cursorEvents.getString(columnhasEndDate));
				currentOffer.setEndTime(cursorEvents.getString(columnhasEndTime));
				currentOffer.setImageUrl(cursorEvents.getString(columnHasImageURL));
				currentOffer.setName(cursorEvents.getString(columnhasName));
				currentOffer.setPdfLink(cursorEvents.getString(columnhasPdfLink));
				currentOffer.setRetailerID(cursorEvents.getString(columnhasRetailerID));
				currentOffer.setRetailer_logo_square_url(cursorEvents.getString(columnhasretailer_logo_square_url));
				currentOffer.setRetailerLogoUrl(cursorEvents.getString(columnretailer_logo_url));
				currentOffer.setRetailer_name(cursorEvents.getString(columnhasretailer_name));
				currentOffer.setSaleId(cursorEvents.getString(columnhasSaleId));
				currentOffer.setStartDate(cursorEvents.getString(columnhasStartDate));
				currentOffer.setStartTime(cursorEvents.getString(columnhasStartTime));
				currentOffer.setTermsAndConditions(cursorEvents.getString(columnhasterms_and_conditions));
				if (!(currentOffer == null)) {
					offerList.add(currentOffer);
				}
			} while (cursorEvents.moveToNext());

		}

		return offerList;

	}

	@Override
	public List<Event> getEventList(String propertyUuid) {
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));

		List<Event> eventList = new ArrayList<Event>();
		Cursor cursorEvents = null;

		if (db != null) {
			try {
				cursorEvents = db.query("events", null, null, null, null, null, "EventID");
				eventList = getEventList(cursorEvents);

			} catch (Exception ex) {
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				if (cursorEvents != null) {
					cursorEvents.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return eventList;
	}

	@Override
	public List<Event> getEventListForSearchString(String propertyUuid, String searchText) {
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));
		Cursor cursorEvents = null;
		// Stays null when the database is missing or when the query or parsing throws. In those
		// cases getEventList returns an empty list instead.
		List<Event> eventList = null;

		if (db != null) {
			try {

				// Runs of % in a LIKE pattern act as a single wildcard, so this is a substring
				// match on either column. For example, "jazz" becomes "%%%jazz%%" and matches
				// "Late Jazz Night", since SQLite LIKE ignores ASCII case.
				String pattern = "%%%" + searchText + "%%";
				cursorEvents = db.query("events", null, "Name LIKE ? OR SubDescription LIKE ?", new String[] { pattern, pattern }, null, null, "Name");
				eventList = getEventList(cursorEvents);

			} catch (Exception ex) {
				Log.e("MobilsoftStorageImpl", ex.getMessage(), ex);
			} finally {
				if (cursorEvents != null) {
					cursorEvents.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return eventList;
	}

	/**
	 * Only Name and SubDescription are HTML-unescaped; the other fields are kept as stored. The
	 * cursor is not closed here.
	 */
	public ArrayList<Event> getEventList(Cursor cursorEvents) {
		ArrayList<Event> eventList = new ArrayList<Event>();

		// The current time is read once, so every row is compared against the same instant.
		Date currentDate = new Date(System.currentTimeMillis()); // Used to filter upcoming events
		if (cursorEvents.moveToFirst()) {
			int columnhasName = cursorEvents.getColumnIndex("Name");
			int columnhasSubDiscription = cursorEvents.getColumnIndex("SubDescription");
			int columnHasThumnail = cursorEvents.getColumnIndex("ThumbnailIURL");
			int columnHasImageURL = cursorEvents.getColumnIndex("ImageURL");
			int columnHasStartDate = cursorEvents.getColumnIndex("StartDate");
			int columnHasEndDate = cursorEvents.getColumnIndex("EndDate");
			int columnHasStartTime = cursorEvents.getColumnIndex("StartTime");
			int columnHasEndTime = cursorEvents.getColumnIndex("EndTime");
			int columnHasEventID = cursorEvents.getColumnIndex("EventID");
			int columnHasDescription = cursorEvents.getColumnIndex("Description");

			do {

				Event currentEvent = new Event();
				currentEvent.setName(StringUtils.unescapeHtml(cursorEvents.getString(columnhasName)));
				currentEvent.setSubDiscription(StringUtils.unescapeHtml(cursorEvents.getString(columnhasSubDiscription)));
				currentEvent.setThumbnail_Url(cursorEvents.getString(columnHasThumnail));
				currentEvent.setImagUrl(cursorEvents.getString(columnHasImageURL));
				currentEvent.setStartDate(cursorEvents.getString(columnHasStartDate));
				currentEvent.setEndDate(cursorEvents.getString(columnHasEndDate));
				currentEvent.setEventID(cursorEvents.getString(columnHasEventID));
				currentEvent.setDescripion(cursorEvents.getString(columnHasDescription));
				currentEvent.setStartTime(cursorEvents.getString(columnHasStartTime));
				currentEvent.setEndTime(cursorEvents.getString(columnHasEndTime));
				// Future events filter
				if (currentEvent != null) {
					if (currentEvent.getEndDate() != null && !currentEvent.getEndDate().isEmpty()) {
						// Date(String) uses the lenient legacy parser. A date-only value becomes
						// local midnight at the start of that day, so an event drops out as soon
						// as its end date begins, and EndTime plays no part. An unparsable value
						// throws, and that exception ends the whole read in the calling method.
						Date endDate = new Date(currentEvent.getEndDate());
						if (endDate.compareTo(currentDate) > 0) {
							eventList.add(currentEvent);
						}
					} else {
						// Events with a null or empty EndDate are always kept.
						eventList.add(currentEvent);
					}
				}
			} while (cursorEvents.moveToNext());

		}
		return eventList;
	}

	public OutputStream getPropertyEventStream(String propertyUuid) {
		return getOutputStream(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));
	}

	/**
	 * The caller owns db and closes it. Returns null when db is null and an empty list when no row
	 * matches.
	 */
	private ArrayList<Offer> getOfferListByRetailerID(SQLiteDatabase db, String displayID) {

		ArrayList<Offer> offerList = new ArrayList<Offer>();

		if (db != null) {

			// String.valueOf turns a null displayID into the text "null", which is then bound as
			// the search value.
			Cursor cursorEvents = db.query("Sales", null, "RetailerID = ?", new String[] { String.valueOf(displayID) }, null, null, null);
			try {
				if (cursorEvents.getCount() > 0) {
					if (cursorEvents.moveToFirst()) {
						int columnhasSaleId = cursorEvents.getColumnIndex("SaleID");
						int columnhasRetailerID = cursorEvents.getColumnIndex("RetailerID");
						int columnhasName = cursorEvents.getColumnIndex("Name");
						int columnhasDescription = cursorEvents.getColumnIndex("Description");
						int columnhasStartDate = cursorEvents.getColumnIndex("StartDate");
						int columnhasEndDate = cursorEvents.getColumnIndex("EndDate");
						int columnhasStartTime = cursorEvents.getColumnIndex("StartTime");
						int columnhasEndTime = cursorEvents.getColumnIndex("EndTime");
						int columnhasPdfLink = cursorEvents.getColumnIndex("pdf_link");
						int columnHasImageURL = cursorEvents.getColumnIndex("image_url");
						int columnhasterms_and_conditions = cursorEvents.getColumnIndex("terms_and_conditions");
						int columnhasattachment = cursorEvents.getColumnIndex("attachment");
						int columnhasretailer_name = cursorEvents.getColumnIndex("retailer_name");
						int columnretailer_logo_url = cursorEvents.getColumnIndex("retailer_logo_url");
						int columnhasretailer_logo_square_url = cursorEvents.getColumnIndex("retailer_logo_square_url");

						do {

							Offer currentOffer = new Offer();
							currentOffer.setAttachment(cursorEvents.getString(columnhasattachment));
							currentOffer.setDescription(cursorEvents.getString(columnhasDescription));
							currentOffer.setEnddate(cursorEvents.getString(columnhasEndDate));
							currentOffer.setEndTime(cursorEvents.getString(columnhasEndTime));
							currentOffer.setImageUrl(cursorEvents.getString(columnHasImageURL));
							currentOffer.setName(cursorEvents.getString(columnhasName));
							currentOffer.setPdfLink(cursorEvents.getString(columnhasPdfLink));
							currentOffer.setRetailerID(cursorEvents.getString(columnhasRetailerID));
							currentOffer.setRetailer_logo_square_url(cursorEvents.getString(columnhasretailer_logo_square_url));
							currentOffer.setRetailerLogoUrl(cursorEvents.getString(columnretailer_logo_url));
							currentOffer.setRetailer_name(cursorEvents.getString(columnhasretailer_name));
							currentOffer.setSaleId(cursorEvents.getString(columnhasSaleId));
							currentOffer.setStartDate(cursorEvents.getString(columnhasStartDate));
							currentOffer.setStartTime(cursorEvents.getString(columnhasStartTime));
							currentOffer.setTermsAndConditions(cursorEvents.getString(columnhasterms_and_conditions));
							if (!(currentOffer == null)) {
								offerList.add(currentOffer);
							}
						} while (cursorEvents.moveToNext());

					}
				}
			} finally {
				if (cursorEvents != null) {
					cursorEvents.close();
				}
			}

		} else {
			offerList = null;
		}

		return offerList;
	}

	@Override
	public ArrayList<Offer> getOfferListByRetailerID(String propertyUuid, String displayID) {
		// Null when the database is missing or the lookup throws.
		ArrayList<Offer> offerList = null;
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));
		try {
			offerList = getOfferListByRetailerID(db, displayID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return offerList;
	}

	@Override
	public ArrayList<Offer> getDistinctRetailerIDs(String propertyUuid) {
		ArrayList<Offer> offerRetailerIds = new ArrayList<Offer>();
		// Retailer IDs come from the sales database, not the offers one. Each Offer returned
		// carries only its RetailerID.
		SQLiteDatabase db = getDatabase(DBType.PROPERTY_SALES.filename.replace("?", propertyUuid));
		if (db != null) {
			final String MY_QUERY = "SELECT DISTINCT RetailerID FROM Sales";
			Cursor cursorEvents = db.rawQuery(MY_QUERY, null);
			try {
				if (cursorEvents.getCount() > 0) {
					if (cursorEvents.moveToFirst()) {
						int columnhasRetailerID = cursorEvents.getColumnIndex("RetailerID");
						do {
							Offer currentOffer = new Offer();
							currentOffer.setRetailerID(cursorEvents.getString(columnhasRetailerID));
							if (!(currentOffer == null)) {
								offerRetailerIds.add(currentOffer);
							}
						} while (cursorEvents.moveToNext());

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursorEvents != null) {
					cursorEvents.close();
				}
			}
		}
		return offerRetailerIds;
	}

}
