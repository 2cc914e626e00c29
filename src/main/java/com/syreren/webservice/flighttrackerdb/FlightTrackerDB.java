/*
 * Reads flight tracker data from SQLite files in the app's private files directory, and keeps the
 * user's tracked flights in a separate writable file. Each query or write method opens its
 * database through open, or through openAlerts for the alerts file. It runs one query or write and
 * closes the database before returning, so no connection is held between calls and every call
 * reads the file again. Rows from the flights table and the alerts table both become Flight
 * objects through the same readFlight. For that reason the alerts table is built from the
 * FLIGHT_COLUMNS names. Writes return -1 or 0 when the database cannot be opened.
 */
package com.syreren.webservice.flighttrackerdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syreren.client.MobilsoftStorageImpl.DBType;
import com.syreren.model.flighttracker.AlertFlight;
import com.syreren.model.flighttracker.Airline;
import com.syreren.model.flighttracker.Airport;
import com.syreren.model.flighttracker.Flight;
import com.syreren.model.flighttracker.FlightPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Flight tracker data. Flights, airlines and airports are read from the downloaded
 * FlightTrackerData file, flight paths from FlightMapPoints, and the user's tracked flights are
 * kept in tblflight_alerts of FlightAlertData, which is created when it is missing. Nothing
 * downloaded yet gives empty results.
 */
public class FlightTrackerDB {

	private static final String TAG = "FlightTrackerDB";

	/**
	 * Flight paths: one row per position of a flight, in flight order.
	 */
	public static final String MAP_POINTS_TABLE = "MapPoints";
	/**
	 * Columns read by getMapPointsForFlightByType. That table is filtered with the flight number
	 * and type column names taken from FlightsTable.
	 */
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_LATITUDE = "Latitude";
	public static final String COLUMN_LONGITUDE = "Longitude";
	public static final String COLUMN_SPEED = "Speed";
	public static final String COLUMN_ALTITUDE = "Altitude";

	/**
	 * Index i of a minutes array maps to column i of this list, both in readInts and in
	 * alertValues, so reordering these names would shuffle the stored flags between columns.
	 */
	private static final String[] MINUTE_COLUMNS = { FlightAlertsTable.COLUMN_ALERT_MINUTE30,
			FlightAlertsTable.COLUMN_ALERT_MINUTE30SENT, FlightAlertsTable.COLUMN_ALERT_MINUTE60,
			FlightAlertsTable.COLUMN_ALERT_MINUTE60SENT, FlightAlertsTable.COLUMN_ALERT_MINUTE120,
			FlightAlertsTable.COLUMN_ALERT_MINUTE120SENT, FlightAlertsTable.COLUMN_ALERT_MINUTE180,
			FlightAlertsTable.COLUMN_ALERT_MINUTE180SENT, FlightAlertsTable.COLUMN_ALERT_MINUTE240,
			FlightAlertsTable.COLUMN_ALERT_MINUTE240SENT };
	/**
	 * Five parking columns, matched to a parkingAlerts array by index in the same way.
	 */
	private static final String[] PARKING_COLUMNS = { FlightAlertsTable.COLUMN_SENDING_PARKING_ALERT_30,
			FlightAlertsTable.COLUMN_SENDING_PARKING_ALERT_60, FlightAlertsTable.COLUMN_SENDING_PARKING_ALERT_120,
			FlightAlertsTable.COLUMN_SENDING_PARKING_ALERT_180, FlightAlertsTable.COLUMN_SENDING_PARKING_ALERT_240 };
	/**
	 * Columns shared by the flights table and the alerts table. openAlerts creates the alerts
	 * table from this list so that readFlight can read rows of either table.
	 */
	private static final String[] FLIGHT_COLUMNS = { FlightsTable.COLUMN_AIRPORT_CODE,
			FlightsTable.COLUMN_FLIGHT_NUMBER, FlightsTable.COLUMN_AIRLINE_ID, FlightsTable.COLUMN_DATE,
			FlightsTable.COLUMN_TYPE, FlightsTable.COLUMN_STATUS, FlightsTable.COLUMN_SCHEDULED,
			FlightsTable.COLUMN_ESTIMATED, FlightsTable.COLUMN_TERMINAL, FlightsTable.COLUMN_GATE,
			FlightsTable.COLUMN_CLAIM };

