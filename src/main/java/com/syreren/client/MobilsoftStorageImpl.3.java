package com.syreren.client;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.syreren.TC2Application;
import com.syreren.lang.DataType;
import com.syreren.lang.Graphics;
import com.syreren.lang.GraphicsImage;
import com.syreren.lang.Metadata;
import com.syreren.lang.PropertyGraphics;
import com.syreren.lang.UserDetails;
import com.syreren.lang.UserGraphics;
import com.syreren.model.GeneralNews;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.Visitor;
import com.syreren.model.Weather;
import com.syreren.model.WebCamera;
import com.syreren.model.calendars.CalendarType;
import com.syreren.model.valet.ServiceRecurrence;
import com.syreren.model.valet.ValetService;
import com.syreren.model.valet.Vehicle;
import com.syreren.utils.ImageUtils;
import com.syreren.utils.PaddingBitmap;
import com.syreren.webservice.TC2DBUtils;
import com.dorvofen.core.PwLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the app's SQLite files from private storage into model objects. It keeps the default,
 * property and user graphics in memory once loaded, so later lookups skip reopening those files.
 */
public class MobilsoftStorageImpl implements MobilsoftStorage {

	private static final String LOG_TAG = MobilsoftStorageImpl.class.getSimpleName();

    private Graphics defaultGraphics;
    private PropertyGraphics propertyGraphics;
    private UserGraphics userGraphics;

	private HashMap<Integer, Integer> cachedColors = new HashMap<Integer, Integer>();

	private Context context;

	@Override
	public UserDetails getUserDetails() {
		File f = context.getFileStreamPath(DBType.USER_DETAILS.filename);
		// Returns null when the file check fails, without opening the file.
		if (!checkDbFile(f)) return null;

		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			UserDetails userDetails = new UserDetails();
			// Each reader opens its own cursor on this shared connection. The connection is closed
			// only after all seven readers have run.
			userDetails.setCalendarTypes(getCalendarTypes(database).toArray(new CalendarType[0]));
			userDetails.setCameras(getCameras(database).toArray(new WebCamera[0]));
			userDetails.setNews(getNews(database).toArray(new GeneralNews[0]));
			userDetails.setValetServices(getValetServices(database).toArray(new ValetService[0]));
			userDetails.setValetVehicles(getValetVehicles(database).toArray(new Vehicle[0]));
			userDetails.setVisitorContractors(getVisitorContractors(database).toArray(new Visitor[0]));
			userDetails.setVisitorGuests(getVisitorGuests(database).toArray(new Visitor[0]));

			return userDetails;
		} catch (SQLiteException e) {
			Log.e(LOG_TAG,e.getMessage(),e);
		} finally {
			if ((database != null) && database.isOpen())
				database.close();
		}

