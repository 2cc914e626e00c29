package com.syreren.webservice;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.syreren.TC2Application;
import com.syreren.client.MobilsoftClientImpl;
import com.syreren.client.MobilsoftStorageImpl.DBType;
import com.syreren.model.Advertisement;
import com.syreren.model.Delivery;
import com.syreren.model.Favorite;
import com.syreren.model.Feedback;
import com.syreren.model.News;
import com.syreren.model.Order;
import com.syreren.model.ResponseException;
import com.syreren.model.WebService;
import com.syreren.model.calendars.CalendarEvent;
import com.syreren.model.calendars.CommunityCalendarEvent;
import com.syreren.model.calendars.GenericCalendarEvent;
import com.syreren.model.calendars.PersonalCalendarEvent;
import com.syreren.model.dining.Reservation;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.model.flowers.FlowerProduct;
import com.syreren.model.flowers.FlowerPurchase;
import com.syreren.model.flowers.Location;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.SuperSearchProducts;
import com.syreren.model.messages.Message;
import com.syreren.model.messages.MessageBox;
import com.syreren.model.valet.ServiceRecurrence;
import com.syreren.model.valet.VehicleRequest;
import com.syreren.model.valet.VehicleRequestStatus;
import com.syreren.webservice.calendarsdb.CalendarsDatabaseHelper;
import com.syreren.webservice.calendarsdb.CommunityCalendarEventsTable;
import com.syreren.webservice.calendarsdb.GenericCalendarEventsTable;
import com.syreren.webservice.calendarsdb.PersonalCalendarEventsTable;
import com.syreren.webservice.diningdb.DiningDatabaseHelper;
import com.syreren.webservice.flowersdb.FlowersDatabaseHelper;
import com.syreren.webservice.groupsdb.SocialGroupEventsTable;
import com.syreren.webservice.groupsdb.SocialGroupNewsTable;
import com.syreren.webservice.groupsdb.SocialGroupsDatabaseHelper;
import com.syreren.webservice.maindb.MainDatabaseHelper;
import com.syreren.webservice.productsdb.ProductsDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.syreren.client.MobilsoftClientImpl.form;

/**
 * The content server's calls that are not about stored content: messages, forms and feedback,
 * valet requests, calendars, modules (flowers, dining, amenities), cameras, news documents, products,
 * deliveries and advertisements.
 * Answers are SQLite files read here and dropped, or kept by the *DatabaseHelper classes.
 */
public class WebServiceStub implements WebService {

	private static final String TAG = "WebServiceStub";

	/** The headers and address of the server, set by the first stub made. */
	public static RequestParam requestParams;

	private static WebServiceStub instance;

	/** The boxes of the last getMessages, shared by every stub until set again. */
	private static List<MessageBox> messageList;

	private final Context context;

	public WebServiceStub(Context context) {
		this.context = context.getApplicationContext();
		requestParams = RequestParam.getInstance(context);
	}