	/**
	 * Used only to resolve the database file names through getFileStreamPath.
	 */
	private Context context;

	public FlightTrackerDB(Context context) {
		this.context = context;
	}

	/**
	 * The numbers of the departures (type 1) or arrivals (type 2), each once. Numbers that are not
	 * whole numbers are left out.
	 */
	public List<Integer> getFlightNumbers(int type) {
		// The LinkedHashSet drops repeated numbers and keeps the airline-then-scheduled order of
		// queryFlights.
		Set<Integer> numbers = new LinkedHashSet<Integer>();
		for (Flight flight : queryFlights(FlightsTable.COLUMN_TYPE + "=?", new String[] { String.valueOf(type) })) {
			try {
				// trim lets " 12 " count as 12. A null number throws NullPointerException, and a
				// non-numeric or out-of-int-range one throws NumberFormatException; both are
				// caught below as RuntimeException.
				numbers.add(Integer.valueOf(flight.getFlightNumber().trim()));
			} catch (RuntimeException e) {
				Log.d(TAG, "Flight number is not a number: " + flight.getFlightNumber());
			}
		}
		return new ArrayList<Integer>(numbers);
	}

	public List<String> getAirlineNames() {
		List<String> names = new ArrayList<String>();
		// One name per distinct airline id, because readAirlines keys by id, so a repeated id
		// keeps only its last row.
		for (Airline airline : readAirlines().values()) {
			names.add(airline.getName());
		}
		return names;
	}

	public List<String> getAirportCities() {
		List<String> cities = new ArrayList<String>();
		// One city per distinct airport code, keyed as in readAirports.
		for (Airport airport : readAirports().values()) {
			cities.add(airport.getCity());
		}
		return cities;
	}

	/**
	 * The airport with this code, or with this city when byCode is false (ignoring case); null
	 * when none matches.
	 */
	public Airport getAirPort(String value, boolean byCode) {
		// Each call reads the whole airports table again and scans it; the first match in map
		// order wins. value must not be null, because equalsIgnoreCase is called on it.
		for (Airport airport : readAirports().values()) {
			if (value.equalsIgnoreCase(byCode ? airport.getCode() : airport.getCity())) {
				return airport;
			}
		}
		return null;
	}

	/**
	 * The airline with this id, or with this name when byId is false (ignoring case); null when
	 * none matches.
	 */
	public Airline getAirLine(String value, boolean byId) {
		// Same scan as getAirPort, over a fresh read of the airlines table.
		for (Airline airline : readAirlines().values()) {
			if (value.equalsIgnoreCase(byId ? airline.getId() : airline.getName())) {
				return airline;
			}
		}
		return null;
	}

	/**
	 * All airlines by id.
	 */
	public Hashtable<String, Airline> getAirLines() {
		// The Hashtable copy does not keep the order of readAirlines.
		return new Hashtable<String, Airline>(readAirlines());
	}

	/**
	 * All airports by code.
	 */
	public Hashtable<String, Airport> getAirPorts() {
		return new Hashtable<String, Airport>(readAirports());
	}

