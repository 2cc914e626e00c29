/*
 * Shows a splash layout and runs startup logic once, after five seconds or on the first touch or
 * trackball event. Startup wipes stored data when the app version code has changed and applies the
 * saved language as the default locale. It then calls loadData when the EULA is accepted and a
 * language is set. Otherwise it opens the language selector, the license screen or the lobby,
 * depending on the language_selector resource and the isSettings extra. An uncaught exception
 * handler is installed in onCreate and restored in onDestroy when a resource flag enables it.
 */
package com.syreren.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftStorage;
import com.syreren.utils.PostMortemReportExceptionHandler;
import com.obrarel.wrestlemania.splash.WMLanguageSelectorActivity;
import com.obrarel.wrestlemania.splash.WMLicenseActivity;

import java.util.Locale;

public class SplashActivity extends StartActivity {

	/**
	 * Message code shared by the delayed timeout and the touch and trackball events.
	 */
	private static final int STOPSPLASH = 0;

	/**
	 * Splash delay in milliseconds.
	 */
	private static final long SPLASHTIME = 5000; 

	public static final boolean POSTMARTEMREPORTLOG = true;

	private boolean isSettings = false;

	/**
	 * Set to the application's storage when startup runs, and readable from other classes.
	 */
	public static MobilsoftStorage mStorage = null;

	/**
	 * The timeout and any number of touches can each post STOPSPLASH, and this flag makes only the
	 * first one act.
	 */
	private boolean splashStopped;

	protected PostMortemReportExceptionHandler mDamageReport = new PostMortemReportExceptionHandler(
			this);

	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOPSPLASH:
				if (!splashStopped) {
					splashStopped = true;

					int currentVersionCode = getVersionCode();
					MobilsoftStorage storage = app.getStorage();
					mStorage = app.getStorage();
					// A changed version code wipes all stored data; for example, stored 11 and
					// installed 12 deletes everything and records 12. getVersionCode returns 0
					// when lookup fails, which also counts as a change unless 0 is stored.
					if (currentVersionCode != storage.getLastCodeVersiont()) {
						storage.deleteAllData();
						storage.setNewCodeVersion(currentVersionCode);
					}
					
					Locale locale = null;
					// With the selector disabled, English is forced, so the language is never
					// empty below.
					if (getString(R.string.language_selector).equalsIgnoreCase("false")) {
						storage.setLanguage("en");
					}

					// An empty language means none has been chosen yet, and the locale stays null.
					if(!storage.getLanguage().equalsIgnoreCase("")) {
						if(storage.getLanguage().equalsIgnoreCase("zh-CHS")) {
							locale = Locale.SIMPLIFIED_CHINESE;
						}  
						else if(storage.getLanguage().equalsIgnoreCase("zh-CHT")) { 
							locale = Locale.TRADITIONAL_CHINESE;
						} 
						else if(storage.getLanguage().equalsIgnoreCase("en")) {
							locale = Locale.ENGLISH;
						}
						else {
							locale = new Locale(storage.getLanguage());
						}
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;
						// Only the locale is set in the new Configuration before it is applied to
						// the resources.
						getBaseContext().getResources().updateConfiguration(config, null);
					}

					Log.d("@@@@@ storage.isEulaAccepted() is ", " " + storage.isEulaAccepted());

					isSettings = getIntent().getBooleanExtra("isSettings", false);	

					// loadData runs only when the EULA is accepted and a language is chosen.
					if (storage.isEulaAccepted() && !storage.getLanguage().equalsIgnoreCase("")){
						loadData();
						
					} else {
						if (getString(R.string.language_selector).equalsIgnoreCase("false")) {

							// This branch only runs with the selector disabled, so the language is
							// "en" and the locale is Locale.ENGLISH.
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;
							getBaseContext().getResources().updateConfiguration(config, null);

							// Coming from settings, the lobby for the last property opens only if
							// its details are stored; otherwise nothing starts and the splash
							// stays.
							if (isSettings) {
								String currentPropertyUuid = storage
										.getLastPropertyUuid();
								
								if (currentPropertyUuid != null && storage.existPropertyDetails(currentPropertyUuid)) {
									final Intent intent = new Intent(getApplicationContext(),LobbyPageActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									intent.putExtra(
											"propertyUuid",
											currentPropertyUuid);
									startActivity(intent);
									finish();
								}
							} else {

								// Otherwise the license screen opens and the splash finishes.
								final Intent intent = new Intent(SplashActivity.this,WMLicenseActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
							
						} else {
							// With the selector enabled, the language selector opens, and the
							// splash is not finished.
							final Intent intent = new Intent(SplashActivity.this,WMLanguageSelectorActivity.class);
							startActivity(intent);
						}	
					}
				}
				break;
			}
		}
	};

	private int getVersionCode() {
		// Stays 0 when the package lookup fails.
		int i = 0;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			i = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.splash);
		
		hideActionBar();

		Message msg = new Message();
		msg.what = STOPSPLASH;
		// Schedules the automatic end of the splash.
		splashHandler.sendMessageDelayed(msg, SPLASHTIME);


		// The handler reads app only when a message is delivered, and that cannot happen before
		// onCreate returns on the main thread.
		this.app = (TC2Application) getApplication();

		if (getResources().getString(R.string.use_uncaught_exception_handling).equalsIgnoreCase("true")) {
			this.mDamageReport.initialize();
		}

	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Ends the splash immediately; repeats are ignored through splashStopped.
		Message msg = new Message();
		msg.what = STOPSPLASH;
		splashHandler.sendMessage(msg);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Message msg = new Message();
		msg.what = STOPSPLASH;
		splashHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Drops a pending timeout so startup logic does not run after the activity is destroyed.
		splashHandler.removeMessages(STOPSPLASH);

		// Uses the same resource check as onCreate, so the handler is restored only if it was
		// installed.
		if (getResources().getString(R.string.use_uncaught_exception_handling).equalsIgnoreCase("true")) {
			mDamageReport.restoreOriginalHandler();
		}
		super.onDestroy();
	}


	@Override
	public void updateProgress(boolean isInProgress) {
		if (isInProgress) {
			showProgressDialog("Loading application details...");
		}
		else {
			dismissProgressDialog();
		}
	}

}
