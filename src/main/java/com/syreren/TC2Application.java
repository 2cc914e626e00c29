package com.syreren;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.syreren.client.MobilsoftClientImpl;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.service.DeliveryWebService;
import com.syreren.lang.AuthenticationDetails;
import com.syreren.lang.DataType;
import com.syreren.lang.User;
import com.syreren.location.localpoint.LocalpointFramework;
import com.syreren.model.ApplicationDetails;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.dyncontent.DynamicMenu;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.task.UpdateTask;
import com.syreren.ui.CustomDialog;
import com.syreren.ui.CustomProgressDialog;
import com.syreren.ui.LobbyPageActivity;
import com.syreren.ui.utils.FontUtility;
import com.syreren.ui.utils.GraphicDrawableLRUCache;
import com.syreren.ui.utils.ListLazyImageLoader;
import com.syreren.webservice.WebServiceStub;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dorvofen.alerts.PwAlertsModule;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.cme.models.PwContainers;
import com.dorvofen.core.PwCoreModule;
import com.dorvofen.core.PwCoreSession;
import com.dorvofen.core.PwLog;
import com.dorvofen.mapping.PwMappingModule;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.bitmapcache.BitmapLruCache;

/**
 * 
 * Application class used for configuration
 */
public class TC2Application extends Application {
	
	/** The string used for logging. */
	private static final String LOG_TAG = TC2Application.class.getSimpleName();
	
	/** Graphics cache. */
	public static GraphicDrawableLRUCache cachedGraphicsImages = null;
	
	/** The welcome page. */
	public static DynamicPage welcomePage = null;
	
	/** The Constant DIALOG_ID_EXIT_PROPERTY. */
	public static final int DIALOG_ID_EXIT_PROPERTY = Integer.MAX_VALUE;
	/** The Constant DIALOG_DISMISS. */
	public static final int DIALOG_DISMISS = -1;
	
	/** The Constant BUTTON_CLOSE. */
	public static final int BUTTON_CLOSE = 1;
	/** The Constant BUTTON_NO. */
	public static final int BUTTON_NO = 2;
	/** The Constant BUTTON_YES. */
	public static final int BUTTON_YES = 3;
	
	/** The application directory name. */
	public static String APP_DIRECTORY_NAME;
	
	/** The custom message alert dialog. */
	protected static CustomDialog messageDialog;
	
	/** The progress dialog. */
	protected static CustomProgressDialog progressDialog;
	
	/** The dialog identifier. */
	protected int dialogId;
	
	/** The container holding application context */
	private static Context context;
	
	/** Flag to keep track of whether user has already been authenticated or not */
	private static boolean isAuthenticated;
	
	/** Flag to determine whether the user is at a property */
	private boolean isInProperty;
	
	/** Single user object holding all user information */
	private static User user;
	
	/** The client object. */
	public static MobilsoftClient client;
	
	/** The current showing activity. */
	private static Activity currentShowingActivity;
	
	/** A timer to monitor application activity */
	private Timer timer;
	
	/** Tracks recent user interaction with the application */
	private Waiter waiter;
	
	/** The screen receiver for when the screen is turned on */
	private BroadcastReceiver screenReceiver;
	
	/** A flag to keep track of whether the application is switched to background mode */
	public static boolean appBackground;
	
	/** The updates task object */
	private UpdateTask updateTask;
	
	/** The application's storage directory */
	private static File appDirectory;
		
	/** The service. */
	private WebService service;
	
	/** The web service connection. */
	private ServiceConnection connection;
	
	/** The image loader object. */
	public static ListLazyImageLoader imageLoader;
	
	/** The image cache object. */
	public static BitmapLruCache imageCache;
	
	/** default typeface */
	private Typeface mCustomTypeface;
	private Typeface mCustomButtonTypeface;
	
	/** Left menu from webservice response */
	public static List<DynamicMenu> leftMenus = null;
	/** Right menu from webservice response */
	public static  List<DynamicMenu> rightMenus = null;
	
	/** Stores all property pages. */
	private static ArrayList<DynamicPage> propertyPages;
	
	/** Stores all result pages. */
	private ArrayList<DynamicPage> resultPages;
	