	/**
	 * The airlines in table order.
	 */
	private Map<String, Airline> readAirlines() {
		// A repeated id replaces the earlier airline but keeps the position where that id first
		// appeared.
		Map<String, Airline> airlines = new LinkedHashMap<String, Airline>();
		// Opened read-only. Null means the file is missing or could not be opened, which gives an
		// empty map.
		SQLiteDatabase db = open(DBType.FLIGHT_TRACKER_DATA.filename, false);
		if (db != null) {
			try {
				Cursor c = db.query(AirlinesTable.TABLE_NAME, null, null, null, null, null, null);
				while (c.moveToNext()) {
					Airline airline = new Airline();
					// getColumnIndexOrThrow makes a missing column fail with
					// IllegalArgumentException instead of reading a wrong index.
					airline.setId(c.getString(c.getColumnIndexOrThrow(AirlinesTable.COLUMN_ID)));
					airline.setName(c.getString(c.getColumnIndexOrThrow(AirlinesTable.COLUMN_NAME)));
					airline.setSquareLogoURL(c.getString(c.getColumnIndexOrThrow(AirlinesTable.COLUMN_SQUARE_LOGO_URL)));
					airline.setLogoURL(c.getString(c.getColumnIndexOrThrow(AirlinesTable.COLUMN_LOGO_URL)));
					airlines.put(airline.getId(), airline);
				}
				c.close();
			} finally {
				// Closing in finally keeps the database from staying open when reading a row
				// throws.
				db.close();
			}
		}
		return airlines;
	}

	/**
	 * The airports in table order.
	 */
	private Map<String, Airport> readAirports() {
		// Keyed by code; a repeated code keeps the last row at the first position.
		Map<String, Airport> airports = new LinkedHashMap<String, Airport>();
		SQLiteDatabase db = open(DBType.FLIGHT_TRACKER_DATA.filename, false);
		if (db != null) {
			try {
				Cursor c = db.query(AirportsTable.TABLE_NAME, null, null, null, null, null, null);
				while (c.moveToNext()) {
					Airport airport = new Airport();
					airport.setCode(c.getString(c.getColumnIndexOrThrow(AirportsTable.COLUMN_CODE)));
					airport.setCity(c.getString(c.getColumnIndexOrThrow(AirportsTable.COLUMN_City)));
					airports.put(airport.getCode(), airport);
				}
				c.close();
			} finally {
				db.close();
			}
		}
		return airports;
	}

	public List<Flight> getFlights() {
		// No filter: every flight of both types, in the order set by queryFlights.
		return queryFlights(null, null);
	}

