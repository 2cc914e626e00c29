/*
 * Lobby screen for a property: it picks the lobby page from the property's dynamic pages, sends an
 * analytics screen view and shows the tutorial until a first-launch flag exists. It registers
 * itself as handler for certain table-button types and removes only its own entries on destroy.
 * Back walks the history frame first and then quits, directly or through a confirmation dialog.
 * The static references to the newest instance and to storage are shared with other screens.
 */
package com.syreren.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.DynamicTableButton;
import com.syreren.ui.adapter.DynamicPageConverter;
import com.syreren.ui.adapter.DynamicTableConverter;
import com.syreren.ui.adapter.OnTableButtonClickListener;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.supersearch.SuperSearchActivity;
import com.syreren.webservice.TC2DBUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.Iterator;

public class LobbyPageActivity extends DynamicPageActivity implements OnTableButtonClickListener {

	/**
	 * When present, loadPages records this UUID as the last property; when absent, the stored
	 * value is left alone.
	 */
	public static final String EXTRA_PROPERTY_UUID = "propertyUuid";
	public static final String EXTRA_IS_PROPERTY_FIRST_LAUNCH = "isPropertyFirstLaunch";
    /**
     * Both point at the newest instance and are cleared in onDestroy only if they still refer to
     * that instance.
     */
    public static Context mActivity = null;
    public static GeneralActivity mActivity2 = null;
    

    private static final String TAG = "LobbyPageActivity";

	/**
	 * Dialog ids and request codes are separate numbering spaces, so both constants can be 1.
	 */
	private static final int DIALOG_ID_EXIT = 1;
	private static final int REQUEST_CODE_SETTINGS = 1;

    private static final String LOG_TAG = LobbyPageActivity.class.getSimpleName();
	protected TC2Application app;
	private String propertyUuid;
	private boolean checkedUpdateAfterStart = false;
	public static MobilsoftStorage mStorage = null;
	public boolean isPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.d(LOG_TAG+"::start", "" + Calendar.getInstance().getTimeInMillis());
        mActivity = mActivity2 = this;
        // The table-button actions that a voice command uses open their screens as page buttons do,
        // from the newest lobby.
        for (int type : new int[] {29, 30, 32, 35, 36, 57}) {
            DynamicTableConverter.buttonActionTable.put(type, this);
        }
        // The screen view is sent on every create under the fixed name "Events".
        Tracker t = mActivity2.getTC2Application().getTracker(
                TC2Application.TrackerName.APP_TRACKER);

        // Set screen name.
        // Where path is a String representing the screen name.
        t.setScreenName("Events");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

