package com.syreren.client;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.syreren.TC2Application;
import com.syreren.lang.AuthenticationDetails;
import com.syreren.lang.DataType;
import com.syreren.lang.DataUpdate;
import com.syreren.lang.Eula;
import com.syreren.lang.Help;
import com.syreren.lang.PropertyGraphics;
import com.syreren.lang.UserDetails;
import com.syreren.lang.UserGraphics;
import com.syreren.model.ApplicationDetails;
import com.syreren.model.Event;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.Offer;
import com.syreren.model.PropertyDetails;
import com.syreren.model.PropertyMap;
import com.syreren.model.ResponseException;
import com.syreren.model.Weather;
import com.syreren.model.dining.RestaurantDetails;
import com.syreren.model.directory.AirportDirectory;
import com.syreren.model.directory.Directory;
import com.syreren.model.directory.ReserveTime;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.movies.MovingPictureShow;
import com.syreren.model.salesandevets.Sales;
import com.syreren.webservice.RequestParam;
import com.syreren.webservice.maindb.HelpTable;
import com.syreren.webservice.maindb.MainDatabaseHelper;
import com.syreren.xml.DataUpdateHandler;
import com.syreren.xml.PostalCodeHandler;
import com.syreren.xml.ReserveTimeHandler;
import com.syreren.xml.RestaurantDetailsHandler;
import com.syreren.xml.TermsHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The app's client of its content server. Every call POSTs a form body to a path under
 * RequestParam.getServiceUrl() with RequestParam's headers. The server answers with whole SQLite
 * files, which are written through the storage's streams and read back by the storage, or with XML
 * for the few answers that the xml handlers parse. Each method names the path it posts to.
 */
public class MobilsoftClientImpl implements MobilsoftClient {

	private static final String TAG = "MobilsoftClientImpl";

	/** The headers of the last response, whatever request it answered. */
	public static Header[] responseHeaders;

	private final Context context;
	private final MobilsoftStorageImpl storage;

	public MobilsoftClientImpl(TC2Application app) {
		context = app;
		storage = new MobilsoftStorageImpl(app);
	}

	/**
	 * POSTs params to the path with the base headers, then the given ones, which replace a base
	 * header of the same name. Each Smpk-StatusCode other than "", "0" and "-1" is an error whose
	 * message is the Smpk-StatusMessage at the same position, else the last one, else the last
	 * Smpk-Exceptionmessage. A failed connection gives a ResponseException with a null code.
	 *
	 * @return the body, which is empty when the server declared a Content-Length of 0
	 */
	public static byte[] post(Context context, String path, String params, Header... headers)
			throws ResponseException {
		RequestParam requestParam = RequestParam.getInstance(context);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(requestParam.getServiceUrl() + path).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			for (Header header : requestParam.getHeaders().getAllHeaders()) {
				connection.addRequestProperty(header.getName(), header.getValue());
			}
			for (Header header : headers) {
				if (header.getValue() != null) {
					connection.setRequestProperty(header.getName(), header.getValue());
				}
			}
			byte[] body = params == null ? new byte[0] : params.getBytes("UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			int status = connection.getResponseCode();
			List<Header> received = new ArrayList<Header>();
			// Index 0 is the status line, whose key is null.
			for (int i = 0; connection.getHeaderField(i) != null; i++) {
				if (connection.getHeaderFieldKey(i) != null) {
					received.add(new BasicHeader(connection.getHeaderFieldKey(i), connection.getHeaderField(i)));
				}
			}
			responseHeaders = received.toArray(new Header[0]);
			checkStatus(responseHeaders);
			if (status >= 400) {
				throw new ResponseException(String.valueOf(status), connection.getResponseMessage());
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			if (connection.getContentLength() != 0) {
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					result.write(buffer, 0, n);
				}
				in.close();
			}
			return result.toByteArray();
		} catch (IOException e) {
			throw new ResponseException(null, getFirstCause(e));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void checkStatus(Header[] headers) throws ResponseException {
		List<String> codes = values(headers, "Smpk-StatusCode");
		List<String> messages = values(headers, "Smpk-StatusMessage");
		List<String> exceptionMessages = values(headers, "Smpk-Exceptionmessage");
		for (int i = 0; i < codes.size(); i++) {
			String code = codes.get(i).trim();
			if (code.equals("") || code.equals("0") || code.equals("-1")) {
				continue;
			}
			String message = "Server send error code, but without error message.";
			if (i < messages.size() && messages.get(i).trim().length() > 0) {
				message = messages.get(i);
			} else if (!messages.isEmpty() && messages.get(messages.size() - 1).trim().length() > 0) {
				message = messages.get(messages.size() - 1);
			} else if (!exceptionMessages.isEmpty() && exceptionMessages.get(exceptionMessages.size() - 1).trim().length() > 0) {
				message = exceptionMessages.get(exceptionMessages.size() - 1);
			}
			throw new ResponseException(code, message);
		}
	}

	private static List<String> values(Header[] headers, String name) {
		List<String> values = new ArrayList<String>();
		for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(name)) {
				values.add(header.getValue());
			}
		}
		return values;
	}