		return null;
	}

	/**
	 * Returns null when the weather database cannot be opened, and an empty list when the table
	 * has no rows. SQLiteException is not caught here and reaches the caller.
	 */
	public List<Weather> getWeather() {

		SQLiteDatabase database = null;
		List<Weather> weather = null;
		Cursor cursor = null;

		try {
			database = getDatabase(DBType.WEATHER.filename);
			if (database != null) {

				weather = new ArrayList<Weather>();
				// Every column is read by name, so a missing column throws and the partly built
				// list is not returned.
				cursor = database.query("weather", null, null, null, null, null, null);
				while (cursor.moveToNext()) {
					Weather w = new Weather();
					w.setDay(cursor.getString(cursor.getColumnIndexOrThrow("Day")));
					w.setClouds(cursor.getString(cursor.getColumnIndexOrThrow("Clouds")));
					w.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("Description")));
					w.setMaximumTemperature(cursor.getString(cursor.getColumnIndexOrThrow("MaxTemp")));
					w.setMinimumTemperature(cursor.getString(cursor.getColumnIndexOrThrow("MinTemp")));
					w.setRain(cursor.getString(cursor.getColumnIndexOrThrow("Rain")));
					w.setSnow(cursor.getString(cursor.getColumnIndexOrThrow("Snow")));
					w.setSun(cursor.getString(cursor.getColumnIndexOrThrow("Sun")));
					w.setThunder(cursor.getString(cursor.getColumnIndexOrThrow("Thunder")));
					weather.add(w);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();

			if ((database != null) && database.isOpen())
				database.close();
		}

		return weather;
	}

    @Override
    public UserGraphics getUserGraphics(String userUuid) {
    	// The held user graphics are reused only when the uuid matches. Otherwise the file is read
    	// again and replaces the field.
    	if (userGraphics != null && userGraphics.getUserUuid().equals(userUuid)) return userGraphics;

		File f = context.getFileStreamPath(DBType.USER_GRAPHICS.filename);
		if (!checkDbFile(f)) return null;

		SQLiteDatabase database = null;
		Cursor c = null;

		try {
			database = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			userGraphics = new UserGraphics(userUuid);
			userGraphics.setImages(TC2DBUtils.getGraphicsImages(database));

            // If the version table has no rows, the metadata is left unset.
            c = database.query("version",null,null,null,null,null,null,null);
            if (c.moveToFirst()) {
                String version = c.getString(c.getColumnIndexOrThrow("Version"));
                Metadata metadata = new Metadata(version,DataType.USER_GRAPHICS);
                userGraphics.setMetadata(metadata);
            }

			return userGraphics;

		} catch(SQLiteException e) {
			Log.e(LOG_TAG,e.getMessage(),e);
		} finally {
			if (c != null) c.close();
			if ((database != null) && database.isOpen()) database.close();
		}

		return null;
    }

	@Override
	public void clearCachedGraphics() {
		// This clears both the decoded image cache and the color cache. The loaded default,
		// property and user graphics stay in memory.
		TC2Application.cachedGraphicsImages.evictAll();
		cachedColors.clear();
	}

	// Looks the color up in the property graphics first, then in the user graphics, then in the defaults.
	@Override
	public Integer getGraphicsColor(int colorId) {
		TC2Application app = (TC2Application) context.getApplicationContext();

		// Levels are tried in the order property, user, default. An entry with a null blob counts
		// as absent and falls through to the next level.
		if (app.isInProperty()) {
			String uuid = getLastPropertyUuid();
			// Property graphics are reloaded only when the last property uuid differs from the one
			// already held.
			if (propertyGraphics == null || !propertyGraphics.getPropertyUuid().equals(uuid)) {
				propertyGraphics = getPropertyGraphics(uuid);
			}
			if (propertyGraphics != null) {
				GraphicsImage image = propertyGraphics.getImage(colorId);

				if (image != null && image.getBlob() != null) {
					// Records which colour was chosen for this id. clearCachedGraphics empties
					// this map.
					cachedColors.put(colorId, image.getArgb());
					return image.getArgb();
				}
			}
		}

		if (app.isAuthenticated()) {
			// User graphics are loaded only when none are held. After that, whatever is held is
			// reused, whatever its uuid.
			if (userGraphics == null) {
				userGraphics = getUserGraphics("");
			}
			if (userGraphics != null) {
				GraphicsImage image = userGraphics.getImage(colorId);

				if (image != null && image.getBlob() != null) {
					cachedColors.put(colorId, image.getArgb());
					return image.getArgb();
				}
			}
		}

		if (defaultGraphics == null) {
			defaultGraphics = getDefaultGraphics();
		}

		GraphicsImage image = null;

		if (defaultGraphics != null) {
			image = defaultGraphics.getImage(colorId);
		}

		if (image != null && image.getBlob() != null) {
			cachedColors.put(colorId, image.getArgb());
			return image.getArgb();
		}

		// Returns null when no level has a blob for this id.
		return null;
	}

    @Override
    public Drawable getGraphicsDrawable(int imageId) {
		// The image cache key is the decimal form of the id, so image 42 is stored under "42". A
		// hit skips all database lookups.
		PaddingBitmap pb = TC2Application.cachedGraphicsImages.get(String.valueOf(imageId));
		if (pb != null) {
			return ImageUtils.drawableFromBitmap(pb.getBitmap(), pb.getPadding(), "");
		} else {
			TC2Application app = (TC2Application) context.getApplicationContext();
			if (app.isInProperty()) {
				String uuid = TC2Application.getStorage().getLastPropertyUuid();
				if (propertyGraphics == null || !propertyGraphics.getPropertyUuid().equals(uuid)) {
					propertyGraphics = TC2Application.getStorage().getPropertyGraphics(uuid);
				}
				if (propertyGraphics != null) {
					GraphicsImage image = propertyGraphics.getImage(imageId);
					if (image != null && image.getBlob() != null) {
						byte[] imageBytes = image.getBlob();
						// This only decodes the blob. The decoded bitmap is returned but is not
						// stored in TC2Application.cachedGraphicsImages here.
						pb = MobilsoftStorageImpl.updateImageCache(imageId, imageBytes);
						// If decoding fails, the lookup falls through to the user level and then
						// the default level.
						if (pb != null) {
							return ImageUtils.drawableFromBitmap(pb.getBitmap(), pb.getPadding(), "");
						}
					}
				}
			}
			if (app.isAuthenticated()) {
				if (userGraphics == null) {
					userGraphics = getUserGraphics("");
				}
				if (userGraphics != null) {
					GraphicsImage image = userGraphics.getImage(imageId);
					if (image != null && image.getBlob() != null) {
						byte[] imageBytes = image.getBlob();
						pb = MobilsoftStorageImpl.updateImageCache(imageId, imageBytes);
						if (pb != null) {
							return ImageUtils.drawableFromBitmap(pb.getBitmap(), pb.getPadding(), "");
						}
					}
				}
			}
			if (defaultGraphics == null) {
				defaultGraphics = getDefaultGraphics();
			}
			if (defaultGraphics != null) {
				GraphicsImage image = defaultGraphics.getImage(imageId);
				if (image != null && image.getBlob() != null) {
					byte[] imageBytes = image.getBlob();
					pb = MobilsoftStorageImpl.updateImageCache(imageId, imageBytes);
					if (pb != null) {
						return ImageUtils.drawableFromBitmap(pb.getBitmap(), pb.getPadding(), "");
					}
				}
			}
		}
        return null;
    }

	// Copies the bundled default graphics database from the assets into the app's files.
	private void createDefaultGraphicsFromAssets() {
		String fileName = DBType.DEFAULT_GRAPHICS.filename;
		AssetManager assetManager = context.getAssets();

		try {
			InputStream inputStream = assetManager.open(fileName);
			if (inputStream != null) {
				OutputStream fos = getOutputStream(fileName);
				if (fos != null) {
					// The asset is copied in 8192-byte chunks. Only the bytes actually read are
					// written on each pass.
					byte [] buf = new byte[8192];
					int len;
					while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
					fos.close();
				}
				inputStream.close();
			}
		} catch (IOException e) {
			PwLog.e(LOG_TAG, "Exception ", e);
		}
	}

	private boolean isDefaultGraphicsExists() {
		String fileName = DBType.DEFAULT_GRAPHICS.filename;
		File file = context.getFileStreamPath(fileName);
		// A zero-length file counts as absent, so an empty copy is redone on the next call.
		return file.exists() && file.length() > 0;
	}

	public Graphics getDefaultGraphics() {

		// The file check runs before the in-memory return, so a deleted file is copied again even
		// when the graphics are already held.
		if (!isDefaultGraphicsExists()) {
			createDefaultGraphicsFromAssets();
		}
		if (defaultGraphics != null) return defaultGraphics;

		String fileName = DBType.DEFAULT_GRAPHICS.filename;
		File file = context.getFileStreamPath(fileName);

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			defaultGraphics = new Graphics();
			defaultGraphics.setImages(TC2DBUtils.getGraphicsImages(db));
			c = db.query("version",null,null,null,null,null,null,null);
			if (c.moveToFirst()) {
				String version = c.getString(c.getColumnIndexOrThrow("Version"));
				Metadata metadata = new Metadata(version,DataType.DEFAULT_GRAPHICS);
				defaultGraphics.setMetadata(metadata);
			}
			return defaultGraphics;
		} catch(SQLiteException e) {
			Log.e(LOG_TAG,e.getMessage(),e);
		} finally {
			if ((db!=null) && db.isOpen()) db.close();
			if (c!=null) c.close();
		}

		return null;
	}

	public static PaddingBitmap updateImageCache(int id, byte[] imageBytes) {
		if (imageBytes == null) return null;

		Bitmap bmp = null;
		ByteArrayInputStream byteInStream = new ByteArrayInputStream(imageBytes);
		// The decoder fills this rect with the image's padding, if it has any. It travels with the
		// bitmap in PaddingBitmap.
		Rect padding = new Rect();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decode at half size to save memory
		options.inSampleSize = 2;

		try {
			bmp = BitmapFactory.decodeStream(byteInStream, padding, options);
		} catch (OutOfMemoryError e) {
			Log.d(LOG_TAG, "### updateImageCache(): OutOfMemoryError: " + e.getMessage());
			e.printStackTrace();
			System.runFinalization();
			System.gc();
		}

		// Unreadable or unsupported bytes also leave bmp null.
		if (bmp == null) return null;

		PaddingBitmap pb = new PaddingBitmap(padding, bmp);

		return pb;
	}

	private Collection<CalendarType> getCalendarTypes(SQLiteDatabase database) {
		Collection<CalendarType> calendarTypes = new ArrayList<CalendarType>();

		Cursor cursor = null;
		try {
			cursor = database.query("Calendars", null, null, null, null, null, null, null);
			// Column indexes are resolved once before the loop. A missing column throws before any
			// row is read.
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int nameIndex = cursor.getColumnIndexOrThrow("Name");
			int widthIndex = cursor.getColumnIndexOrThrow("Width");

			while (cursor.moveToNext()) {
				CalendarType calendarType = new CalendarType();
				calendarType.setId(cursor.getInt(idIndex));
				calendarType.setName(cursor.getString(nameIndex));
				calendarType.setWidth(cursor.getInt(widthIndex));
				calendarTypes.add(calendarType);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return calendarTypes;
	}

	private Collection<WebCamera> getCameras(SQLiteDatabase database) {
		Collection<WebCamera> cameras = new ArrayList<WebCamera>();

		Cursor cursor = null;
		try {
			cursor = database.query("cameras", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int nameIndex = cursor.getColumnIndexOrThrow("Name");

			while (cursor.moveToNext()) {
				WebCamera camera = new WebCamera();
				camera.setId(cursor.getInt(idIndex));
				camera.setName(cursor.getString(nameIndex));
				cameras.add(camera);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return cameras;
	}

	private Collection<GeneralNews> getNews(SQLiteDatabase database) {
		Collection<GeneralNews> allNews = new ArrayList<GeneralNews>();

		Cursor cursor = null;
		try {
			cursor = database.query("News", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int nameIndex = cursor.getColumnIndexOrThrow("Name");
			int dateIndex = cursor.getColumnIndexOrThrow("Date");
			int typeIndex = cursor.getColumnIndexOrThrow("Type");
			int notesIndex = cursor.getColumnIndexOrThrow("Notes");
			int filenameIndex = cursor.getColumnIndexOrThrow("Filename");
			int alertIndex = cursor.getColumnIndexOrThrow("Alert");

			while (cursor.moveToNext()) {
				GeneralNews news = new GeneralNews();
				news.setId(cursor.getInt(idIndex));
				news.setName(cursor.getString(nameIndex));
				news.setDate(cursor.getString(dateIndex));
				news.setType(cursor.getString(typeIndex));
				news.setNotes(cursor.getString(notesIndex));
				news.setFilename(cursor.getString(filenameIndex));
				// Alert is stored as an integer. Only 1 maps to true, and any other value maps to
				// false.
				news.setAlert(cursor.getInt(alertIndex) == 1);
				allNews.add(news);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return allNews;
	}

	private Collection<ValetService> getValetServices(SQLiteDatabase database) {
		// Services are keyed by ID, so if two rows share an ID the later row wins. The returned
		// values follow HashMap order, not table order.
		Map<Integer,ValetService> map = new HashMap<Integer,ValetService>();

		Cursor cursor = null;
		try {
			cursor = database.query("ValetServices", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int nameIndex = cursor.getColumnIndexOrThrow("Name");
			int descriptionIndex = cursor.getColumnIndexOrThrow("Description");
			int confirmationIndex = cursor.getColumnIndexOrThrow("ConfirmationText");

			while (cursor.moveToNext()) {
				ValetService valetService = new ValetService();
				valetService.setId(cursor.getInt(idIndex));
				valetService.setName(cursor.getString(nameIndex));
				valetService.setDescription(cursor.getString(descriptionIndex));
				valetService.setConfirmationText(cursor.getString(confirmationIndex));
				map.put(valetService.getId(), valetService);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		cursor = null;
		try {
			// This second pass attaches each recurrence to the service with the matching
			// ServiceID. The lookup result is used directly, so every ServiceID must name a
			// service read in the loop above.
			cursor = database.query("ValetRecurrenceTypes", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("RecurrenceID");
			int typeIndex = cursor.getColumnIndexOrThrow("RecurrenceType");
			int serviceIdIndex = cursor.getColumnIndexOrThrow("ServiceID");

			while (cursor.moveToNext()) {
				ServiceRecurrence recurrence = new ServiceRecurrence();
				recurrence.setId(cursor.getInt(idIndex));
				recurrence.setType(cursor.getString(typeIndex));
				map.get(cursor.getInt(serviceIdIndex)).addRecurrence(recurrence);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return map.values();
	}

	private Collection<Vehicle> getValetVehicles(SQLiteDatabase database) {
		Collection<Vehicle> vehicles = new ArrayList<Vehicle>();

		Cursor cursor = null;
		try {
			cursor = database.query("ValetVehicles", null, null, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int colorIndex = cursor.getColumnIndexOrThrow("Color");
			int licenseIndex = cursor.getColumnIndexOrThrow("License");
			int makeIndex = cursor.getColumnIndexOrThrow("Make");
			int makeIdIndex = cursor.getColumnIndexOrThrow("MakeID");
			int modelIndex = cursor.getColumnIndexOrThrow("Model");
			int parkingSpaceIndex = cursor.getColumnIndexOrThrow("ParkingSpace");

			while (cursor.moveToNext()) {
				Vehicle vehicle = new Vehicle();
				vehicle.setId(cursor.getInt(idIndex));
				vehicle.setColor(cursor.getString(colorIndex));
				vehicle.setLicense(cursor.getString(licenseIndex));
				vehicle.setMake(cursor.getString(makeIndex));
				vehicle.setMakeId(cursor.getInt(makeIdIndex));
				vehicle.setModel(cursor.getString(modelIndex));
				vehicle.setParkingSpace(cursor.getString(parkingSpaceIndex));
				vehicles.add(vehicle);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return vehicles;
	}

	private List<Visitor> getVisitorContractors(SQLiteDatabase database) {
		return getVisitors(database, 2);
	}

	private List<Visitor> getVisitorGuests(SQLiteDatabase database) {
		return getVisitors(database, 1);
	}

	private List<Visitor> getVisitors(SQLiteDatabase database, int type) {
		List<Visitor> visitors = new ArrayList<Visitor>();

		Cursor cursor = null;
		try {
			// The int type is concatenated into the selection. The callers use 1 for guests and 2
			// for contractors.
			cursor = database.query("Visitors", null, "Type=" + type, null, null, null, null, null);
			int idIndex = cursor.getColumnIndexOrThrow("ID");
			int typeIndex = cursor.getColumnIndexOrThrow("Type");
			int dateIndex = cursor.getColumnIndexOrThrow("Date");
			int firstnameIndex = cursor.getColumnIndexOrThrow("FirstName");
			int lastnameIndex = cursor.getColumnIndexOrThrow("LastName");

			while (cursor.moveToNext()) {
				Visitor visitor = new Visitor();
				visitor.setId(cursor.getInt(idIndex));
				visitor.setType(cursor.getInt(typeIndex));
				visitor.setDate(cursor.getString(dateIndex));
				visitor.setFirstName(cursor.getString(firstnameIndex));
				visitor.setLastName(cursor.getString(lastnameIndex));
				visitors.add(visitor);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return visitors;
	}

	public OutputStream getApplicationDetailsStream() {
		return getOutputStream(DBType.APPLICATION_DETAILS.filename);
	}

	// The "?" in a per-item file name is replaced with the item's uuid.
	public OutputStream getDirectoryStream(String uuid) {
		// The same "?" substitution applies to every per-uuid stream below, so each uuid gets its
		// own file.
		return getOutputStream(DBType.DIRECTORY.filename.replace("?", uuid));
	}

    public OutputStream getPropertyDetailsStream(String uuid) {
        return getOutputStream(DBType.PROPERTY_DETAILS.filename.replace("?", uuid));
    }

	public OutputStream getJobDetailsStream(String uuid) {
		return getOutputStream(DBType.JOB_DETAILS.filename.replace("?", uuid));
	}

	public OutputStream getFBDetailsStream(String uuid) {
		return getOutputStream(DBType.FACEBOOK.filename.replace("?", uuid));
	}

	/**
	 * The network name is matched without regard to case. An unrecognised name returns null.
	 */
	public OutputStream getSFDetailsStream(String uuid, String nameSF) {
		if (nameSF.equalsIgnoreCase("FACEBOOK")) {
			return getOutputStream(DBType.FACEBOOK.filename.replace("?", uuid));
		} else if (nameSF.equalsIgnoreCase("TWITTER")) {
			return getOutputStream(DBType.TWITTER.filename.replace("?", uuid));
		} else if (nameSF.equalsIgnoreCase("INSTAGRAM")) {
			return getOutputStream(DBType.INSTAGRAM.filename.replace("?", uuid));
		} else if (nameSF.equalsIgnoreCase("FOURSQUARE")) {
			return getOutputStream(DBType.FOURSQUARE.filename.replace("?", uuid));
		}
		return null;
	}

	public OutputStream getAuthenticationDetailsStream() {
		return getOutputStream(DBType.AUTHENTICATION_DETAILS.filename);
	}

	public OutputStream getUserDetailsStream() {
		return getOutputStream(DBType.USER_DETAILS.filename);
	}

	public OutputStream getUserGraphicsStream() {
		return getOutputStream(DBType.USER_GRAPHICS.filename);
	}

	public OutputStream getPropertyMoviesStream(String uuid) {
		return getOutputStream(DBType.PROPERTY_MOVIES.filename.replace("?", uuid));
	}
}