	/**
	 * Flights of the type (1 departures, 2 arrivals) matching each criterion that is not empty,
	 * ignoring case, sorted by airline and scheduled time so that one airline's flights follow each
	 * other.
	 */
	public List<Flight> getAirportsListForSearch(String flightNumber, String airlineId, String airportCode, int type) {
		// The type condition is always present. Each non-empty criterion adds one AND clause and
		// one argument in the same order, so placeholders and args stay aligned. Example:
		// flightNumber " 123 ", airlineId "", airportCode null and type 1 give the type condition
		// plus one flight number clause, with args "1" and "123".
		StringBuilder selection = new StringBuilder(FlightsTable.COLUMN_TYPE + "=?");
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(type));
		String[][] criteria = { { FlightsTable.COLUMN_FLIGHT_NUMBER, flightNumber },
				{ FlightsTable.COLUMN_AIRLINE_ID, airlineId }, { FlightsTable.COLUMN_AIRPORT_CODE, airportCode } };
		for (String[] criterion : criteria) {
			// Null or blank criteria are skipped rather than matched, so three empty criteria
			// return every flight of the type.
			if (criterion[1] != null && criterion[1].trim().length() > 0) {
				// SQLite's built-in NOCASE collation makes the comparison ignore case for ASCII
				// letters only.
				selection.append(" AND ").append(criterion[0]).append("=? COLLATE NOCASE");
				args.add(criterion[1].trim());
			}
		}
		return queryFlights(selection.toString(), args.toArray(new String[args.size()]));
	}

	public List<AlertFlight> getSavedFlightsAlerts() {
		return queryAlerts(null, null);
	}

	/**
	 * The tracked flight with this number, or null.
	 */
	public AlertFlight getAlertForFlight(String flightNumber) {
		// When several rows share the number, only the first row returned by the query is used.
		List<AlertFlight> alerts = queryAlerts(FlightAlertsTable.COLUMN_FLIGHT_NUMBER + "=?", new String[] { flightNumber });
		return alerts.isEmpty() ? null : alerts.get(0);
	}

	public boolean containsFlightAlert(String flightNumber) {
		return getAlertForFlight(flightNumber) != null;
	}

	/**
	 * Starts tracking a flight. minutes holds, for 30, 60, 120, 180 and 240 minutes before, the
	 * alert flag then its sent flag; parkingAlerts the parking alert flag of each. Returns the new
	 * row id, or -1 when it could not be saved.
	 */
	public long saveFlightAlert(Flight flight, int[] minutes, String alertUUID, int[] parkingAlerts) {
		// openAlerts creates the file and table when needed, so null here means only that opening
		// failed.
		SQLiteDatabase db = openAlerts();
		if (db == null) {
			return -1;
		}
		try {
			// alertValues fills the minute, parking and UUID columns, and the flight columns are
			// added on top. Columns left out take the defaults declared in openAlerts: 0 for the
			// flags and null for the UUID.
			ContentValues values = alertValues(flight, minutes, alertUUID, parkingAlerts);
			values.put(FlightsTable.COLUMN_AIRPORT_CODE, flight.getAirportCode());
			values.put(FlightsTable.COLUMN_FLIGHT_NUMBER, flight.getFlightNumber());
			values.put(FlightsTable.COLUMN_AIRLINE_ID, flight.getAirlineID());
			values.put(FlightsTable.COLUMN_DATE, flight.getDate());
			values.put(FlightsTable.COLUMN_TYPE, flight.getType());
			values.put(FlightsTable.COLUMN_STATUS, flight.getStatus());
			values.put(FlightsTable.COLUMN_SCHEDULED, flight.getScheduled());
			values.put(FlightsTable.COLUMN_ESTIMATED, flight.getEstimated());
			values.put(FlightsTable.COLUMN_TERMINAL, flight.getTerminal());
			values.put(FlightsTable.COLUMN_GATE, flight.getGate());
			values.put(FlightsTable.COLUMN_CLAIM, flight.getClaim());
			// insert returns -1 on failure instead of throwing, the same value returned when the
			// database cannot be opened.
			return db.insert(FlightAlertsTable.TABLE_NAME, null, values);
		} finally {
			db.close();
		}
	}

	/**
	 * Changes the alerts of a tracked flight; a null alertUUID or parkingAlerts leaves those as
	 * they are. Returns the number of rows changed.
	 */
	public int updateFlightAlert(Flight flight, int[] minutes, String alertUUID, int[] parkingAlerts) {
		SQLiteDatabase db = openAlerts();
		if (db == null) {
			return 0;
		}
		try {
			// Matched only by flight number, so every row with that number changes, and only the
			// alert columns are written. A null minutes array also leaves the minute flags as they
			// are. If all three arrays and the UUID are null, the values are empty, which
			// Android's update rejects with IllegalArgumentException.
			return db.update(FlightAlertsTable.TABLE_NAME, alertValues(flight, minutes, alertUUID, parkingAlerts),
					FlightAlertsTable.COLUMN_FLIGHT_NUMBER + "=?", new String[] { flight.getFlightNumber() });
		} finally {
			db.close();
		}
	}

	/**
	 * Stops tracking the flight. Returns the number of rows deleted.
	 */
	public int deleteFlightAlert(String flightNumber) {
		SQLiteDatabase db = openAlerts();
		if (db == null) {
			return 0;
		}
		try {
			// Removes every row with that number. Returns 0 when none matched.
			return db.delete(FlightAlertsTable.TABLE_NAME, FlightAlertsTable.COLUMN_FLIGHT_NUMBER + "=?",
					new String[] { flightNumber });
		} finally {
			db.close();
		}
	}

	/**
	 * The path of a departure (type 1) or arrival (type 2), in flight order.
	 */
	public List<FlightPosition> getMapPointsForFlightByType(String flightNumber, int type) {
		List<FlightPosition> positions = new ArrayList<FlightPosition>();
		// Map points live in their own file; without that file the path is empty.
		SQLiteDatabase db = open(DBType.FLIGHT_MAP_POINTS.filename, false);
		if (db != null) {
			try {
				// Sorting by ascending rowid returns the rows in the order they were stored.
				Cursor c = db.query(MAP_POINTS_TABLE, null, FlightsTable.COLUMN_FLIGHT_NUMBER + "=? AND "
						+ FlightsTable.COLUMN_TYPE + "=?", new String[] { flightNumber, String.valueOf(type) },
						null, null, "rowid");
				while (c.moveToNext()) {
					positions.add(new FlightPosition(c.getString(c.getColumnIndexOrThrow(COLUMN_ID)),
							c.getDouble(c.getColumnIndexOrThrow(COLUMN_LATITUDE)),
							c.getDouble(c.getColumnIndexOrThrow(COLUMN_LONGITUDE)),
							c.getInt(c.getColumnIndexOrThrow(COLUMN_SPEED)),
							c.getInt(c.getColumnIndexOrThrow(COLUMN_ALTITUDE))));
				}
				c.close();
			} finally {
				db.close();
			}
		}
		return positions;
	}

	private List<Flight> queryFlights(String selection, String[] args) {
		// Shared by every flight read. Rows are sorted by airline id and then by the scheduled
		// value as stored, which groups each airline's flights together.
		List<Flight> flights = new ArrayList<Flight>();
		SQLiteDatabase db = open(DBType.FLIGHT_TRACKER_DATA.filename, false);
		if (db != null) {
			try {
				Cursor c = db.query(FlightsTable.TABLE_NAME, null, selection, args, null, null,
						FlightsTable.COLUMN_AIRLINE_ID + ", " + FlightsTable.COLUMN_SCHEDULED);
				while (c.moveToNext()) {
					flights.add(readFlight(c));
				}
				c.close();
			} finally {
				db.close();
			}
		}
		return flights;
	}

	private List<AlertFlight> queryAlerts(String selection, String[] args) {
		// One row yields both the flight and its alert settings, because the alerts table repeats
		// the flight columns.
		List<AlertFlight> alerts = new ArrayList<AlertFlight>();
		SQLiteDatabase db = openAlerts();
		if (db != null) {
			try {
				Cursor c = db.query(FlightAlertsTable.TABLE_NAME, null, selection, args, null, null, null);
				while (c.moveToNext()) {
					AlertFlight alert = new AlertFlight();
					alert.setFlight(readFlight(c));
					// The ten minute values and five parking values come back in the same index
					// order that alertValues writes them.
					alert.setMinutes(readInts(c, MINUTE_COLUMNS));
					alert.setParkingAlerts(readInts(c, PARKING_COLUMNS));
					alert.setAlertUUID(c.getString(c.getColumnIndexOrThrow(FlightAlertsTable.COLUMN_ALERT_UUID)));
					alerts.add(alert);
				}
				c.close();
			} finally {
				db.close();
			}
		}
		return alerts;
	}

	/**
	 * The cursor must sit on a row that has every column in FLIGHT_COLUMNS; otherwise
	 * getColumnIndexOrThrow throws.
	 */
	private static Flight readFlight(Cursor c) {
		Flight flight = new Flight();
		flight.setAirportCode(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_AIRPORT_CODE)));
		flight.setFlightNumber(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_FLIGHT_NUMBER)));
		flight.setAirlineID(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_AIRLINE_ID)));
		flight.setDate(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_DATE)));
		flight.setType(c.getInt(c.getColumnIndexOrThrow(FlightsTable.COLUMN_TYPE)));
		flight.setStatus(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_STATUS)));
		flight.setScheduled(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_SCHEDULED)));
		flight.setEstimated(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_ESTIMATED)));
		flight.setTerminal(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_TERMINAL)));
		flight.setGate(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_GATE)));
		flight.setClaim(c.getString(c.getColumnIndexOrThrow(FlightsTable.COLUMN_CLAIM)));
		return flight;
	}

	private static int[] readInts(Cursor c, String[] columns) {
		int[] values = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			values[i] = c.getInt(c.getColumnIndexOrThrow(columns[i]));
		}
		return values;
	}

	/**
	 * Copies at most the smaller of the array length and the column count. A minutes array of
	 * length 4 sets only the 30- and 60-minute alert and sent flags, and entries past 10 or 5 are
	 * ignored. Null arrays and a null UUID add nothing, which is how an update leaves those
	 * columns untouched.
	 */
	private static ContentValues alertValues(Flight flight, int[] minutes, String alertUUID, int[] parkingAlerts) {
		ContentValues values = new ContentValues();
		for (int i = 0; minutes != null && i < MINUTE_COLUMNS.length && i < minutes.length; i++) {
			values.put(MINUTE_COLUMNS[i], minutes[i]);
		}
		for (int i = 0; parkingAlerts != null && i < PARKING_COLUMNS.length && i < parkingAlerts.length; i++) {
			values.put(PARKING_COLUMNS[i], parkingAlerts[i]);
		}
		if (alertUUID != null) {
			values.put(FlightAlertsTable.COLUMN_ALERT_UUID, alertUUID);
		}
		return values;
	}

	/**
	 * The alerts database, with its table created when missing.
	 */
	private SQLiteDatabase openAlerts() {
		// Opened writable with CREATE_IF_NECESSARY, so the file is created on first use.
		SQLiteDatabase db = open(DBType.FLIGHT_ALERT_DATA.filename, true);
		if (db != null) {
			// Runs on every open. IF NOT EXISTS makes it a no-op once the table exists, and the
			// columns of an existing table are never altered.
			StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS " + FlightAlertsTable.TABLE_NAME + " (");
			for (String column : FLIGHT_COLUMNS) {
				// Type is INTEGER and every other flight column is TEXT. The lists give 11 + 10 +
				// 5 + 1 = 27 columns; each column ends in ", ", and the UUID column closes the
				// statement.
				create.append(column).append(column.equals(FlightsTable.COLUMN_TYPE) ? " INTEGER, " : " TEXT, ");
			}
			for (String column : MINUTE_COLUMNS) {
				// DEFAULT 0 makes flags that were never set read back as 0.
				create.append(column).append(" INTEGER DEFAULT 0, ");
			}
			for (String column : PARKING_COLUMNS) {
				create.append(column).append(" INTEGER DEFAULT 0, ");
			}
			create.append(FlightAlertsTable.COLUMN_ALERT_UUID).append(" TEXT)");
			db.execSQL(create.toString());
		}
		return db;
	}

	private SQLiteDatabase open(String fileName, boolean create) {
		// getFileStreamPath resolves the name inside the app's private files directory.
		File file = context.getFileStreamPath(fileName);
		// A read-only request for a missing file returns null rather than creating an empty
		// database.
		if (!create && !file.exists()) {
			return null;
		}
		try {
			// NO_LOCALIZED_COLLATORS skips the Android localized collator; the NOCASE collation
			// used in searches is built into SQLite.
			return SQLiteDatabase.openDatabase(file.getPath(), null, create
					? SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS
					: SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (RuntimeException e) {
			// Any runtime failure, such as an unreadable file, is logged and returned as null,
			// which callers handle like a missing file.
			Log.e(TAG, "Cannot open " + fileName, e);
			return null;
		}
	}
}
