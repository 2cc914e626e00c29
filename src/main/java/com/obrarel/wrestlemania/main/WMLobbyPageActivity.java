/*
 * Lobby screen built on DynamicPageActivity. loadPages takes the application's cached property
 * pages, or reloads them from stored property details, and chooses the lobby page that matches the
 * stored language. If that page is a dynamic table, it raises a global flag after checking the
 * property or application database. The back key first walks the history stack and only then
 * quits, either directly or through a confirmation dialog. A result from settings either redraws
 * the page or exits.
 */
package com.obrarel.wrestlemania.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.webservice.TC2DBUtils;
import com.obrarel.wrestlemania.R;

import java.util.Calendar;
import java.util.Iterator;

public class WMLobbyPageActivity extends DynamicPageActivity {
	/**
	 * Assigned in loadPages and null before it runs.
	 */
	protected TC2Application app;
	public static final String EXTRA_PROPERTY_UUID = "propertyUuid";
	public static final String EXTRA_IS_PROPERTY_FIRST_LAUNCH = "isPropertyFirstLaunch"; 

	private static final int REQUEST_CODE_SETTINGS = 1;
	
	public boolean isPage = false;
	
	private String propertyUuid;
	
	private static final String TAG = "LobbyPageActivity";
	
	private static final String LOG_TAG = WMLobbyPageActivity.class.getSimpleName();
	
	/**
	 * Static and shared by every instance: loadPages assigns it and isDynamicTableContentPage
	 * reads it, so loadPages must run first.
	 */
	public static MobilsoftStorage mStorage = null;
	
    private static final int DIALOG_ID_EXIT = 1;
    private boolean checkedUpdateAfterStart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG + "::start", Calendar.getInstance().getTimeInMillis() + "");
	}
	
	/**
	 * Returns true only when a lobby page was chosen and the page list is non-empty, which allows
	 * the screen to be drawn.
	 */
	protected boolean loadPages(Intent intent) {
		Log.d(LOG_TAG + "Pages:: start", Calendar.getInstance().getTimeInMillis() + "");
		app = (TC2Application) getApplication();
		mStorage = TC2Application.getStorage();
		MobilsoftStorage storage = mStorage;		
		
		// get propertyUuid from intent
		propertyUuid = intent.getStringExtra(EXTRA_PROPERTY_UUID);
		// A missing extra keeps the previously stored uuid, which later selects the database that
		// isDynamicTableContentPage opens.
		if (propertyUuid != null)
			storage.setLastPropertyUuid(propertyUuid);
		
		page = null;
		//Make sure we don't take a reference to a very large set of pages in memory 
		pages = null;
		pages = getTC2Application().getAllPropertyPages();

		// Reloads only when the cached list is empty and stored details exist for the uuid, and
		// caches the reloaded list back into the application.
		if((pages == null || pages.size() < 1) && propertyUuid != null && storage.getPropertyDetails(propertyUuid) != null) {
			// reload the pages from the stored property details
			pages = storage.getPropertyDetails(propertyUuid).getPages();
			getTC2Application().setAllPropertyPages(pages);
			
		}
		
		if (pages != null) {
			boolean isLobbyInProperLanguage = false;
			for (DynamicPage p : pages) {
				// When language_selector is "false", the first lobby page wins whatever its
				// language and the language is forced to "en". The flag below stays false, so the
				// fallback loop picks that same page again.
				if (getResources().getString(R.string.language_selector).equalsIgnoreCase("false")) {
					// pick the first lobby page
					if (p.isLobby()) {
						storage.setLanguage("en");
						page = p;
						break;
					}
				} else if (p.isLobby()
						&& p.getLanguage() != null
						// we pick the first lobby page in the proper language
						&& p.getLanguage().equalsIgnoreCase(
								storage.getLanguage())) {
					isLobbyInProperLanguage = true;
					page = p;
					break;
				}
			}
			// No lobby page matched, for example stored "ko" with only "en" lobbies, so the first
			// lobby page is used and "en" is stored only if no language was set.
			if (!isLobbyInProperLanguage) {
				for (DynamicPage p : pages) {
					if (p.isLobby()) {
						// fall back to the first lobby page
						if (TextUtils.isEmpty(storage.getLanguage())) {
							storage.setLanguage("en");
						}
						Log.d(TAG, "No Dynamic Lobby Page language set. Defaulting to English");
						page = p;
						break;
					}
				}
			}
		}
		
		// This code only ever sets the static flag to true; it never sets it back to false.
		if(page != null && isDynamicTableContentPage(page.getPuuid()) ) {
			MobilsoftStorageImpl.isDynamicTable = true;
		}
		
		Log.d(TAG + "Pages:: end", Calendar.getInstance().getTimeInMillis() + "");
		// If pages is null, then page is null as well, and the short-circuit keeps isEmpty from
		// being called on null.
		return (page != null && !pages.isEmpty());
	}
	
	/**
	 * A null uuid returns false without opening any database.
	 */
	private boolean isDynamicTableContentPage(String pageUuid) {
		SQLiteDatabase propertyDetailsDB = null;
		
		if(pageUuid == null) {
			return false;
		}
		
		try {
			String dbName = null;
			
			if(mStorage.getLastPropertyUuid() != null) {
				// The "?" in the filename template is replaced by the property uuid; with no
				// property stored, the application-details database is used.
				dbName = MobilsoftStorageImpl.DBType.PROPERTY_DETAILS.filename.replace("?",mStorage.getLastPropertyUuid());
				propertyDetailsDB = getDatabase(dbName);
			}
			else {
				dbName = MobilsoftStorageImpl.DBType.APPLICATION_DETAILS.filename;
				propertyDetailsDB = getDatabase(dbName);
			}
			
			return TC2DBUtils.isDynamicContentTable(propertyDetailsDB, pageUuid);
		}
		finally {
			if(propertyDetailsDB != null) {
				if(propertyDetailsDB.isOpen()) {
					propertyDetailsDB.close();
				}
			}
		}
		
	}

	public String getHelpId() {
		return "LobbyView";
	}
	
	/**
	 * For the settings request, RESULT_OK redraws the current page and any other result exits the
	 * application.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_CODE_SETTINGS:
			// Return from settings activity
			if (resultCode == RESULT_OK) {
				updateGUI(page, null);
			} else {
				customFinish();
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}	
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	
            // The history stack gets the key first, and the quit flow runs only when there was
            // nothing to go back to.
            boolean executed = HistoryFramePage.getInstance().back(this);
            if(!executed) {
                if (getResources().getString(R.string.use_quit_exit_dialog).equalsIgnoreCase("true")) {
                    showChoiceDialog(getResources().getString(R.string.quit), getResources().getString(R.string.quit_message), DIALOG_ID_EXIT);
                } else {
                    customFinish();
                }
            }

            // Returns true in every case, so the back key is always consumed here.
            result = true;
            break;

        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }
    
    public void onDialogFinished(DialogInterface dialog, int buttonId) {
            // Only BUTTON_YES of the exit dialog quits; any other dialog or button goes to the
            // superclass.
            if (dialogId == DIALOG_ID_EXIT && buttonId == BUTTON_YES) {
                    customFinish();
            } else {
                    super.onDialogFinished(dialog, buttonId);
            }
    }
    private void customFinish() {
            getTC2Application().exit(this);
    }    
}