	private PwContainers mContainers;
	
	/** The crash report pending intent. */
	private PendingIntent crashReportPendingIntent = null;
	
	public static Set<SoftReference<Bitmap>> mReusableBitmaps;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		//Enable Dorvofen PwCoreSession logs
		PwLog.setShowLog(true);
		
		//Register for Google Cloud Messaging push notices
		registerGCM();

		context = getApplicationContext();
		
		//Set up image cache
		if (cachedGraphicsImages == null) {
			// The cache is static, so it is built only once per process.
			cachedGraphicsImages = new GraphicDrawableLRUCache(this.getApplicationContext());
		}
		
		BitmapLruCache.Builder builder = new BitmapLruCache.Builder();
		builder.setMemoryCacheEnabled(true)
			.setMemoryCacheMaxSizeUsingHeapSize(55);
        // Always recycle bitmaps removed from the cache
        builder.setRecyclePolicy(BitmapLruCache.RecyclePolicy.ALWAYS);
			
        File diskCacheLocation = getExternalFilesDir(null);
		builder.setDiskCacheEnabled(true)
	      .setDiskCacheLocation(diskCacheLocation);
		imageCache = builder.build();
		imageLoader = new ListLazyImageLoader(getApplicationContext(), R.id.imageViewTagKey);
		APP_DIRECTORY_NAME = getString(R.string.app_name);
		
		client = new MobilsoftClientImpl(this);
		
		// Registers BroadcastReceiver to track screen on.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		
		screenReceiver = new ScreenReceiver();
		// SCREEN_ON and SCREEN_OFF are only delivered to receivers registered at runtime, so this
		// receiver is registered here rather than declared in the manifest.
		registerReceiver(screenReceiver, filter);

		timer = new Timer();
		// The first state check runs 1000 ms after start, then every 300000 ms (5 minutes). The
		// checkUpdated() task cancels this timer when the app is in the background, and a
		// cancelled java.util.Timer cannot be rescheduled.
		timer.scheduleAtFixedRate(new ApplicationStateTask(), 1000, 300000);
		// 1800000 ms is 30 minutes.
		waiter = new Waiter(1800000, getApplicationContext());
		waiter.start();
		
		connectService();
		mCustomTypeface = FontUtility.getTypeface(this, "AntennaCond-Medium.otf");
		mCustomButtonTypeface = get(context, getAppContext().getResources().getString(R.string.helvetica_neue_font_light));
		
		//When enabled, restart the application after an uncaught exception
		if(getResources().getString(R.string.use_uncaught_exception_handling).equalsIgnoreCase("true")){
			crashReportPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,getPackageManager().getLaunchIntentForPackage(getPackageName()),
					PendingIntent.FLAG_ONE_SHOT);