		// show tutorial on first start
		if (!getSharedPreferences("firstLaunch", MODE_PRIVATE).contains("appLaunched")) {

			// Runs on every create until some code stores "appLaunched" in the "firstLaunch"
			// preferences.
			showTutorial();

		}
	}

	@Override
	protected void onDestroy() {
		// Entries a newer lobby has since registered are left in place; only mappings to this
		// instance are removed.
		for (int type : new int[] {29, 30, 32, 35, 36, 57}) {
			if (DynamicTableConverter.buttonActionTable.get(type) == this) {
				DynamicTableConverter.buttonActionTable.remove(type);
			}
		}
		if (mActivity == this) {
			mActivity = null;
		}
		if (mActivity2 == this) {
			mActivity2 = null;
		}
		super.onDestroy();
	}

	@Override
	public void onTableButtonClick(DynamicTableButton event) {
		// Wraps the table button's type and text in a DynamicButton, so it launches through the
		// same path as page buttons.
		DynamicButton button = new DynamicButton();
		button.setType(event.getType());
		button.setDisplayText(event.getDisplayText());
		DynamicPageConverter.startButtonActivityStatic(this, button);
	}

	@Override
	public void onSuperSearchClick(String data) {
		// The query goes to the search screen under the "SEARCH_STRING" extra.
		startActivity(new Intent(this, SuperSearchActivity.class).putExtra("SEARCH_STRING", data));
	}

	void showTutorial() {
		Intent i = new Intent(this, TutorialActivity.class);
		startActivity(i);
	}

	@Override
	protected boolean loadPages(Intent intent) {
        Log.d(LOG_TAG+"Pages:: start", "" + Calendar.getInstance().getTimeInMillis());
		app = (TC2Application) getApplication();
		mStorage = TC2Application.getStorage();
		MobilsoftStorage storage = mStorage;
		propertyUuid = intent.getStringExtra(EXTRA_PROPERTY_UUID);
		if (propertyUuid != null) {
			storage.setLastPropertyUuid(propertyUuid);
		}

		// Resets any lobby chosen by an earlier call before the lookup starts again.
		page = null;
		pages = null;
		pages = getTC2Application().getAllPropertyPages();
		// Falls back to the stored property details only when the application holds no pages and a
		// UUID was passed; the result is then cached on the application.
		if(!(pages != null && pages.size() > 0) && propertyUuid != null  ){
			if( storage.getPropertyDetails(propertyUuid) != null) {
				pages = storage.getPropertyDetails(propertyUuid).getPages();
				getTC2Application().setAllPropertyPages(pages);
			}
		}
		if (pages != null) {

            boolean lobbyLangMatched = false;

			for (DynamicPage p : pages) {
                // When the language_selector resource is "false", the first lobby is taken and the
                // language is forced to "en". lobbyLangMatched stays false, so the fallback loop
                // below picks that same first lobby again.
                if(getResources().getString(R.string.language_selector).equalsIgnoreCase("false")) {
                    if(p.isLobby()) {
                        storage.setLanguage("en");
                        page = p;
                        break;
                    }
                } else {
                    // The comparison ignores case, so a stored "EN" matches a page marked "en";
                    // lobbies with no language never match here.
                    if (p.isLobby() && p.getLanguage() != null && p.getLanguage().equalsIgnoreCase(storage.getLanguage())) {
                        lobbyLangMatched = true;
                        page = p;
                        break;
                    }
                }
			}

			if (!lobbyLangMatched) {
				//No lobby with a matching/non-null language property was found
				//so we will take the first lobby we find
				for (DynamicPage p : pages) {
					if (p.isLobby()) {
						// The fallback sets "en" only when no language is stored; an existing
						// choice is kept even though it matched no lobby.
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

        if(page != null && isDynamicTableContentPage(page.getPuuid())){
            // This flag is only ever set to true here, never reset.
            MobilsoftStorageImpl.isDynamicTable = true;
        }
        Log.d(LOG_TAG+"Pages:: end", "" + Calendar.getInstance().getTimeInMillis());
		// page is non-null only when it came from pages, so pages is non-null whenever the check
		// reaches isEmpty.
		return page != null && !pages.isEmpty();
	}

    /**
     * Checks the property database when a last property UUID is known (its file name comes from
     * the template with "?" replaced by that UUID), otherwise the application database. The
     * finally block closes the database even if the query throws.
     */
    private boolean isDynamicTableContentPage(String paUuid){
        boolean ret = false;
        if (paUuid == null) {
            ret = false;
        } else {
            SQLiteDatabase db = null;

            try {
                if (mStorage.getLastPropertyUuid() != null) {
                    String filename = MobilsoftStorageImpl.DBType.PROPERTY_DETAILS.filename.replace("?", mStorage.getLastPropertyUuid());
                    db = getDatabase(filename);
                } else {
                    db = getDatabase(MobilsoftStorageImpl.DBType.APPLICATION_DETAILS.filename);
                }

                ret = TC2DBUtils.isDynamicContentTable(db, paUuid);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }

        return ret;
    }

	@Override
	public String getHelpId() {
		return "LobbyView";
	}

	// Handle Settings returns
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		// A successful return from settings redraws the current lobby page; any other result exits
		// the app.
		case REQUEST_CODE_SETTINGS:
			if (resultCode == RESULT_OK) {
				updateGUI(page, null);
			}else{
				customFinish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	// Handle the back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The history frame gets the first chance to handle Back; the app quits or asks only
			// when there is nothing to go back to.
			boolean executed = HistoryFramePage.getInstance().back(this);
			if (!executed) {
				if ( getResources().getString(R.string.use_quit_exit_dialog).equalsIgnoreCase("true")) {
					showChoiceDialog(getResources().getString(R.string.quit), getResources().getString(R.string.quit_message), DIALOG_ID_EXIT);
				}else{
					customFinish();
				}
			}

			// Back is always consumed here, so the superclass never handles it.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onDialogFinished(DialogInterface dialog, int result) {
		// Only Yes from the exit dialog exits the app. Every other dialog or result goes to
		// the superclass.
		if (dialogId == DIALOG_ID_EXIT && result == BUTTON_YES) {
			// exit
			customFinish();
		} else {
			super.onDialogFinished(dialog, result);
		}
	}

	private void customFinish(){
		// Exiting goes through the application instead of only finishing this activity.
		getTC2Application().exit(this);
	}

}
