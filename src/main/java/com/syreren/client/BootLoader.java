/*
 * Runs the app's startup sequence in a thread-pool AsyncTask and reports progress, errors and
 * completion to a BootLoaderProgress callback. In the background it wipes stored data on a version
 * change and finds the property uuid from stored or server application details. It then tries
 * auto-login: a login supplies the pages directly, otherwise the property's details are loaded and
 * the URLs to pre-cache are collected. On the UI thread, onPostExecute reports the error,
 * completes at once, or pushes every URL to the image loader and completes when the last image has
 * loaded or failed. stop detaches the callback and cancels the task.
 */
package com.syreren.client;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.syreren.TC2Application;
import com.syreren.lang.AuthenticationDetails;
import com.syreren.model.ApplicationDetails;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.PropertyDetails;
import com.syreren.model.ResponseException;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.Redirect;
import com.syreren.model.messages.Message;
import com.syreren.model.messages.MessageBox;
import com.syreren.webservice.WebServiceStub;
import com.dorvofen.core.PwLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class BootLoader {

	private static final String TAG = "BootLoader";
	/**
	 * The steps report up to 15, and image loading maps onto 40 to 100 because onPostExecute adds
	 * 40 to the image share of 60.
	 */
	private static final int APPLICATION_DETAILS_WEIGHT = 15;
	private static final int PROPERTY_DETAILS_WEIGHT = 15;
	private static final int IMAGES_WEIGHT = 60;

	private final TC2Application mApp;
	/**
	 * Keys of the storage's pre-caching map; this stays null when nothing is to be cached, which
	 * makes onPostExecute complete at once.
	 */
	private Set<String> imagesToCache = null;
	private BootLoaderProgress mCallback = null;
	private BootLoaderTask mLoaderTask = null;
	/**
	 * Holds each image Target until all have reported, keeping them reachable while loading; it is
	 * cleared on completion or on stop.
	 */
	private List<Target> mTargetList;

	public interface BootLoaderProgress {
		void onProgress(int progress);

		void onError(Exception ex);

		void onLoadCompleted(String currentUuid);
	}

	public BootLoader(TC2Application app, BootLoaderProgress callack) {
		mApp = app;
		mCallback = callack;
	}

	/**
	 * At most one task exists at a time, so calls while a task exists do nothing; after stop, a
	 * new task can start.
	 */
	public void start() {
		if (mLoaderTask == null) {
			mLoaderTask = new BootLoaderTask();
			mLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * The callback is cleared first, so any later progress, result or image completion is dropped,
	 * because each of them checks for a null callback before reporting.
	 */
	public void stop() {
		if (mLoaderTask != null) {
			mCallback = null;
			mTargetList = null;
			mLoaderTask.cancel(true);
			mLoaderTask = null;
		}
	}

	private class BootLoaderTask extends AsyncTask<Object, Integer, String> {

		private Exception mException = null;

		/**
		 * Runs on the UI thread before the background work, so every boot starts unauthenticated
		 * and outside any property.
		 */
		@Override
		protected void onPreExecute() {
			// No property by default
			mApp.setInProperty(false);
			mApp.setAuthenticated(false);

		}

		@Override
		protected void onPostExecute(final String currentPropertyUuid) {
			// The outcomes are exclusive: an error reports only onError, no images means
			// completion at once, and otherwise completion waits for the last image. After a
			// successful auto-login the uuid passed on is null.
			if (mCallback != null) {
				if (mException != null) {
					mCallback.onError(mException);
				}else if(imagesToCache == null || imagesToCache.isEmpty()){
					mCallback.onLoadCompleted(currentPropertyUuid);
				}else if(imagesToCache!= null){
					final int countFiles = imagesToCache.size();
					final AtomicInteger counter = new AtomicInteger(0);
					mTargetList = new ArrayList<Target>(imagesToCache.size());
					for (String urlImage : imagesToCache) {
						PwLog.v(TAG, "Loading image to cache " + urlImage);
						//Load using Picasso
						Target target = new Target() {
							// Success and failure both count, so completion fires once every URL
							// has reported. With three images, progress goes 60, 80, 100; for
							// example, one loaded gives (1/3)*60 = 20, plus 40.
							private void increaseCount() {
								int loaded = counter.incrementAndGet();
								if(mCallback != null){
									mCallback.onProgress((int) ((((float)loaded/countFiles)*IMAGES_WEIGHT))+ 40);
									if(loaded>=countFiles){
										mTargetList = null;
										mCallback.onLoadCompleted(currentPropertyUuid);
									}
								}
							}
							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {
								
							}
							
							@Override
							public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
								increaseCount();
							}
							
							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
								increaseCount();
							}
						};
						mTargetList.add(target);
						TC2Application.imageLoader.push(urlImage, target);
					}	
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (mCallback != null && values != null && values.length > 0) {
				// Several published values may arrive together, and only the last one is passed
				// on.
				mCallback.onProgress(values[values.length-1]);
			}
		}

		@Override
		protected String doInBackground(Object... params) {
			// Any exception is stored for onError rather than rethrown, and the uuid reached so
			// far is still returned.
			String currentPropertyUuid = null;
			try {
				// Initial value
				publishProgress(0);
				checkAppVersion();
				publishProgress(3);

				// Step 1: Get Application Details
				currentPropertyUuid = getApplicationDetails();
				publishProgress(APPLICATION_DETAILS_WEIGHT);

				// Step 2: Get authentication
				AuthenticationDetails authDetails = getAuthenticationDetails();
				if (authDetails != null) {

					mApp.setAuthenticated(true);
					// If authenticated load current pages
					mApp.setInProperty(true);
					mApp.setAllPropertyPages(authDetails.getPages());
					PwLog.d(TAG, "Load pages from authentication details");
					// The pages already come from the login, so no uuid is passed on and no
					// property details or images are loaded.
					currentPropertyUuid = null;
				} else {
					// Step 3: load details for current property (order a pages)
					loadPropertyDetails(currentPropertyUuid);
				}

			} catch (Exception ex) {
				PwLog.e(TAG, "Exception during boot loading ", ex);
				mException = ex;
			}
			return currentPropertyUuid;
		}

		/**
		 * Get the application details from database or from server.
		 * 
		 * @return Property Id
		 * @throws Exception
		 */
		private String getApplicationDetails() throws Exception {
			PwLog.d(TAG, "getApplicationDetails");
			MobilsoftStorage storage = TC2Application.getStorage();
			ApplicationDetails appDetails = storage.getApplicationDetails();
			String propertyUuid = null;
			// Stored details mean an earlier boot ran, so the last property visited wins, with the
			// one the details redirect to as the fallback. Without stored details, they come from
			// the server.
			if (appDetails != null) {
				propertyUuid = storage.getLastPropertyUuid();
				if (propertyUuid == null) {
					propertyUuid = getPropertyUuid(appDetails);
				}
			} else {
				propertyUuid = loadApplicationDetails();
			}

			return propertyUuid;
		}

		private String loadApplicationDetails() throws Exception {
			PwLog.d(TAG, "loadApplicationDetails");
			try {
				ApplicationDetails appDetails = mApp.getClient()
						.loadApplicationDetails();
				return getPropertyUuid(appDetails);
			} catch (ResponseException e) {
				PwLog.e(TAG, "Error loading application details", e);
				mException = e;
				throw e;
			}
		}

		private String getPropertyUuid(ApplicationDetails appDetails) {
			PwLog.v(TAG, "getPropertyUuid");
			// The first page should only has a Redirect component that point
			// to a property
			if (appDetails != null && appDetails.getPages().size() > 0) {
				// Only a first page holding exactly one element, a Redirect, names a property;
				// anything else, including no pages, yields null.
				List<DynamicElement> pageElements = appDetails
						.getPages().get(0).getElements();
				if (pageElements != null && pageElements.size() == 1
						&& pageElements.get(0) instanceof Redirect) {
					Redirect redirect = (Redirect) pageElements.get(0);
					return redirect.getProperty().getUuid();
				}
			}
			return null;
		}

		private void loadPropertyDetails(String propertyUuid) throws Exception {

			mApp.setInProperty(true);
			MobilsoftStorage storage = TC2Application.getStorage();

			ArrayList<DynamicPage> pages;
			// If there is property id, there is a property to load those pages
			if (propertyUuid != null) {
				// Remembered as the last property, so the next boot reopens it.
				storage.setLastPropertyUuid(propertyUuid);
				PropertyDetails propertyDetails = storage
						.getPropertyDetails(propertyUuid);
				// If there is no pages is considered as empty, so it will try
				// to load from server
				if (propertyDetails == null
						|| propertyDetails.getPages() == null
						|| propertyDetails.getPages().size() < 1) {
					// Stored details with no pages count as missing and are fetched from the
					// server. A ResponseException is stored and rethrown, which ends the boot.
					MobilsoftClient webLoader = mApp.getClient();
					try {
						propertyDetails = webLoader
								.loadPropertyDetails(propertyUuid);
					} catch (ResponseException e) {
						mException = e;
						PwLog.e(TAG, "Exception loading property details", e);
						throw e;
					}
				}
				pages = propertyDetails.getPages();
			} else {
				pages = (ArrayList<DynamicPage>) storage
						.getApplicationDetails().getPages();
			}
			// Reports the same 15 as step 1, so progress does not rise again until images load.
			publishProgress(PROPERTY_DETAILS_WEIGHT);
			loadImages(pages, propertyUuid);

		}

		private void loadImages(ArrayList<DynamicPage> pages, String propertyUuid) {
			PwLog.d(TAG, "load images for property " + propertyUuid);
			if (pages != null && !pages.isEmpty()) {
				mApp.setAllPropertyPages(pages);
				MobilsoftStorage storage = TC2Application.getStorage();
				// Only the map's keys, the URLs, are used, and its values are ignored. A null map
				// leaves imagesToCache unset.
				Map<String, Integer> urlImageMap = storage
						.getPreCachingUrl(propertyUuid);

				if (urlImageMap != null) {
					imagesToCache = urlImageMap.keySet();
				}
			}
		}

		private AuthenticationDetails getAuthenticationDetails() {
			PwLog.d(TAG, "get authentication details");
			MobilsoftStorage storage = TC2Application.getStorage();
			String username = storage.getUsername();
			AuthenticationDetails details = null;
			// Auto-login is tried only with a non-empty stored username and auto-login enabled;
			// otherwise the null result sends the boot down the property path.
			if (username != null && username.length() > 0 && storage.isAutoLogin()) {
				String password = storage.getPassword();
				AuthenticationDetails authDetails = storage.getAuthenticationDetails();
				String userHash = "";
				if (authDetails != null) {
					userHash = authDetails.getUser().getHash();
				}
				MobilsoftClient client = null;
				try {
					client = mApp.getClient();
					details = client.loadAuthenticationDetails(username,
							password, "", userHash);
					//check for read message information
					List<MessageBox> messages = WebServiceStub.getInstance(mApp.getApplicationContext()).getMessages();
					// This call sits in the same try, so a ResponseException from the message
					// check also turns a successful login into null.
					CheckForReadMessages(messages);
				} catch (ResponseException e) {
					details = null;
					PwLog.e(TAG, "Auto-login failed, loading property details instead", e);
				}
			}
			return details;
		}

		/**
		 * Finds the first message with status new in a box named Alerts, ignoring letter case, and
		 * passes its box and message ids to readMessage, so at most one message is sent. Other
		 * boxes are skipped, and an Alerts box with no new message lets the search go on.
		 */
		private void CheckForReadMessages(List<MessageBox> messages) throws ResponseException {
			String msbid = null;
			String mid = null;
			boolean breakouterloop = false;
			if (messages != null && messages.size() > 0) {
				for (int i = 0; i < messages.size(); i++) {
					MessageBox mb = messages.get(i);
					if (mb.getName().equalsIgnoreCase("Alerts")) {
						for (int j = 0; j < mb.size(); j++) {
							Message m = mb.get(j);
							if (m.getStatus().equalsIgnoreCase("new")) {
								msbid = mb.getId();
								mid = m.getId();
								breakouterloop = true;
								break;
							}	
						}
					}
					if(breakouterloop){
						break;
					}
				}
			}
			if (msbid != null && mid != null) {
				WebServiceStub.getInstance(mApp.getApplicationContext()).readMessage(msbid, mid);
			}
		}
		
		private void checkAppVersion() {
			PwLog.d(TAG, "Check app version in background");
			int currentVersionCode = getVersionCode();
			MobilsoftStorage storage = TC2Application.getStorage();
			// if there is a new version clear all data and set new code version number
			if(currentVersionCode != storage.getLastCodeVersiont()){
				//version area diferents 
				storage.deleteAllData();
				storage.setNewCodeVersion(currentVersionCode);
			}
		}

		private int getVersionCode(){
			int versionCode = 0;
			try {
				PackageInfo pInfo = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);
				versionCode = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				PwLog.e(TAG, "Exception getting package version");
			}
			return versionCode;
		}
	}
}
