/*
 * Shows a spinning progress screen while images for one property, or for the whole application
 * when no property UUID is given, are fetched into the image cache, then moves on to the lobby.
 * onStart calls loadPages, which takes pages from stored property details or fetches them with
 * LoadPropertyDetails; both paths end in loadImage, which runs LoadImages. When the gps_locator
 * string resource is "true", LoadImages.onPostExecute asks to use the location, and searchLocation
 * plus distance pick a nearby property to open; otherwise the lobby opens directly. The
 * propertyUuid and pages fields are shared by the tasks and the launch methods.
 */
package com.syreren.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.PropertyDetails;
import com.syreren.model.ResponseException;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.Property;
import com.syreren.model.dyncontent.PropertyList;
import com.syreren.task.TaskListener;
import com.syreren.ui.tools.customfont.CustomButton;
import com.syreren.ui.tools.customfont.CustomTextView;
import com.syreren.ui.utils.ImageManager;
import com.syreren.utils.LocationUtils;
import com.dorvofen.core.PwCoreSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PreCacheActivity extends DefaultGeneralActivity {

	public static final String TAG = "PreCacheActivity";
	/**
	 * Static reference set in onCreate to the latest instance; dialogs, listeners and showHomepage
	 * use it as their context.
	 */
	public static GeneralActivity mContext; // for context

	public static final String EXTRA_PROPERTY_UUID = "propertyUuid";

	protected TC2Application app;
	private ImageView ivProgress;

	/**
	 * for gps locator feature
	 */
	private TextView tvAllFiles;
	/**
	 * Looked up only when gps_locator is "true" and otherwise left null; onPostExecute uses them
	 * only under the same check.
	 */
	CustomButton skip_gps = null;
	CustomTextView locNearestMall = null;
	boolean isOnPause = false;

	/**
	 * for gps locator feature
	 */
	LocationUtils locationUtils;

	/**
	 * Read from the intent in loadPages; null selects application-level pages, and the value is
	 * also given to the cache query in LoadImages and to the lobby intent.
	 */
	private String propertyUuid;
	private ArrayList<DynamicPage> pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentResource(R.layout.pre_cache);
		hideActionBar();
		// for context
		mContext = this;

		ivProgress = (ImageView) this.findViewById(R.id.iv_progress_bar);
		tvAllFiles = (TextView) this.findViewById(R.id.text_all_files);

		/**
		 * for gps locator feature
		 */
		if (getResources().getString(R.string.gps_locator).equalsIgnoreCase("true")) {
			skip_gps = (CustomButton) findViewById(R.id.skip_gps_location_button);
			locNearestMall  = (CustomTextView) this.findViewById(R.id.textView1);
		} 
		app = (TC2Application) getApplication();
		PwCoreSession.getInstance().activityStartSession(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press shows the "please wait" toast and returns false, reporting the key as not
		// handled.
		Toast.makeText(TC2Application.getAppContext(), app.getString(R.string.please_wait), Toast.LENGTH_LONG).show();
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back to this screen starts loading again.
		loadPages();
	}

	/**
	 * With a UUID, it is stored as the last property and cached details are used only if they hold
	 * at least one page; otherwise LoadPropertyDetails fetches them from the server. Without a
	 * UUID, the application details' pages are used.
	 */
	protected void loadPages() {
		propertyUuid = getIntent().getStringExtra(EXTRA_PROPERTY_UUID);
		MobilsoftStorage storage = TC2Application.getStorage();

		if (propertyUuid != null) {
			storage.setLastPropertyUuid(propertyUuid);
			PropertyDetails details = storage.getPropertyDetails(propertyUuid);
			if (details != null && details.getPages() != null && details.getPages().size() >= 1) {
				pages = details.getPages();
				loadImage();
			} else {
				LoadPropertyDetails propertyLoader = new LoadPropertyDetails();
				propertyLoader.execute(propertyUuid);
			}
		} else {
			pages = (ArrayList<DynamicPage>) storage.getApplicationDetails().getPages();
			loadImage();
		}
	}

	protected void loadImage() {
		// Pages are handed to the application before caching starts, so the next screens can read
		// them.
		getTC2Application().setAllPropertyPages(pages);
		LoadImages preCachingImage = new LoadImages(pages);
		preCachingImage.execute();
	}

	/**
	 * Downloads every URL that storage.getPreCachingUrl returns for the current propertyUuid
	 * through ImageManager, reporting the share of finished files as a percentage.
	 */
	class LoadImages extends AsyncTask<Void, Void, Void> {

		private String messageAllFiles = "File %d of %d (%d of %d kB)"; // for
																		// gps
																		// locator
																		// feature
		private int totalSize;
		private int countFiles;
		private int loadedSize = 0;
		private int loadedFiles = 0;

		public LoadImages(List<DynamicPage> pages) {
		}

		@Override
		protected void onPreExecute() {
			ivProgress.setVisibility(View.VISIBLE);
			Animation anim1 = AnimationUtils.loadAnimation(PreCacheActivity.this, R.anim.clock_wise_rotate);
			ivProgress.startAnimation(anim1);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(Void... params) {
			MobilsoftStorage storage = TC2Application.getStorage();
			// Keys are image URLs; the values are sizes, summed into totalSize and loadedSize.
			Map<String, Integer> urlImageMap = storage.getPreCachingUrl(propertyUuid);

			countFiles = urlImageMap.size();
			totalSize = getTotalSize(urlImageMap);

			for (Map.Entry<String, Integer> item : urlImageMap.entrySet()) {
				String urlImage = item.getKey();
				// Progress is requested before each download, so it counts files already finished;
				// with 4 files the requests ask for 0, 25, 50 and 75 percent, though
				// onProgressUpdate reads the counter whenever it runs on the UI thread.
				this.publishProgress();
				ImageManager.getInstance().loadBitmap(TC2Application.getAppContext(), urlImage);
				this.loadedFiles++;
				this.loadedSize += item.getValue();
			}

			return null;
		}

		private int getTotalSize(Map<String, Integer> map) {
			int size = 0;
			for (Map.Entry<String, Integer> item : map.entrySet()) {
				size += item.getValue();
			}
			return size;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			// Integer arithmetic truncates: 1 of 3 files gives 33.
			PreCacheActivity.this.onProgressChanged(this.loadedFiles * 100 / countFiles);
		}

		@Override
		protected void onPostExecute(Void result) {
			ivProgress.setAnimation(null);
			/**
			 * for gps locator feature
			 */
			if (getResources().getString(R.string.gps_locator).equalsIgnoreCase("true")) {
				skip_gps.setVisibility(View.VISIBLE);
				locNearestMall.setVisibility(View.VISIBLE);
				ImageView loader = (ImageView) findViewById(R.id.custom_progress_dialog_loader1);
				loader.setImageDrawable(DrawableSelector.getLoader(mContext));
				loader.setColorFilter(Color.BLACK);
				((AnimationDrawable) loader.getDrawable()).start();

				Button skip_gps_location_button = (Button) findViewById(R.id.skip_gps_location_button);
				// Stops any location listening that searchLocation started before leaving for the
				// lobby.
				skip_gps_location_button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (PreCacheActivity.this.locationUtils != null) {
							PreCacheActivity.this.locationUtils.stopListening();
						}
						launchLobbyPage();
					}
				});

				// Not cancelable, so the user must pick Deny, which opens the lobby, or Allow,
				// which starts the location search.
				CustomDialog dialogNotice = new CustomDialog(mContext);
				dialogNotice.setTitle("");
				dialogNotice.setMessage("\""+  getResources().getString(R.string.app_name)+ "\"" + " Would like to use your current location");
				dialogNotice.setCancelable(false);
				dialogNotice.setButton1("Deny", new OnClickListener() {
					@Override
					public void onClick(View v) {
						launchLobbyPage();
					}
				});
				dialogNotice.setButton2("Allow", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Compares the fix against every stored property; each one within
						// getLocationDistanceInMeters overwrites the choice, so the last match in
						// list order wins. With a 500 m limit and properties at 300 m then 200 m,
						// the second is chosen.
						TaskListener<Location> taskSuccessLocation = new TaskListener<Location>() {
							public void onComplete(Location location) {
								mContext.dismissProgressDialog();
								PropertyList propertyList = TC2Application.getStorage().getPropertyList();
								double latitude = location.getLatitude();
								double longitude = location.getLongitude();
								double distInMeter = TC2Application.getStorage().getApplicationDetails().getLocationDistanceInMeters();

								String propertyUuid = null;
								String propertyName = null;
								for (int i = 0; i < propertyList.size(); i++) {
									Property property = propertyList.get(i);
									double distance = distance(latitude, longitude, property.getLatitude(), property.getLongitude());
									if (distInMeter >= distance){
										propertyUuid = property.getUuid();
										propertyName = property.getName();
									}
								}
								// A match with cached details opens the homepage directly; without
								// details, LoadPropertyDetailsActivity gets the name and UUID to
								// fetch them. No match opens the lobby.
								if (propertyUuid != null){
									PropertyDetails propertyDetails = TC2Application.getStorage().getPropertyDetails(propertyUuid);
									if (propertyDetails != null) {
										showHomepage(propertyDetails);
									} else {
										Intent intent = new Intent(mContext, LoadPropertyDetailsActivity.class);							
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra(LoadPropertyDetailsActivity.EXTRA_CENTERNAME, propertyName);
										intent.putExtra(LoadPropertyDetailsActivity.EXTRA_UUID, propertyUuid);
										mContext.startActivity(intent);
									}
								} else {
									launchLobbyPage();
								}
							}
						};
						searchLocation(taskSuccessLocation);
					}
				});
				dialogNotice.show();
			} else {
				launchLobbyPage();
			}
		}

	}

	private void launchLobbyPage() {
		Intent intent = new Intent(PreCacheActivity.this, LobbyPageActivity.class);
		// NEW_TASK with CLEAR_TASK removes this screen from the back stack, so Back cannot return
		// to the loading screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		if (propertyUuid != null) {
			intent.putExtra(EXTRA_PROPERTY_UUID, propertyUuid);
		}
		startActivity(intent);
	}

	/**
	 * for gps locator feature
	 */
	public void onProgressChanged(float progress) {
		// The fraction is dropped, so 33.9 shows as "33%".
		tvAllFiles.setText((int) progress + "%");
	}
	
	/**
	 * Marks the application as inside a property and opens the lobby with a copy of the property's
	 * pages, its UUID and a first-launch flag, recording the UUID as last and recent.
	 */
	private void showHomepage(PropertyDetails propertyDetails) {
		getTC2Application().setInProperty(true);
	
	    String uuid = propertyDetails.getPropertyUuid();
	    
	    ArrayList<DynamicPage> pages = new ArrayList<DynamicPage>(propertyDetails.getPages());
	    boolean isPropertyFirstLaunch = false;
	    
	    List<String> recentPropertyUUIDS = TC2Application.getStorage().getRecentPropertyUuids();
	    
	    // Since size() < 1 already means the list is empty, the flag is true only when no recent
	    // property has been recorded yet.
	    if(recentPropertyUUIDS.size() < 1 && !recentPropertyUUIDS.contains(uuid)) {
	        isPropertyFirstLaunch=true;
	    }
	    
	    Log.d("current uuid",uuid+"");
	    Log.d("recentPropertyUUIDS", recentPropertyUUIDS +"");
	
	    Intent intent = new Intent(mContext, LobbyPageActivity.class);
	    intent.putExtra("pages", pages);
	    intent.putExtra("propertyUuid", uuid);
	    intent.putExtra("isPropertyFirstLaunch", isPropertyFirstLaunch);
	    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    
	    // Storage is updated before the activity starts, so the lobby already sees this property
	    // as last and recent.
	    TC2Application.getStorage().setLastPropertyUuid(uuid);
	    TC2Application.getStorage().addRecentPropertyUuid(uuid);
	    getTC2Application().setAllPropertyPages(pages);
	    mContext.startActivity(intent);
	}

	/**
	 * The LocationUtils instance is kept in a field so the skip button can stop it. If
	 * determineCurrentLocation returns false, a dialog offers the system location settings; Close
	 * only dismisses it.
	 */
	public void searchLocation(TaskListener<Location> successListener){
		locationUtils = new LocationUtils(mContext);
		locationUtils.showLoader(false);
		locationUtils.launchMyCenters(true, propertyUuid);
		
		boolean isOk = locationUtils.determineCurrentLocation(successListener, new long[]{30000, 60000});
		if (!isOk) {
			String settingsString = mContext.getString(R.string.location_settings);
			String noProvidersString = mContext.getString(R.string.no_location_providers);
			// The location_settings text is substituted into the no_location_providers format
			// string.
			noProvidersString = String.format(noProvidersString, settingsString);
    
			CustomDialog dialogNotice = new CustomDialog(mContext);
			dialogNotice.setTitle("No Providers");
			dialogNotice.setMessage(noProvidersString);
			dialogNotice.setButton1("Close", null);
			dialogNotice.setButton2(settingsString, new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					mContext.startActivity(intent);
				}
			});
			dialogNotice.show();
		}
	}

	/**
	 * Haversine great-circle distance in metres on a sphere of radius 6371000 m. One degree of
	 * latitude at the same longitude gives about 6371000 × π/180 ≈ 111195 m.
	 */
	public double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
		int R = 6371000; // metres
		double dLat = Math.toRadians((latitude2 - latitude1));
		double dLon = Math.toRadians(longitude2 - longitude1);
		double a = (Math.sin(dLat / 2) * Math.sin(dLat / 2)) + (Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2));
		
		// a is the squared half-chord; c is the central angle in radians.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = R * c;
		return d;
	}

	/**
	 * To load the property details.
	 */
	class LoadPropertyDetails extends AsyncTask<String, Void, PropertyDetails> {

		/**
		 * Carries a server error from the background thread to onPostExecute.
		 */
		private ResponseException ex;

		private Timer loaderTimer;

		/**
		 * Reads the animation from the view each time, so it reflects the drawable set in
		 * onPreExecute.
		 */
		protected AnimationDrawable getLoader() {
			ImageView loader = (ImageView) findViewById(R.id.custom_progress_dialog_loader);
			return (AnimationDrawable) loader.getDrawable();
		}

		@Override
		protected void onPreExecute() {
			ImageView loader = (ImageView) findViewById(R.id.custom_progress_dialog_loader);
			loader.setVisibility(View.INVISIBLE);
			loader.setImageDrawable(DrawableSelector.getLoader(getApplicationContext()));

			loaderTimer = new Timer();
			// After 200 ms, tries to start the loader animation once a second and cancels the
			// timer once the animation is running. The view is touched on the UI thread.
			loaderTimer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							if (getLoader().isRunning()) {
								loaderTimer.cancel();
							} else {
								getLoader().start();
							}
						}
					});
				}
			}, 200, 1000);
		}

		@Override
		protected PropertyDetails doInBackground(String... params) {
			// Only the first argument is used.
			String propertyUuid = params[0];
			PropertyDetails response = null;
			try {
				MobilsoftClient webLoader = getTC2Application().getClient();
				response = webLoader.loadPropertyDetails(propertyUuid);
			} catch (ResponseException ex) {
				this.ex = ex;
			}

			return response;

		}

		@Override
		protected void onPostExecute(PropertyDetails propertyDetails) {

			// Hiding the loader and cancelling the timer stops it from restarting the animation
			// after loading ends.
			findViewById(R.id.custom_progress_dialog_loader).setVisibility(View.INVISIBLE);
			if (loaderTimer != null) {
				loaderTimer.cancel();
			}

			// A null response with no exception is treated as an error carrying "Empty response
			// from server.".
			if (this.ex == null && propertyDetails == null) {
				this.ex = new ResponseException("", "Empty response from server.");
			}

			// On error the dialog is shown and the screen stays; on success the fetched pages
			// start the image caching.
			if (this.ex != null) {				
				showMessageDialog(getResources().getString(R.string.error),
						ex.getSmpkStatusMessage(), Toast.LENGTH_LONG);				
			} else {
				pages = propertyDetails.getPages();
				loadImage();
			}

		}
	}
}