	/** One stub per application (a test's new application gets a new one). */
	public static synchronized WebServiceStub getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new WebServiceStub(context);
		}
		return instance;
	}

	/** Forgets the kept messages; the next getInstance makes a new stub. */
	public void close() {
		synchronized (WebServiceStub.class) {
			messageList = null;
			instance = null;
		}
	}

	private byte[] post(String path, String params) throws ResponseException {
		return MobilsoftClientImpl.post(context, path, params);
	}

	/** Opens an answer's SQLite file, kept in the cache until closeAnswer. */
	private SQLiteDatabase openAnswer(byte[] body) throws ResponseException {
		File file = null;
		try {
			file = File.createTempFile("answer", ".sqlite", context.getCacheDir());
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return SQLiteDatabase.openDatabase(file.getPath(), null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (IOException e) {
			if (file != null) {
				file.delete();
			}
			throw new ResponseException(null, MobilsoftClientImpl.getFirstCause(e));
		} catch (SQLiteException e) {
			file.delete();
			throw new ResponseException(null, "The server's answer is not a database: " + e.getMessage());
		}
	}

	private static void closeAnswer(SQLiteDatabase db) {
		String path = db.getPath();
		db.close();
		new File(path).delete();
	}

	private static String text(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private static int number(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	// ------------------------------------------------------------------ messages and forms

	public List<MessageBox> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageBox> messages) {
		messageList = messages;
	}

	/** The user's message boxes, newest messages first; they are kept for getMessageList. */
	public List<MessageBox> getMessages() throws ResponseException {
		SQLiteDatabase db = openAnswer(post("GetMessages.aspx", null));
		List<MessageBox> boxes = new ArrayList<MessageBox>();
		try {
			Cursor c = db.query("MessageBoxes", null, null, null, null, null, "ID");
			while (c.moveToNext()) {
				boxes.add(new MessageBox(text(c, "ID"), text(c, "Name")));
			}
			c.close();
			for (MessageBox box : boxes) {
				c = db.query("Messages", null, "BoxID=?", new String[] { box.getId() }, null, null, "Date DESC");
				while (c.moveToNext()) {
					box.add(new Message(text(c, "ID"), text(c, "Status"), text(c, "Subject"), text(c, "Text"),
							text(c, "Date")));
				}
				c.close();
			}
		} finally {
			closeAnswer(db);
		}
		messageList = boxes;
		return boxes;
	}

	/** Marks a message as read on the server. */
	public void readMessage(String messageBoxId, String messageId) throws ResponseException {
		post("ReadMessage.aspx", form("boxid", messageBoxId, "messageid", messageId));
	}

	/** Sends a form body as built by the page: form=&lt;xml&gt;&amp;datasource=&lt;uuid&gt;. */
	public void formSubmit(String content) throws ResponseException {
		post("FormSubmit.aspx", content);
	}

	/**
	 * The values of a page's form as XML, for example
	 * &lt;form page="p1" datasource="d1"&gt;&lt;field uuid="e1"&gt;text&lt;/field&gt;&lt;/form&gt;.
	 * Fields follow the page's order; a value that was not chosen is empty.
	 */
	public String getFormXml(DynamicPage page, Map<DynamicElement, Object> values, String dataSourceUuid) {
		StringBuilder xml = new StringBuilder("<form page=\"").append(TextUtils.htmlEncode(String.valueOf(page.getPuuid())))
				.append("\" datasource=\"").append(TextUtils.htmlEncode(String.valueOf(dataSourceUuid))).append("\">");
		for (DynamicElement element : page.getElements()) {
			if (values.containsKey(element)) {
				Object value = values.get(element);
				xml.append("<field uuid=\"").append(TextUtils.htmlEncode(element.getUuid())).append("\">")
						.append(value == null ? "" : TextUtils.htmlEncode(value.toString())).append("</field>");
			}
		}
		return xml.append("</form>").toString();
	}

	public void sendFeedback(String propertyUuid, Feedback feedback) throws ResponseException {
		post("SendFeedback.aspx", form("propertyuuid", propertyUuid, "formuuid", feedback.getUuid(),
				"rating", String.valueOf(feedback.getRating()), "features", TextUtils.join(", ", feedback.getFeatures()),
				"email", feedback.getEmail(), "comment", feedback.getComment()));
	}

	// ------------------------------------------------------------------ valet

	public VehicleRequest sendVehicleNowRequest(int vehicleId, int serviceId, String ticketNumber)
			throws ResponseException {
		List<VehicleRequest> requests = readVehicleRequests(post("SendVehicleNowRequest.aspx",
				form("vehicleid", String.valueOf(vehicleId), "serviceid", String.valueOf(serviceId), "ticket", ticketNumber)));
		return requests.isEmpty() ? null : requests.get(0);
	}

	/**
	 * Schedules a vehicle at datetime (milliseconds) and returns the server's confirmation text,
	 * whose [VARID=...] and [FORMAT...] tokens the caller fills in.
	 */
	public String sendVehicleLaterRequest(int vehicleId, int serviceId, long datetime, ServiceRecurrence recurrence)
			throws ResponseException {
		SQLiteDatabase db = openAnswer(post("SendVehicleLaterRequest.aspx", form("vehicleid", String.valueOf(vehicleId),
				"serviceid", String.valueOf(serviceId), "datetime", String.valueOf(datetime), "recurrence", recurrence.getType())));
		try {
			Cursor c = db.query("Result", null, null, null, null, null, null);
			String message = c.moveToFirst() ? text(c, "Message") : "";
			c.close();
			return message;
		} finally {
			closeAnswer(db);
		}
	}

	public List<VehicleRequest> getVehicleRequests() throws ResponseException {
		return readVehicleRequests(post("GetVehicleRequests.aspx", null));
	}

	private List<VehicleRequest> readVehicleRequests(byte[] body) throws ResponseException {
		SQLiteDatabase db = openAnswer(body);
		List<VehicleRequest> requests = new ArrayList<VehicleRequest>();
		try {
			Cursor c = db.query("VehicleRequests", null, null, null, null, null, "RequestID");
			while (c.moveToNext()) {
				requests.add(new VehicleRequest(text(c, "RequestID"), text(c, "VehicleID"), text(c, "Status")));
			}
			c.close();
		} finally {
			closeAnswer(db);
		}
		return requests;
	}

	public VehicleRequestStatus getVehicleRequestStatus(VehicleRequest request) throws ResponseException {
		SQLiteDatabase db = openAnswer(post("GetVehicleRequestStatus.aspx", form("requestid", request.getId())));
		try {
			Cursor c = db.query("RequestStatus", null, null, null, null, null, null);
			VehicleRequestStatus status = null;
			if (c.moveToFirst()) {
				status = new VehicleRequestStatus(text(c, "VideoURL"), text(c, "VideoUsername"), text(c, "VideoPassword"),
						text(c, "Description"), number(c, "Cancelable") == 1, text(c, "SoundName"));
			}
			c.close();
			return status;
		} finally {
			closeAnswer(db);
		}
	}

	public void cancelVehicleRequest(VehicleRequest request) throws ResponseException {
		post("CancelVehicleRequest.aspx", form("requestid", request.getId()));
	}

	// ------------------------------------------------------------------ calendars

	/** Downloads the calendars, kept in CalendarsDB for getCalendarEvents. */
	public void loadCalendarsDatabase() throws ResponseException {
		new CalendarsDatabaseHelper(post("GetCalendars.aspx", null));
	}

	/**
	 * The events of the calendar named type ("Personal", "Community" or a calendar of the
	 * Calendars table), on the given day or on every day when date is null. calendarConfig
	 * ("FSR" or "NON_FSR") does not change which events are stored.
	 */
	public ArrayList<CalendarEvent> getCalendarEvents(String type, Calendar date, String calendarConfig) {
		ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();
		CalendarsDatabaseHelper helper = new CalendarsDatabaseHelper();
		Cursor c = null;
		try {
			if ("Personal".equalsIgnoreCase(type)) {
				c = helper.getPersonalCalendarEvents(date);
				while (c.moveToNext()) {
					events.add(new PersonalCalendarEvent(number(c, PersonalCalendarEventsTable.COLUMN_ID),
							text(c, PersonalCalendarEventsTable.COLUMN_NAME), text(c, PersonalCalendarEventsTable.COLUMN_TYPE),
							text(c, PersonalCalendarEventsTable.COLUMN_NOTES),
							PersonalCalendarEventsTable.getDate(text(c, PersonalCalendarEventsTable.COLUMN_DATE)),
							number(c, PersonalCalendarEventsTable.COLUMN_SERVICE_ID), number(c, PersonalCalendarEventsTable.COLUMN_VEHICLE_ID),
							number(c, PersonalCalendarEventsTable.COLUMN_CANCELLABLE) == 1,
							number(c, PersonalCalendarEventsTable.COLUMN_CANCELLED) == 1,
							text(c, PersonalCalendarEventsTable.COLUMN_RESTAURANT_NAME)));
				}
			} else if ("Community".equalsIgnoreCase(type)) {
				c = helper.getCommunityCalendarEvents(date);
				while (c.moveToNext()) {
					events.add(new CommunityCalendarEvent(number(c, CommunityCalendarEventsTable.COLUMN_ID),
							text(c, CommunityCalendarEventsTable.COLUMN_NAME), text(c, CommunityCalendarEventsTable.COLUMN_TYPE),
							text(c, CommunityCalendarEventsTable.COLUMN_NOTES),
							CommunityCalendarEventsTable.getDate(text(c, CommunityCalendarEventsTable.COLUMN_DATE)),
							text(c, CommunityCalendarEventsTable.COLUMN_ATTACHMENTS)));
				}
			} else {
				c = helper.getGenericCalendarEvents(type, date);
				while (c.moveToNext()) {
					events.add(new GenericCalendarEvent(number(c, GenericCalendarEventsTable.COLUMN_EVENT_ID),
							text(c, GenericCalendarEventsTable.COLUMN_TITLE), text(c, GenericCalendarEventsTable.COLUMN_CATEGORY),
							text(c, GenericCalendarEventsTable.COLUMN_DESCRIPTION),
							GenericCalendarEventsTable.getDate(text(c, GenericCalendarEventsTable.COLUMN_DATE)), null));
				}
			}
		} catch (SQLiteException e) {
			// No calendars were downloaded yet.
			Log.e(TAG, "Reading calendar events", e);
		} finally {
			if (c != null) {
				c.close();
				helper.getOpenDB().close();
			}
		}
		return events;
	}

	// ------------------------------------------------------------------ modules

	/** Downloads the flowers (occasions, categories, colours and products), kept in FlowersDB. */
	public void loadFlowersDatabase() throws ResponseException {
		new FlowersDatabaseHelper(post("GetFlowers.aspx", null));
	}

	/** Downloads the restaurants with their free times on the day for the party, kept in DiningDB. */
	public void loadDiningDatabase(Calendar day, int partySize) throws ResponseException {
		new DiningDatabaseHelper(post("GetRestaurants.aspx",
				form("date", String.format(Locale.US, "%tF", day), "partysize", String.valueOf(partySize))));
	}

	/** Reserves the free time (resultKey and securityKey of the restaurant list) for the party. */
	public Reservation makeReservation(String resultKey, String securityKey, String time, int partySize)
			throws ResponseException {
		SQLiteDatabase db = openAnswer(post("MakeReservation.aspx", form("resultkey", resultKey, "securitykey", securityKey,
				"time", time, "partysize", String.valueOf(partySize))));
		try {
			Cursor c = db.query("Reservation", null, null, null, null, null, null);
			Reservation reservation = c.moveToFirst()
					? new Reservation(text(c, "ConfirmationNumber"), text(c, "Message")) : null;
			c.close();
			return reservation;
		} finally {
			closeAnswer(db);
		}
	}

	/**
	 * Orders the product's price choice (an index of its prices) for delivery on the date (millis) to the
	 * location; the occasion may be null.
	 */
	public FlowerPurchase purchaseFlowers(FlowerProduct product, int price, long date, FlowerOccasion occasion,
			Location location) throws ResponseException {
		SQLiteDatabase db = openAnswer(post("PurchaseFlowers.aspx", form("productid", product.getId(),
				"price", String.valueOf(price + 1), "date", new SimpleDateFormat("MMddyyyy", Locale.US).format(new Date(date)),
				"occasionid", occasion == null ? "" : occasion.getId(), "locationid", location.getId())));
		try {
			Cursor c = db.query("FlowerPurchase", null, null, null, null, null, null);
			FlowerPurchase purchase = c.moveToFirst() ? new FlowerPurchase(text(c, "Confirmation"),
					text(c, "SmpkTransactionId"), text(c, "Summary"), text(c, "TotalCharge"), text(c, "Status")) : null;
			c.close();
			return purchase;
		} finally {
			closeAnswer(db);
		}
	}

	/** Downloads the property's amenities and their services into the AmenityServices table of MainDB. */
	public void loadAmenityServices() throws ResponseException {
		new MainDatabaseHelper(post("GetAmenityServices.aspx", null));
	}

	// ------------------------------------------------------------------ social groups

	/** The news of one social group; the groups are downloaded the first time. */
	public List<News> getSocialGroupNews(int socialGroupId) {
		List<News> news = new ArrayList<News>();
		SocialGroupsDatabaseHelper helper = socialGroups();
		if (helper != null) {
			Cursor c = helper.getSocialGroupNews(socialGroupId);
			while (c.moveToNext()) {
				news.add(new GroupNews(text(c, SocialGroupNewsTable.COLUMN_NAME), text(c, SocialGroupNewsTable.COLUMN_DESCRIPTION),
						text(c, SocialGroupNewsTable.COLUMN_CONTENT)));
			}
			c.close();
			helper.getOpenDB().close();
		}
		return news;
	}

	/** The events of one social group, described by their dates. */
	public List<News> getSocialGroupEvents(int socialGroupId) {
		List<News> events = new ArrayList<News>();
		SocialGroupsDatabaseHelper helper = socialGroups();
		if (helper != null) {
			Cursor c = helper.getSocialGroupEvents(socialGroupId);
			while (c.moveToNext()) {
				events.add(new GroupNews(text(c, SocialGroupEventsTable.COLUMN_NAME),
						text(c, SocialGroupEventsTable.COLUMN_START_DATE) + " - " + text(c, SocialGroupEventsTable.COLUMN_END_DATE),
						text(c, SocialGroupEventsTable.COLUMN_DESCRIPTION)));
			}
			c.close();
			helper.getOpenDB().close();
		}
		return events;
	}

	/** Downloads the social groups with their news, events, albums and documents, kept in SocialGroupsDB. */
	public SocialGroupsDatabaseHelper loadSocialGroupsDatabase() throws ResponseException {
		return new SocialGroupsDatabaseHelper(post("GetSocialGroups.aspx", null));
	}

	private SocialGroupsDatabaseHelper socialGroups() {
		if (!context.getFileStreamPath(SocialGroupsDatabaseHelper.DATABASE_NAME).exists()) {
			try {
				return loadSocialGroupsDatabase();
			} catch (ResponseException e) {
				Log.e(TAG, "Loading social groups: " + e);
				return null;
			}
		}
		return new SocialGroupsDatabaseHelper();
	}

	/** A news item or event of a social group. */
	private static class GroupNews extends News {
		private final String title;
		private final String shortDescription;
		private final String longDescription;

		GroupNews(String title, String shortDescription, String longDescription) {
			this.title = title;
			this.shortDescription = shortDescription;
			this.longDescription = longDescription;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getShortDescription() {
			return shortDescription;
		}

		@Override
		public String getLongDescription() {
			return longDescription;
		}
	}

	// ------------------------------------------------------------------ media and lists

	/** The live image of a web camera, or null when it cannot be had. */
	public Bitmap getCameraImage(int cameraId) {
		try {
			byte[] image = post("GetCameraImage.aspx", form("cameraid", String.valueOf(cameraId)));
			return BitmapFactory.decodeByteArray(image, 0, image.length);
		} catch (ResponseException e) {
			Log.e(TAG, "Loading camera " + cameraId + ": " + e);
			return null;
		}
	}

	/** Downloads a news document (PDF) into the application directory. */
	public File loadNewsDocument(Context context, String fileId) throws ResponseException {
		byte[] document = post("GetNewsDocument.aspx", form("fileid", fileId));
		File file = new File(((TC2Application) context.getApplicationContext()).getApplicationDirectory(),
				"news_" + fileId + ".pdf");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(document);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new ResponseException(null, MobilsoftClientImpl.getFirstCause(e));
		}
		return file;
	}

	/** One page of the products matching the search, or null when the server could not be asked. */
	public List<SuperSearchProducts> loadProductsDatabase(String page, String size, String search) {
		try {
			return new ProductsDatabaseHelper(post("GetProducts.aspx", form("page", page, "size", size, "search", search)))
					.getSuperSearchProducts(size);
		} catch (ResponseException e) {
			Log.e(TAG, "Searching products: " + e);
			return null;
		}
	}

	public List<Delivery> getDeliveries() throws ResponseException {
		SQLiteDatabase db = openAnswer(post("GetDeliveries.aspx", null));
		List<Delivery> deliveries = new ArrayList<Delivery>();
		try {
			Cursor c = db.query("Deliveries", null, null, null, null, null, "Date DESC");
			while (c.moveToNext()) {
				deliveries.add(new Delivery(text(c, "Type"), text(c, "Status"), text(c, "Sender"), text(c, "Date")));
			}
			c.close();
		} finally {
			closeAnswer(db);
		}
		return deliveries;
	}

	/** The user's orders, newest first. */
	public List<Order> getOrders() throws ResponseException {
		return readOrders(post("GetOrders.aspx", null));
	}

	/** The states an order went through, one Orders row each. */
	public List<Order> getOrderHistory(String orderUuid) throws ResponseException {
		return readOrders(post("GetOrderHistory.aspx", form("orderuuid", orderUuid)));
	}

	private List<Order> readOrders(byte[] body) throws ResponseException {
		SQLiteDatabase db = openAnswer(body);
		List<Order> orders = new ArrayList<Order>();
		try {
			Cursor c = db.query("Orders", null, null, null, null, null, "DateCreated DESC");
			while (c.moveToNext()) {
				orders.add(new Order(text(c, "UUID"), text(c, "ID"), text(c, "VendorName"), text(c, "DateCreated"),
						text(c, "Category"), text(c, "TotalAmount"), text(c, "ConvenienceFee"), text(c, "OrderStatus"),
						text(c, "OrderDetails"), text(c, "ConfirmationCode")));
			}
			c.close();
		} finally {
			closeAnswer(db);
		}
		return orders;
	}

	public List<Favorite> getFavorites() throws ResponseException {
		SQLiteDatabase db = openAnswer(post("GetFavorites.aspx", null));
		List<Favorite> favorites = new ArrayList<Favorite>();
		try {
			Cursor c = db.query("Favorites", null, null, null, null, null, "VendorName");
			while (c.moveToNext()) {
				favorites.add(new Favorite(text(c, "VendorUUID"), text(c, "VendorName")));
			}
			c.close();
		} finally {
			closeAnswer(db);
		}
		return favorites;
	}

	public void removeFavorite(Favorite favorite) throws ResponseException {
		post("RemoveFavorite.aspx", form("vendoruuid", favorite.getVendorUuid()));
	}

	/**
	 * The advertisement with the given uuid, or the one the server picks for "" ; null when there
	 * is none. Its banner is fetched from the BannerURL the server gives.
	 */
	@Override
	public Advertisement getAdvertisement(Activity activity, String advertisementUuid) throws ResponseException {
		SQLiteDatabase db = openAnswer(post("GetAdvertisement.aspx", form("advertisementuuid", advertisementUuid)));
		String[] row = null;
		try {
			Cursor c = db.query("Advertisements", null, null, null, null, null, null);
			if (c.moveToFirst()) {
				row = new String[] { text(c, "UUID"), text(c, "Action"), text(c, "Value"), text(c, "BannerURL") };
			}
			c.close();
		} finally {
			closeAnswer(db);
		}
		if (row == null) {
			return null;
		}
		Bitmap banner = null;
		try {
			InputStream in = new URL(row[3]).openStream();
			try {
				banner = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Loading banner " + row[3], e);
		}
		return new Advertisement(row[0], banner, row[1], row[2]);
	}

	// ------------------------------------------------------------------ module ids

	@Override
	public String getDiningId() {
		return applicationValue("DiningUUID");
	}

	@Override
	public String getFlowersId() {
		return applicationValue("FlowersUUID");
	}

	@Override
	public String getMoviesId() {
		return applicationValue("MoviesUUID");
	}

	@Override
	public String getFoodDeliveryUuid() {
		return applicationValue("FoodDeliveryUUID");
	}

	/** A column of the application details' metadata, or null when it is not there. */
	private String applicationValue(String column) {
		SQLiteDatabase db = TC2Application.getStorage().getDatabase(DBType.APPLICATION_DETAILS.filename);
		if (db == null) {
			return null;
		}
		Cursor c = db.query("metadata", null, null, null, null, null, null);
		try {
			int index = c.getColumnIndex(column);
			return index >= 0 && c.moveToFirst() ? c.getString(index) : null;
		} finally {
			c.close();
			db.close();
		}
	}
}