			// The previous handler is saved before it is replaced. The crash handler is installed
			// only together with crashReportPendingIntent, so that intent is never null when the
			// handler runs.
			defaultUEH = java.lang.Thread.getDefaultUncaughtExceptionHandler();
			java.lang.Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
		}

		//Install Dorvofen modules
		PwCoreSession.getInstance().installModules(PwAnalyticsModule.getInstance(), PwAlertsModule.getInstance(), PwCoreModule.getInstance(), PwMappingModule.getInstance());

		//Register Dorvofen application key, access key, signature key, and encryption key
		Resources r = getResources();
		PwCoreSession.getInstance().registerKeys(this, r.getString(R.string.app_appid), r.getString(R.string.app_accesskey), r.getString(R.string.app_signaturekey), r.getString(R.string.app_encryptionkey));

		//Set mapping HTTP cache TTL
		PwMappingModule.getInstance().setModuleHttpCacheTtl(900);

		//Start LocalPoint
		LocalpointFramework.getInstance().start(getApplicationContext());
	}
	
	/**
	 * Register GCM
	 */
	private void registerGCM() {
		PwLog.d("Application", "Registering for push notifications");
		try {
		    // Any registration failure is logged and swallowed, so a push setup error cannot stop
		    // the rest of onCreate.
		    GCMRegistrar.register(this, getResources().getString(R.string.alerts_sender_id), "YOUR_GCM_SENDER_ID");
		}
		catch (Exception e) {
		    PwLog.w("Application", "Error registering for notifications", e);
		}
	}
	
	@SuppressWarnings("unused")
	public int getOptimalCacheSizeInBytes(Context context) {
		ActivityManager am = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		// For a memory class of 32, this is 33554432 bytes, divided by 8 to give 4194304. For 64,
		// it is 67108864 divided by 16, which also gives 4194304. For 128, it is 134217728 divided
		// by 4, giving 33554432. The int product only fits for memory classes below 2048.
		int memoryClassBytes = am.getMemoryClass() * 1024 * 1024;
		int cacheSize;
		if (am.getMemoryClass() == 32) {
			cacheSize = memoryClassBytes / 8;
		} else if (am.getMemoryClass() == 64){
			cacheSize = memoryClassBytes / 16;
		} else {
			cacheSize = memoryClassBytes / 4;
		}
		return cacheSize;
	}
	
	/**
	 * Touches the waiter to indicate that there has been some 
	 * recent user interaction with the application.
	 */
	public void touch() {
		waiter.touch();
	}
	
	public WebService getWebService() {
		// bindService is asynchronous. This call still returns the old value, possibly null. The
		// new binder arrives later through onServiceConnected.
		if (service == null || !service.isActing()) {
			connectService();
		}

		return service;
	}
	
	/**
	 * Create a connection to the web service.
	 */
	private void connectService() {
		connection = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName componentName) {
				service = null;
				Log.d(LOG_TAG, "Disconnect service");
			}
			 
			public void onServiceConnected(ComponentName name, IBinder bind) {
				// The binder is cast to DeliveryWebService.LocalBinder. The service field is only
				// set and cleared by these callbacks, which arrive on the main thread.
				service = ((DeliveryWebService.LocalBinder)bind).getService();
				Log.d(LOG_TAG, "Connect service");
			}
		};
		
		Intent i = new Intent(this.getApplicationContext(), DeliveryWebService.class);
		bindService(i, connection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Requests updates after a short delay. If the application is in the background,
	 * the periodic application state timer is cancelled instead.
	 */
	public void checkUpdated() {
		PwLog.d(LOG_TAG, "Check for updates");
		// new Handler() binds to the calling thread's Looper, so checkUpdated() must be called
		// from a thread that has one, such as the main thread.
		final Handler uiHandler = new Handler();
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			// This runs on the Timer thread after 1000 ms. The work is posted back to the
			// handler's thread, so appBackground is read and requestUpdates() is called there.
			public void run() {
				uiHandler.post(new Runnable() {
					public void run() {
						if (!appBackground) {
							requestUpdates();
						} else {
							TC2Application.this.timer.cancel();
						}
					}
				});
			}};
		timer.schedule(task, 1000);
	}

	public void setAllPropertyPages(List<DynamicPage> listPropertyPages) {
		// The cast requires an ArrayList. Any other List implementation throws ClassCastException
		// here.
		propertyPages = (ArrayList<DynamicPage>)listPropertyPages;
	}

	public ArrayList<DynamicPage> getAllPropertyPages() {
		return propertyPages;
	}
	
	public void setAllResultPages(List<DynamicPage> listResultPages) {
		// The cast requires an ArrayList. Any other List implementation throws ClassCastException
		// here.
		resultPages = (ArrayList<DynamicPage>)listResultPages;
	}

	public ArrayList<DynamicPage> getAllResultPages() {
		return resultPages;
	}
	
	public MobilsoftClient getClient() {
		return client;
	}
	
	public static MobilsoftStorage getStorage() {
		return client.getStorage();
	}
	
	/**
	 * Submit a request for updates based on the data types that the user is interested in.
	 */
	public void requestUpdates() {
		PwLog.d(LOG_TAG, "Request updates");
		
		// Request updates in a separate thread so that the GUI can continue
		// to be responsive.
		new Thread(new Runnable() {
			public void run() {
				// A new task starts when none has been created yet, or when the last one is not
				// running and the app is in the foreground.
				if (updateTask == null || !updateTask.getStatus().equals(AsyncTask.Status.RUNNING) && !appBackground) {
					Collection<DataType> dataTypes = new ArrayList<DataType>();
					final StringBuilder buffer = new StringBuilder("Request Mobilsoft updates: ");
					if (getStorage().existEula()) {
						dataTypes.add(DataType.EULA);
						buffer.append("eula, ");
					}
					if (getStorage().existApplicationDetails()) {
						dataTypes.add(DataType.APPLICATION_DETAILS);
						buffer.append("application details, ");
					}
					// When an authenticated user has stored details, only the authentication
					// details are requested. Property data types are added only on the other
					// branch.
					if (isAuthenticated() && getStorage().getAuthenticationDetails() != null) {
						dataTypes.add(DataType.AUTHENTICATION_DETAILS);
						buffer.append("authentication details, ");
					} else {
						MobilsoftStorage storage = getStorage();
						String propUuid = getStorage().getLastPropertyUuid();
						if (propUuid != null && getStorage().existPropertyDetails(propUuid)) {
							// Always request property details and graphics.
							dataTypes.add(DataType.PROPERTY_DETAILS);
							dataTypes.add(DataType.PROPERTY_GRAPHICS);
							dataTypes.add(DataType.PROPERTY_DETAILS);
							dataTypes.add(DataType.PROPERTY_GRAPHICS);

							// Directories may not be available for all properties.
							if (storage.existPropertyDirectory(propUuid)) {
								dataTypes.add(DataType.PROPERTY_DIRECTORY);
							}

							// Maps may not be available for all properties.
							if (storage.existPropertyMaps(propUuid)) {
								dataTypes.add(DataType.PROPERTY_MAPS);
							}

							// Several property types do not have sales.
							if (storage.existSalesDatabase(propUuid)) {
								dataTypes.add(DataType.PROPERTY_SALES);
							}
							
							// Map directions may not be available.
							if (storage.existPropertyMapDirections(propUuid)) {
								dataTypes.add(DataType.PROPERTY_MAP_DIRECTIONS);
							}
							
							// Facebook may not be available
							if (storage.existFacebookPosts(propUuid)) {
								dataTypes.add(DataType.FACEBOOK);
							}
							
							if (storage.existMovies(propUuid)) {
								dataTypes.add(DataType.PROPERTY_MOVIES);
							}
							
							buffer.append("property details and graphics, ");
						}
					}

					// Nothing is started without an activity to post to, or with an empty request.
					if (!dataTypes.isEmpty() && getCurrentShowingActivity() != null) {
						getCurrentShowingActivity().runOnUiThread(new Runnable() {
							public void run() {
								// The UpdateTask is created and executed on the UI thread through
								// runOnUiThread.
								updateTask = new UpdateTask(TC2Application.this);
								// Every branch that adds a type also appends a text ending in ",
								// ". A non-empty request therefore always ends with those two
								// characters, and they are removed here.
								buffer.setLength(buffer.length() - ", ".length());
								Log.d("TC2Application", buffer.toString());
								updateTask.execute(dataTypes.toArray(new DataType[0]));
							}
						});
					}
				}
			}}).start();
	}
	
	/**
	 * Tries to get an existing application UUID but will create a new one if necessary.
	 * @return A device token in the form of a UUID.
	 */
	public String getDeviceToken() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The first call generates an id and commits it synchronously. Later calls return the
		// stored value.
		String appUuid = preferences.getString("appUuid", null);
		if (appUuid == null) {
			appUuid = generateUuid();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("appUuid", appUuid);
			editor.commit();
		}
		
		return appUuid;
	}
	
	/**
	 * Returns a stored unique device identifier, generating a new UUID if none exists yet.
	 * @return device unique id
	 */
	public String getDeviceUniqueId() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// This uses a different key from getDeviceToken(), so the two ids are generated
		// independently and differ.
		String DeviceUniqueId = preferences.getString("DeviceUniqueId", null);
		if (DeviceUniqueId == null) {
			DeviceUniqueId = generateUuid();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("DeviceUniqueId", DeviceUniqueId);
			editor.commit();
		}
		
		return DeviceUniqueId;
	}
	
	/**
	 * Generate a UUID.
	 * @return A UUID.
	 */
	private String generateUuid() {
		// The layout is 8-4-4-4-12: 32 hex digits plus 4 hyphens, 36 characters in all, matching
		// the buffer capacity.
		Random rnd = new Random();
		String availableSymbolsStr = "0123456789abcdef";
		char[] availableSymbols = availableSymbolsStr.toCharArray();
		StringBuffer uuidBuffer = new StringBuffer(36);
		uuidBuffer.append(createUuidSection(rnd, availableSymbols, 8));
		uuidBuffer.append("-");
		uuidBuffer.append(createUuidSection(rnd, availableSymbols, 4));
		uuidBuffer.append("-");
		uuidBuffer.append(createUuidSection(rnd, availableSymbols, 4));
		uuidBuffer.append("-");
		uuidBuffer.append(createUuidSection(rnd, availableSymbols, 4));
		uuidBuffer.append("-");
		uuidBuffer.append(createUuidSection(rnd, availableSymbols, 12));
		
		return uuidBuffer.toString();
	}
	
	/**
	 * Generate sections of the UUID.
	 * @param rnd An initialized random generator.
	 * @param availableSymbols The symbols available for creating the section.
	 * @param length The length of the section always created in symbols.
	 * @return The generated section.
	 */
	private String createUuidSection(Random rnd, char[] availableSymbols, int length) {
		StringBuffer res = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			// nextInt(16) returns 0 to 15, so every index is valid for the 16-symbol table.
			int rndIndex = rnd.nextInt(availableSymbols.length);
			res.append(availableSymbols[rndIndex]);
		}
		return res.toString();
	}
	
	/**
	 * Returns whether or not the user is current at a property
	 * and has selected the context for the property.
	 */
	public boolean isInProperty() {
		return isInProperty;
	}
	
	/**
	 * Sets whether or not the user is current at a property
	 * and has selected the context for the property.
	 */
	public void setInProperty(boolean isInProperty) {
		// When the user enters or exists a property the cached
		// graphics need to be cleared since the context has
		// changed and the users might revisit the same property
		// where they were before.
		if (isInProperty != this.isInProperty) {
			getStorage().clearCachedGraphics();
		}
		
		this.isInProperty = isInProperty;
	}
	
	/**
	 * Returns a flag to determine whether user has already been authenticated or not.
	 * @return {@code true} if user has already been authenticated. Otherwise, {@code false}.
	 */
	public boolean isAuthenticated() {
		return isAuthenticated;
	}
	
	/**
	 * Sets the user authentication flag to indicate whether this user has been authenticated or not.
	 * @param isAuthenticated The flag to set for whether this user has been authenticated or not.
	 */
	public void setAuthenticated(boolean isAuthenticated) {
		// When the authenticated user exits the cached graphics
		// need to be cleared since the cached graphics might
		// contain private media for the authenticated user.
		if (isAuthenticated != this.isAuthenticated) {
			getStorage().clearCachedGraphics();
			user = null;
		}
		
		TC2Application.isAuthenticated = isAuthenticated;
	}
	
	/**
	 * Returns the User object, creating an empty one if no user is known.
	 * @return User information for the authenticated or LocalPoint user.
	 */
	public User getCurrentUser() {
		// Once set, the user is kept until setAuthenticated changes the flag or ExitPropertyAsync
		// clears it. An empty User created below is cached in the same way.
		if (user != null) {
			return user;
		}
		
		if (isAuthenticated()) {
			AuthenticationDetails authDetails = getStorage().getAuthenticationDetails();
			if (authDetails != null) {
				user = getStorage().getAuthenticationDetails().getUser();
			}
		}
		
		if (user == null) {
			user = new User();
		}

		return user;
	}
	
	/**
	 * Returns the application's storage directory. Attempts to get the SD card but defaults to internal storage.
	 * @return The application's storage directory.
	 */
	public File getApplicationDirectory() {
		// The directory is static and resolved once per process. An example path is <external
		// storage>/Android/data/<package>/files.
		if (appDirectory == null) {
			String state = Environment.getExternalStorageState();
	
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				String packageName = this.getPackageName();
				
				String path = Environment.getExternalStorageDirectory().toString();
				path += "/Android/data/" + packageName;
	
				appDirectory = new File(path, "/files");			
				appDirectory.mkdirs();
	
				if (appDirectory.exists() && appDirectory.isDirectory()) {
					Log.d(LOG_TAG, "Storage: " + appDirectory.getAbsolutePath());					
					// The early return skips the "###" log line, which marks the internal storage
					// fallback.
					return appDirectory;
				}
		
				// Reached when mkdirs did not leave a directory on external storage.
				appDirectory = getFilesDir();
			} else {
				appDirectory = getFilesDir();
			}
			
			Log.d(LOG_TAG, "### Storage: " + appDirectory.getAbsolutePath());				
		}

		return appDirectory;
	}
	
	/**
	 * Exits the application by completely closing the current activity.
	 * @param activity The currently shown activity.
	 */
	public void exit(Activity activity) {
		// The web service stub is closed before the activity finishes. The process itself keeps
		// running.
		WebServiceStub.getInstance(this.getApplicationContext()).close();
		activity.finish();
	}
	
	/**
	 * Calls a restart of the application by way of the launch activity.
	 * @param activity The currently shown activity where the restart was spawned.
	 */
	public void restart(Activity activity) {
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		exit(activity);
	}
	
	/**
	 * Calls a immediate restart of the application by way of the launch activity.
	 */
	public void quick_restart() {
		WebServiceStub.getInstance(this.getApplicationContext()).close();
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		
		i.addCategory(Intent.CATEGORY_HOME);
		// FLAG_ONE_SHOT lets the pending intent fire only once.
		PendingIntent mPendingIntent = PendingIntent.
			      getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_ONE_SHOT);
			   AlarmManager mgr = (AlarmManager)getApplicationContext()
			                 .getSystemService(Context.ALARM_SERVICE);
			   // The alarm must be set before System.exit(0). The alarm then relaunches the app
			   // 300 ms later, in a new process.
			   mgr.set(AlarmManager.RTC, System.currentTimeMillis()+300 , 
			            mPendingIntent);
			   System.exit(0);
	}

	/**
	 * Returns the current activity that is shown on the screen.
	 * @return The current showing activity.
	 */
	public static Activity getCurrentShowingActivity() {
		return currentShowingActivity;
	}
	
	/**
	 * Sets the current activity that is shown on the screen.
	 * @param currentActivity The current showing activity.
	 */
	public void setCurrentShowingActivity(Activity currentActivity) {
		TC2Application.currentShowingActivity = currentActivity;
	}
	
	
	public static Context getAppContext() {
        return context;
    }
	
	public Typeface getCustomFontTypeface() {
		// Falls back to MONOSPACE when the font could not be loaded.
		if (mCustomTypeface == null) {
			mCustomTypeface = Typeface.MONOSPACE;
		}
		return mCustomTypeface;
	}
	
	public Typeface getCustomButtonFontTypeface() {
		// get() returns null when the asset fails to load, which leads to this fallback.
		if (mCustomButtonTypeface == null) {
			mCustomButtonTypeface = Typeface.MONOSPACE;
		}
		return mCustomButtonTypeface;
	}
	
	private static final String TAG = "TC2Application";

	  private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	  /**
	   * Typefaces are cached per asset path, and the lock keeps concurrent callers from creating
	   * the same one twice. Failures are not cached, so each later call retries the load and
	   * returns null again.
	   */
	  public static Typeface get(Context c, String assetPath) {
	    synchronized (typefaceCache) {
	      if (!typefaceCache.containsKey(assetPath)) {
	        try {
	          Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
	          typefaceCache.put(assetPath, t);
	        } catch (Exception e) {
	          Log.e(TAG, "Could not get typeface '" + assetPath + "' because " + e.getMessage());
	          return null;
	        }
	      }
	      return typefaceCache.get(assetPath);
	    }
	  }	
	
	/**
	 * Show a dialog asking whether to exit the current property.
	 */
	public static void exitPropertyAlternate() {
		// showChoiceDialog() must run first because it assigns messageDialog. The two buttons set
		// below then replace the ones it installed.
		showChoiceDialog(context.getResources().getString(R.string.exit_property_title),
				context.getResources().getString(R.string.exit_property_warning));
		
		messageDialog.setButton1(context.getResources().getString(R.string.yes), new View.OnClickListener() {
            public void onClick(View dialog) {				
				new ExitPropertyAsync().execute();				
            }
        });
		
		messageDialog.setButton2(context.getResources().getString(R.string.no), null);
	}
	
	/**
	 * Show a generic dialog.
	 * @param title The title of the dialog.
	 * @param message The message of the dialog.
	 */
	public static void showChoiceDialog(CharSequence title, CharSequence message) {
		showChoiceDialog(title, message, 0);		
	}
	
	/**
	 * Show a generic dialog with a provided dialog status identifier.
	 * @param title The title of the dialog.
	 * @param message The message of the dialog.
	 * @param dialogId The identifier of the dialog status to be persisted.
	 */
	public static void showChoiceDialog(CharSequence title, CharSequence message, final int dialogId) {
		// LobbyPageActivity.mActivity is used as the dialog's window context, so it must be set
		// and still alive when this runs.
		messageDialog = new CustomDialog(LobbyPageActivity.mActivity, R.style.BrambletonDialogTheme);
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setButton1(LobbyPageActivity.mActivity.getResources().getString(R.string.yes), new View.OnClickListener() {
            public void onClick(View dialog) {
				ApplicationDetails appDetails = client.getStorage().getApplicationDetails();
		        if (appDetails != null)
		        {
					// The last property is cleared before the lobby is brought to the front, but
					// only when application details exist.
					client.getStorage().setLastPropertyUuid(null);
					Intent intent = new Intent(context,LobbyPageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					LobbyPageActivity.mActivity.startActivity(intent);
		        }
				
            }
        });
        // The no button only dismisses the dialog.
        messageDialog.setButton2(context.getResources().getString(R.string.no), new View.OnClickListener() {
            public void onClick(View dialog) {}
        });
        messageDialog.show();
	}

	/**
	 * Show a progress dialog.
	 * @param title The title of the progress dialog.
	 * @param message The message of the progress dialog.
	 */
	public void showProgressDialog(CharSequence title, CharSequence message) {
		// Each call replaces progressDialog. Only the most recently created dialog can be
		// dismissed through dismissProgressDialog().
		progressDialog = new CustomProgressDialog(LobbyPageActivity.mActivity, R.style.BrambletonProgressDialogTheme);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		
		progressDialog.show();
	}
	
	/**
	 * Show a progress dialog.
	 * @param title The title of the progress dialog.
	 */
	public static void showProgressDialog(CharSequence title) {
		progressDialog = new CustomProgressDialog(LobbyPageActivity.mActivity, R.style.BrambletonProgressDialogTheme);
		progressDialog.setTitle(title);
		
		progressDialog.show();
	}
	
	/**
	 * This method will dismiss the progress dialog.
	 */
	public static void dismissProgressDialog() {
		// The null check covers calls made before any progress dialog has been shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Returns the free native heap in MB. For example, 3145728 free bytes gives 3.0.
	 */
	public static Double getHeapFree() {
		Double mbDivisor = Double.valueOf(1048576);
		Double nativeHeapSize = Double.valueOf(Debug.getNativeHeapAllocatedSize());
		Double nativeHeapSizeInMB = nativeHeapSize/mbDivisor;

		nativeHeapSize = Double.valueOf(Debug.getNativeHeapSize());
		nativeHeapSizeInMB = nativeHeapSize/mbDivisor;
	
		nativeHeapSize = Double.valueOf(Debug.getNativeHeapFreeSize());
		nativeHeapSizeInMB = nativeHeapSize/mbDivisor;
		
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		
		return nativeHeapSizeInMB;
	}
	
	private Thread.UncaughtExceptionHandler defaultUEH;
 
        // handler listener
    private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = 
        new Thread.UncaughtExceptionHandler() {
	        @Override
	        public void uncaughtException(Thread thread, Throwable ex) {
 
	        	ex.printStackTrace();
	        	Log.d("TC2Applicartion","### Uncaught Exception reported!! "+ex+"  ###");;
        		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        		// The app is relaunched through the alarm 2000 ms later, and then the process
        		// exits with status 2.
        		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, crashReportPendingIntent);
	            System.exit(2);
	    		
	    		defaultUEH.uncaughtException(thread, ex);
	        }
	};
	
	public static enum TrackerName {
		APP_TRACKER,
	}
	
  	private static HashMap<TrackerName, Tracker> sTrackers = new HashMap<TrackerName, Tracker>();
  
	/**
	 * Accesses a global Tracker.
	 */
  	synchronized public Tracker getTracker(TrackerName trackerId) {
	  // One tracker is created lazily for each TrackerName and reused afterwards.
	  if (!sTrackers.containsKey(trackerId)) {
		  GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		  Tracker t = analytics.newTracker("UA-00000000-0");
		  sTrackers.put(trackerId, t);
	  }
	  return sTrackers.get(trackerId);
	}
  
  	public static class ExitPropertyAsync extends AsyncTask<Void,Void,Void>
  	{
  		@Override
  		protected void onPreExecute() {
  			super.onPreExecute();
  			// Shown on the UI thread before doInBackground starts.
  			showProgressDialog(context.getResources().getString(R.string.please_wait));
  		}
  		
  		@Override
  		protected Void doInBackground(Void... params) {
  			// Runs on a background thread. The last property UUID must have stored details,
  			// because getPages() is called on the result.
  			isAuthenticated = false;
  			user = null;
  	    	// The login flag is stored as false, while the saved username and password are kept.
  	    	client.getStorage().setLoginInfo(false, client.getStorage().getUsername(), client.getStorage().getPassword());
  	    	String propertyUuid = client.getStorage().getLastPropertyUuid();
  	    	propertyPages = client.getStorage().getPropertyDetails(propertyUuid).getPages();
  			return null;
  		}
  		
  		@Override
  		protected void onPostExecute(Void result) {
  			super.onPostExecute(result);
  			dismissProgressDialog();
  			
  			//Clear message list - to force refresh on next login
  			WebServiceStub.getInstance(context).setMessageList(null);
  			
  			Intent intent = new Intent(LobbyPageActivity.mActivity, LobbyPageActivity.class);
 			// CLEAR_TOP finishes the activities above an existing lobby instance, so the lobby
 			// becomes the top activity.
 			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
 			LobbyPageActivity.mActivity.startActivity(intent);
  		}
  	}
  
	/**
	 * A task to detect whether or not the application is in the
	 * foreground. When the application is in the foreground it
	 * requests updates.
	 */
	private class ApplicationStateTask extends TimerTask {
		/**
		 * The handler is created when the task is constructed in onCreate, so it is bound to the
		 * main thread. Work is posted there from the Timer thread.
		 */
		private Handler uiHandler = new Handler();
		
		public void run() {
			ActivityManager actvityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> infos = actvityManager.getRunningAppProcesses();
			
			for (ActivityManager.RunningAppProcessInfo info : infos) {
				// Only this app's own process is examined.
				if (!info.processName.equals(getPackageName())) {
					continue;
				}
				// When the process is not in the foreground, the flag is set and no request is
				// made.
				if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					appBackground = true;
					continue;
				}
				Log.d("ApplicationStateTask", "Techcierge application activated (foreground)");
				
				// Request updates on a periodic basis.
				if (updateTask == null || !updateTask.getStatus().equals(AsyncTask.Status.RUNNING) && !appBackground) {
					uiHandler.post(new Runnable() {
						public void run() {
							requestUpdates();
						}});
				}
								
				// Cleared only after the check above, then the loop stops at this app's process.
				appBackground = false;
				break;
			}
	    }
	}
	
	/**
	 * Reports when the Android screen turns on.
	 */
	private class ScreenReceiver extends BroadcastReceiver {		
		public ScreenReceiver() {}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only ACTION_SCREEN_ON triggers a request. Screen-off and configuration-change
			// broadcasts are received but ignored.
			if (!intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
					&& intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {			
				Log.d("ScreenReceiver", "Techcierge application activated (screen on)");
				requestUpdates();
			}			
		}		
	}
	
}