	/** The message of the innermost cause, e.g. "getaddrinfo failed: ..." for an unknown host. */
	public static String getFirstCause(Throwable t) {
		while (t.getCause() != null) {
			t = t.getCause();
		}
		return t.getMessage() != null ? t.getMessage() : t.toString();
	}

	/** A form body of name and value pairs; a null value is sent empty. */
	public static String form(String... namesAndValues) {
		StringBuilder body = new StringBuilder();
		try {
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
				body.append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	/** Writes a downloaded file through one of the storage's streams, which it closes. */
	private static void save(byte[] body, OutputStream out) throws ResponseException {
		if (out == null) {
			throw new ResponseException(null, "The downloaded file could not be stored.");
		}
		try {
			try {
				out.write(body);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new ResponseException(null, getFirstCause(e));
		}
	}

	private byte[] post(String path, String params, Header... headers) throws ResponseException {
		return post(context, path, params, headers);
	}

	private static Header property(String propertyUuid) {
		return new BasicHeader("Smpk-PropertyUUID", propertyUuid);
	}

	private static final Header XML = new BasicHeader("SMPK-DataType", "xml");

	@Override
	public MobilsoftStorage getStorage() {
		return storage;
	}

	@Override
	public Eula loadEula() throws ResponseException {
		save(post("GetEula.aspx", null), storage.getEulaStream());
		return storage.getEula();
	}

	@Override
	public Help loadHelp() throws ResponseException {
		SQLiteDatabase db = new MainDatabaseHelper(post("GetHelp.aspx", null)).getOpenDB();
		Help help = new Help();
		Cursor c = db.query(HelpTable.TABLE_NAME, null, null, null, null, null,
				HelpTable.COLUMN_PAGE_NUMBER);
		try {
			while (c.moveToNext()) {
				help.addPage(c.getString(c.getColumnIndexOrThrow(HelpTable.COLUMN_PAGE_TITLE)),
						c.getString(c.getColumnIndexOrThrow(HelpTable.COLUMN_PAGE_CONTENT)));
			}
		} finally {
			c.close();
			db.close();
		}
		return help;
	}

	/**
	 * Signs in with an e-mail and password, or with the hash the server gave the user before
	 * (systemId). Later requests carry the user's uuid.
	 */
	@Override
	public AuthenticationDetails loadAuthenticationDetails(String email, String password, String extId,
			String systemId) throws ResponseException {
		save(post("Authenticate.aspx", form("email", email, "password", password, "extid", extId, "systemid", systemId)),
				storage.getAuthenticationDetailsStream());
		AuthenticationDetails details = storage.getAuthenticationDetails();
		if (details != null && details.getUser() != null) {
			RequestParam.getInstance(context).setUserUuid(details.getUser().getUuid());
		}
		return details;
	}

	@Override
	public ApplicationDetails loadApplicationDetails() throws ResponseException {
		save(post("GetApplicationDetails.aspx", null), storage.getApplicationDetailsStream());
		return storage.getApplicationDetails();
	}

	@Override
	public PropertyDetails loadPropertyDetails(String propertyUuid) throws ResponseException {
		save(post("GetPropertyDetails.aspx", null, property(propertyUuid)), storage.getPropertyDetailsStream(propertyUuid));
		return storage.getPropertyDetails(propertyUuid);
	}

	@Override
	public UserDetails loadUserDetails() throws ResponseException {
		save(post("GetUserDetails.aspx", null), storage.getUserDetailsStream());
		return storage.getUserDetails();
	}

	@Override
	public Directory loadDirectory(String uuid) throws ResponseException {
		return loadPropertyDirectory(uuid);
	}

	@Override
	public Directory loadPropertyDirectory(String propertyUuid) throws ResponseException {
		save(post("GetDirectory.aspx", null, property(propertyUuid)), storage.getDirectoryStream(propertyUuid));
		return storage.getDirectory(propertyUuid);
	}

	/** The directory of the airport page whose uuid callers pass here, stored under that uuid. */
	@Override
	public AirportDirectory loadAirportDirectory(String pageUuid) throws ResponseException {
		save(post("GetAirportDirectory.aspx", form("pageuuid", pageUuid)), storage.getDirectoryStream(pageUuid));
		return storage.getAirportDirectory(pageUuid);
	}

	@Override
	public UserGraphics loadUserGraphics(String userUuid) throws ResponseException {
		save(post("GetUserGraphics.aspx", form("useruuid", userUuid)), storage.getUserGraphicsStream());
		storage.clearCachedGraphics();
		return storage.getUserGraphics(userUuid);
	}

	/** Records that the terms of the given vendor were accepted on this device. */
	@Override
	public void updateTermsStatus(String vendorUuid) throws ResponseException {
		post("UpdateTermsStatus.aspx", form("vendoruuid", vendorUuid));
	}

	/**
	 * Loads each type for the last property, or for the signed-in user. Every answer is the whole
	 * current file, so since does not narrow it. Types that need input the app does not keep
	 * (weather's zip code) are left out of the result.
	 */
	@Override
	public Map<DataType, Object> loadAll(Collection<DataType> dataTypes, String since) throws ResponseException {
		String uuid = storage.getLastPropertyUuid();
		Map<DataType, Object> result = new HashMap<DataType, Object>();
		for (DataType type : dataTypes) {
			switch (type) {
			case EULA:
				result.put(type, loadEula());
				break;
			case APPLICATION_DETAILS:
				result.put(type, loadApplicationDetails());
				break;
			case AUTHENTICATION_DETAILS:
				AuthenticationDetails details = storage.getAuthenticationDetails();
				String hash = details != null && details.getUser() != null ? details.getUser().getHash() : "";
				result.put(type, loadAuthenticationDetails(storage.getUsername(), storage.getPassword(), "", hash));
				break;
			case PROPERTY_DETAILS:
				result.put(type, loadPropertyDetails(uuid));
				break;
			case PROPERTY_GRAPHICS:
				result.put(type, loadPropertyGraphics(uuid));
				break;
			case PROPERTY_MAPS:
				result.put(type, loadPropertyMap(uuid));
				break;
			case PROPERTY_DIRECTORY:
				result.put(type, loadPropertyDirectory(uuid));
				break;
			case PROPERTY_SALES:
				result.put(type, loadSales(uuid));
				break;
			case PROPERTY_MAP_DIRECTIONS:
				loadPropertyTurnByTurnMap(uuid);
				result.put(type, null);
				break;
			case MOVIES:
			case PROPERTY_MOVIES:
				result.put(type, loadMovieList(uuid, Calendar.getInstance()));
				break;
			case EVENTS:
			case PROPERTY_EVENTS:
				result.put(type, loadEventList(uuid));
				break;
			case FACEBOOK:
				save(post("GetSocialFeed.aspx", form("network", "Facebook"), property(uuid)), storage.getFBDetailsStream(uuid));
				result.put(type, storage.getFacebookPosts(uuid));
				break;
			case USER_GRAPHICS:
				result.put(type, loadUserGraphics(storage.getLastUserUuid()));
				break;
			default:
				break;
			}
		}
		return result;
	}

	/** GetGraphicsForProperty.aspx, with the property in Smpk-PropertyUUID and Version=1. */
	@Override
	public PropertyGraphics loadPropertyGraphics(String propertyUuid) throws ResponseException {
		save(post("GetGraphicsForProperty.aspx", "Version=1", property(propertyUuid)),
				storage.getGraphicsOutputStream(propertyUuid));
		storage.clearCachedGraphics();
		return storage.getPropertyGraphics(propertyUuid);
	}

	@Override
	public PropertyMap loadPropertyMap(String id) throws ResponseException {
		save(post("GetPropertyMap.aspx", null, property(id)), storage.getPropertyMapStream(id));
		return storage.getPropertyMap(id);
	}

	/** Show times from the given time on. */
	@Override
	public MovingPictureShow loadMovieList(String propertyUuid, Calendar earliestAirTime) throws ResponseException {
		save(post("GetMovies.aspx", form("from", String.format(Locale.US, "%tF %<tT", earliestAirTime)), property(propertyUuid)),
				storage.getPropertyMoviesStream(propertyUuid));
		return storage.getPropertyMovies(propertyUuid);
	}

	@Override
	public void loadParkingAvailability() throws ResponseException {
		save(post("GetParkingAvailability.aspx", null), storage.getParkingAvailabilityStream());
	}

	@Override
	public void loadFlightTrackerData() throws ResponseException {
		save(post("GetFlightTrackerData.aspx", null), storage.getFlightTrackerDataStream());
	}

	/**
	 * Hands the tracked flights to the server: the FlightAlertData file, base64 in the field "alerts"
	 * (empty when nothing was tracked yet). The server keeps them and answers with what it keeps.
	 */
	@Override
	public void loadProcessFlightAlertData() throws ResponseException {
		ByteArrayOutputStream alerts = new ByteArrayOutputStream();
		File file = context.getFileStreamPath(MobilsoftStorageImpl.DBType.FLIGHT_ALERT_DATA.filename);
		try {
			if (file.exists()) {
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					alerts.write(buffer, 0, n);
				}
				in.close();
			}
		} catch (IOException e) {
			throw new ResponseException(null, getFirstCause(e));
		}
		save(post("GetProcessFlightAlertData.aspx", form("alerts", Base64.encodeToString(alerts.toByteArray(), Base64.NO_WRAP))),
				storage.getProcessFlightAlertDataStream());
	}

	@Override
	public void loadFlightAlertData() throws ResponseException {
		save(post("GetFlightAlertData.aspx", null), storage.getFlightAlertDataStream());
	}

	@Override
	public void loadFlightMapPoints() throws ResponseException {
		save(post("GetFlightMapPoints.aspx", null), storage.getFlightMapPointsStream());
	}

	/** Downloads the turn-by-turn file and reads the property map from it; null when that fails. */
	@Override
	public PropertyMap loadPropertyMapFromTBT(Context c, String id) {
		try {
			loadPropertyTurnByTurnMap(id);
		} catch (ResponseException e) {
			Log.e(TAG, e.toString());
			return null;
		}
		return MobilsoftStorageImpl.getPropertyMap(c, id);
	}

	@Override
	public Void loadPropertyTurnByTurnMap(String propertyUuid) throws ResponseException {
		save(post("GetTurnByTurnMap.aspx", null, property(propertyUuid)), storage.getPropertyTurnByTurnMapStream(propertyUuid));
		return null;
	}

	/** On failure the events stored before are returned. */
	@Override
	public List<Event> loadEventList(String propertyUuid) {
		try {
			save(post("GetEvents.aspx", null, property(propertyUuid)), storage.getPropertyEventStream(propertyUuid));
		} catch (ResponseException e) {
			Log.e(TAG, e.toString());
		}
		return storage.getEventList(propertyUuid);
	}

	@Override
	public ArrayList<Offer> loadOfferList(String propertyUuid) throws ResponseException {
		save(post("GetOffers.aspx", null, property(propertyUuid)), storage.getPropertyOffersStream(propertyUuid));
		return storage.getOfferList(propertyUuid);
	}

	@Override
	public Sales loadSales(String propertyUuid) throws ResponseException {
		save(post("GetSales.aspx", null, property(propertyUuid)), storage.getSalesStream(propertyUuid));
		return storage.getSales(propertyUuid);
	}

	/** Downloads the property's sales, then searches their names; limit caps the count. */
	@Override
	public Sales loadSuperSearchSales(String propertyUuid, String search, int limit) throws ResponseException {
		loadSales(propertyUuid);
		return storage.getSuperSearchSales(propertyUuid, search, limit);
	}

	@Override
	public void loadJobDetails(String jobUuid) throws ResponseException {
		save(post("GetJobDetails.aspx", form("jobuuid", jobUuid)), storage.getJobDetailsStream(jobUuid));
	}

	@Override
	public boolean existPropertyGraphics(String propertyUuid) {
		return storage.existPropertyGraphics(propertyUuid);
	}

	@Override
	public RestaurantDetails loadRestaurantDetails(String restaurantUuid) throws ResponseException {
		byte[] body = post("GetRestaurantDetails.aspx", form("restaurantid", restaurantUuid), XML);
		return new RestaurantDetailsHandler().parse(new ByteArrayInputStream(body));
	}

	/** The terms of a vendor, or "" once they were accepted on this device. */
	@Override
	public String loadTerms(String vendorUuid) throws ResponseException {
		byte[] body = post("GetTerms.aspx", form("vendoruuid", vendorUuid), XML);
		return new TermsHandler().parse(new ByteArrayInputStream(body));
	}

	@Override
	public boolean existPropertyMapDirections(String propertyUuid) {
		return storage.existPropertyMapDirections(propertyUuid);
	}

	@Override
	public String determinePostalCode(String latitude, String longitude) throws ResponseException {
		byte[] body = post("DeterminePostalCode.aspx", form("latitude", latitude, "longitude", longitude), XML);
		return new PostalCodeHandler().parse(new ByteArrayInputStream(body));
	}

	@Override
	public List<ReserveTime> loadReserveTimes(Calendar calendar, int partySize, String restaurantId)
			throws ResponseException {
		byte[] body = post("GetReserveTimes.aspx", form("restaurantid", restaurantId, "partysize", String.valueOf(partySize),
				"time", String.format(Locale.US, "%tF %<tR", calendar)), XML);
		return new ReserveTimeHandler().parse(new ByteArrayInputStream(body));
	}

	/** The pages of one dynamic list, stored under the list page's uuid. */
	@Override
	public ArrayList<DynamicPage> loadDynamicList(String propertyUuid, String dynamicPageUuid) throws ResponseException {
		save(post("GetDynamicList.aspx", form("pageuuid", dynamicPageUuid), property(propertyUuid)),
				storage.getDynamicListStream(dynamicPageUuid));
		List<DynamicPage> pages = storage.getDynamicList(dynamicPageUuid);
		return pages == null ? null : new ArrayList<DynamicPage>(pages);
	}

	@Override
	public List<Weather> loadWeather(String zip) throws ResponseException {
		save(post("GetWeather.aspx", form("zip", zip)), storage.getOutputWeather());
		return storage.getWeather();
	}

	/**
	 * Asks which of the given types changed. afterPuuidAndLang and after are sent as they are.
	 */
	@Override
	public Collection<DataUpdate> loadUpdates(Set<DataType> dataTypes, String propertyUuid, String afterPuuidAndLang,
			String after) throws ResponseException {
		StringBuilder codes = new StringBuilder();
		for (DataType type : dataTypes) {
			codes.append(codes.length() > 0 ? "," : "").append(type);
		}
		byte[] body = post("GetUpdates.aspx", form("datatypes", codes.toString(), "afterpuuidandlang", afterPuuidAndLang,
				"after", after), XML, property(propertyUuid));
		return new DataUpdateHandler().parse(new ByteArrayInputStream(body));
	}
}
