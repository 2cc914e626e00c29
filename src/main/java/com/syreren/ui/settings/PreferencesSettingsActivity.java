/*
 * Hosts a header-based settings screen. The activity builds its headers from an XML resource and
 * draws them through HeaderAdapter. Header clicks clear the cache and stored data, open policy
 * pages in ModalWebViewActivity, or start a feedback email chooser. A custom action bar title
 * lives in a static TextView so the nested fragments can retitle it, and the back button resets
 * that title before going back. NotificationsFragment fetches subscription groups in the
 * background and renders one checkbox per group followed by one per child; each click keeps
 * parents and children in step and saves the whole list, mirroring the flags into default shared
 * preferences by subscription id.
 */
package com.syreren.ui.settings;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.ModalWebViewActivity;
import com.syreren.ui.adapter.HeaderAdapter;
import com.syreren.ui.utils.FontUtility;
import com.syreren.ui.utils.analytics.Params;
import com.dorvofen.alerts.PwAlertsRegister;
import com.dorvofen.alerts.PwAlertsSubscriptions;
import com.dorvofen.alerts.models.PwSubscription;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.core.PwCoreSession;
import com.dorvofen.core.PwLog;
import com.dorvofen.core.exceptions.PwException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreferencesSettingsActivity extends PreferenceActivity {
    private static final String TAG = PreferencesSettingsActivity.class.getSimpleName();
    /**
     * These three fields are static, so they outlive a single activity instance and can be reached
     * from the static nested fragments. onDestroy clears the first two only when they still point
     * at this instance's views.
     */
    private static ActionBar mActionBar;
    public static TextView tvMainTitle;
    /**
     * Holds the header list last passed to onBuildHeaders. setListAdapter wraps this same list, so
     * it relies on onBuildHeaders having filled it first.
     */
    private static List<Header> target;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The custom action bar is set up before super.onCreate because requestWindowFeature has
        // to be called before the content view is installed, and PreferenceActivity installs it
        // during its own onCreate.
        customActionBar();

        // Register local receiver
        IntentFilter filter = new IntentFilter();
        // Only these two actions reach localReceiver; the receiver compares the same strings
        // again.
        filter.addAction("com.dorvofen.alerts.sample.ACTION_ON_REGISTERED");
        filter.addAction("com.dorvofen.alerts.sample.ACTION_ON_UNREGISTERED");
        // Registering with the local manager means only broadcasts sent inside this app arrive.
        // The matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);

        super.onCreate(savedInstanceState);
    }

    /**
     * Code to create custom ActionBar.
     */
    private void customActionBar() {
        requestWindowFeature(android.view.Window.FEATURE_ACTION_BAR);
        mActionBar = getActionBar();
        // Setting DISPLAY_SHOW_CUSTOM alone turns off the standard title and home views. That is
        // why the back button and the title are looked up by id inside getCustomView.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.action_bar_custom_view);
        mActionBar.setBackgroundDrawable(DrawableSelector.getHeader(this));

        // ////// Left Button / back
        ((ImageView) mActionBar.getCustomView().findViewById(R.id.customLeftButton))
                .setBackgroundResource(R.drawable.button_back_enabled);
        ((ImageView) mActionBar.getCustomView().findViewById(R.id.customLeftButton))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // When a fragment has retitled the bar to the notifications title, going
                        // back returns to the header list, so the settings title is restored
                        // first. Any other title is left as it is.
                        if (tvMainTitle.getText().equals(getResources().getString(R.string.setts_header_title_notifications))) {
                            tvMainTitle.setText(getResources().getString(R.string.settings));
                        }
                        onBackPressed();
                    }
                });

        // /////////////////////////////////////////////////Main
        // Title//////////////////////////////////
        tvMainTitle = ((TextView) mActionBar.getCustomView().findViewById(R.id.tvMainTitle));
        tvMainTitle.setTypeface(FontUtility.getTypeface(this, "AntennaCond-Medium.otf"));
        tvMainTitle.setTextSize(20);

        // You can adjust the size of the text depending of number of characters
        if (tvMainTitle.length() > 22) {
            // Sizes step by length: 20 by default, 14 above 22 characters and 12 above 28. For
            // example, 25 characters gives 14, while 30 characters passes both checks and ends at
            // 12. These checks measure the text the layout holds at this point, because the
            // settings string is only set afterwards.
            tvMainTitle.setTextSize(14);
        }
        if (tvMainTitle.length() > 28) {
            tvMainTitle.setTextSize(12);
        }
        tvMainTitle.setText(getResources().getString(R.string.settings));
    }

    @Override
    protected void onStart() {
        // Starts the PwCoreSession session for this activity; it is paired with
        // activityStopSession in onStop.
        PwCoreSession.getInstance().activityStartSession(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        PwCoreSession.getInstance().activityStopSession(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        ActionBar actionBar = getActionBar();
        // Cleared only while the static field still holds this instance's bar, so a reference set
        // by a newer instance is left alone.
        if (mActionBar == actionBar) {
            mActionBar = null;
        }
        // Applies the same ownership check to the title view, comparing by identity against the
        // view in this instance's custom layout. The null checks cover a missing bar or custom
        // view.
        if (actionBar != null && actionBar.getCustomView() != null
                && tvMainTitle == actionBar.getCustomView().findViewById(R.id.tvMainTitle)) {
            tvMainTitle = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each menu branch logs a menu-item analytics event carrying the item's label. It then
        // registers or unregisters through PwAlertsRegister and reports the item as handled.
        if (id == R.id.menu_register) {
            PwAnalyticsModule.addEventWithParameters(this,
                    (String) Params.fetchResourcesParam(R.string.analytics_event_menu_item_viewed),
                    Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_menu_item_name),
                            (String) Params.fetchResourcesParam(R.string.register)));

            PwAlertsRegister.register(this);
            return true;
        } else if (id == R.id.menu_unregister) {
            PwAnalyticsModule.addEventWithParameters(this,
                    (String) Params.fetchResourcesParam(R.string.analytics_event_menu_item_viewed),
                    Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_menu_item_name),
                            (String) Params.fetchResourcesParam(R.string.unregister)));

            PwAlertsRegister.unregister(this);
            return true;
        }
        // Any other id falls back to the framework's handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBuildHeaders(List<Header> inTarget) {
        target = inTarget;
        // Fills target in place from the XML, then logs one settings analytics event each time the
        // headers are built.
        loadHeadersFromResource(R.xml.preference_headers, target);

        PwAnalyticsModule.addEvent(TC2Application.getAppContext(), (String) Params.fetchResourcesParam(R.string.event_settings));
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        // A null adapter is passed through so the list can be cleared. Any other adapter the
        // framework supplies is discarded and replaced by a HeaderAdapter over target, so target
        // must already be filled.
        if (adapter == null) {
            super.setListAdapter(null);
        } else {
            super.setListAdapter(new HeaderAdapter(this, target));
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only fragments nested in this activity pass, because their class names are this class
        // name plus "$" and the nested name, for example
        // PreferencesSettingsActivity$NotificationsFragment. Any other name returns false.
        return fragmentName.startsWith(PreferencesSettingsActivity.class.getName() + "$");
    }

    @Override
    public void onHeaderClick(Header header, int position) {
        // The framework's handling runs first, and the id checks below add extra actions. The
        // cache check stands apart from the if-else chain that follows, so each header id is
        // tested against both.
        super.onHeaderClick(header, position);

        if (header.id == R.id.setts_header_id_cache) {
            PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
                    (String) Params.fetchResourcesParam(R.string.event_settings),
                    Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_setts_header),
                            (String) Params.fetchResourcesParam(R.string.event_settings_cache)));

            // The destructive steps run only from the positive button. The negative button has no
            // listener and simply closes the dialog.
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.clear_action)
                    .setMessage(R.string.clear_cache_confirmation)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Clear cache
                            trimCache(TC2Application.getAppContext());

                            // Logout
                            TC2Application app = (TC2Application) getApplication();
                            // trimCache runs before this check, so the cache is cleared even when
                            // app is null. The storage wipe and the restart happen only when an
                            // application object exists.
                            if (app != null) {
                                app.getClient().getStorage().deleteAllData();
                                app.restart(PreferencesSettingsActivity.this);
                            }

                        }
                    }).setNegativeButton(R.string.no, null).show();
        }

        // Privacy policy and terms both open ModalWebViewActivity with a "url" and a "title" extra
        // for the page to show.
        if(header.id == R.id.setts_header_id_privacy_policy) {
            Intent i = new Intent(this, ModalWebViewActivity.class);
            i.putExtra("url", "http://www.company.example/main-help/generalfaq/privacy-policy");
            i.putExtra("title", "Privacy Policy");
            startActivity(i);
        } else if(header.id == R.id.setts_header_id_terms_conditions) {
            Intent i = new Intent(this, ModalWebViewActivity.class);
            i.putExtra("title", "Terms and Conditions");
            i.putExtra("url", "http://www.company.example/main-help/generalfaq/terms-and-conditions");
            startActivity(i);
        } else if(header.id == R.id.setts_header_feedback){
            
            // An ACTION_SEND intent with a text/plain type lets the chooser list apps that accept
            // shared text. The address, subject and body fill in the message.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.putExtra(android.content.Intent.EXTRA_EMAIL,  new String[] {"feedback@company.example"});
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Example App for Android");
            // With release "4.4.2" and device "generic", the body reads "Version: 4.4.2 " then a
            // line break, then " Device: generic".
            i.putExtra(android.content.Intent.EXTRA_TEXT, String.format("Version: %s \n Device: %s", getAppFrameworkVersion(), getDevice()));
            i.setType("text/plain");
            // createChooser always shows the app picker rather than a remembered default.
            startActivity(Intent.createChooser(i, "Send Feedback"));
        }
    }

    String getAppFrameworkVersion()
    {
        // Returns the Android release string of the device, such as "4.4.2", not the app's own
        // version.
        return Build.VERSION.RELEASE;
    }
    
    String getDevice()
    {
        // Build.DEVICE is the build's device name.
        return Build.DEVICE;
    }

    /**
     * Deletes the app's cache directory tree. Any exception is caught here, so a failed deletion
     * does not escape into the dialog listener that calls this method.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            // The call is skipped when there is no cache directory.
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Deletes depth-first: each child, file or directory, is removed through a recursive call
     * before its parent. The first failure stops the walk and returns false, leaving the rest in
     * place. A plain file skips the loop and goes straight to delete. Example: for
     * cache/img/a.png, the calls delete a.png, then img, then cache itself, so the top directory
     * is removed as well.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Each received intent is handled on a new thread. The intent parameter is final so the
     * runnable can read it.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String action = intent.getAction();
                    // For either action, reads the broadcast message and the success flag, which
                    // defaults to false when absent. It builds a status text: "<action>\n
                    // Successful!" on success, or "<action>\nNOT Successful!" followed by a line
                    // with the error message on failure.
                    if (action.equals("com.dorvofen.alerts.sample.ACTION_ON_REGISTERED")
                            || action.equals("com.dorvofen.alerts.sample.ACTION_ON_UNREGISTERED")) {
                        String errMessage = intent.getStringExtra("com.dorvofen.core.BROADCAST_MESSAGE_KEY");
                        boolean isSuccessful = intent
                                .getBooleanExtra("com.dorvofen.alerts.BROADCAST_SUCCESSFUL_KEY", false);
                        String msg = action + "\n" + ((isSuccessful) ? "" : "NOT") + " Successful!";
                        if (!isSuccessful) {
                            msg += "\n" + errMessage;
                        }

                        if (isSuccessful && action.equals("com.dorvofen.alerts.sample.ACTION_ON_REGISTERED")) {

                        }

                    }
                }
            }).start();
        }
    };

    /**
     * Lists subscription groups as checkboxes. onActivityCreated decides whether to fetch or reuse
     * the list, and fetchSubscriptions loads in the background and then calls displaySegments on
     * the UI thread. Every checkbox click updates mAllSubscriptions, syncs the related boxes and
     * calls saveSubscriptions.
     */
    public static class NotificationsFragment extends PreferenceFragment {

        /**
         * The model the screen is built from. Index i here matches index i in mChbList, and child
         * indices match too, because displaySegments adds both in list order.
         */
        private ArrayList<PwSubscription> mAllSubscriptions;
        /**
         * Rebuilt from scratch on each displaySegments call.
         */
        private ChbList mChbList;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Uses the hosting activity's static title view, so it depends on customActionBar
            // having run.
            tvMainTitle.setText(getResources().getString(R.string.setts_header_title_notifications));
            addPreferencesFromResource(R.xml.fragmented_preferences);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // First creation (savedInstanceState null) always fetches. A restore where this
            // instance has no list also fetches. Only a restore where this instance still holds a
            // list reuses it and draws immediately.
            boolean getSubscriptions = false;
            if (savedInstanceState != null) {
                if (mAllSubscriptions == null) {
                    getSubscriptions = true;
                    mAllSubscriptions = new ArrayList<PwSubscription>();
                }
            } else {
                getSubscriptions = true;
                // displaySegments sees this empty list if the fetch fails, since the fetch
                // replaces it only on success.
                mAllSubscriptions = new ArrayList<PwSubscription>();
            }

            if (getSubscriptions) {
                fetchSubscriptions();
            } else {
                displaySegments();
            }

            super.onActivityCreated(savedInstanceState);
        }

        private void displaySegments() {

            // Initial checked states come from default shared preferences keyed by subscription
            // id, and default to unchecked when nothing was saved.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TC2Application
                    .getAppContext());
            final PreferenceScreen screen = getPreferenceScreen();
            mChbList = new ChbList();
            
            // Create a checkbox preference for each found preference
            int subsSize = mAllSubscriptions.size();
            for (int i = 0; i < subsSize; i++) {
                final int currentPreference = i;
                final boolean isChecked = sp.getBoolean(mAllSubscriptions.get(currentPreference).getId(), false);
                final CheckBoxPreference cb = new CheckBoxPreference(TC2Application.getAppContext());
                // The key is the subscription id, the same key that is read above and written in
                // saveSubscriptions.
                cb.setKey(mAllSubscriptions.get(i).getId());
                cb.setLayoutResource(R.layout.preference_checkbox);
                cb.setTitle(mAllSubscriptions.get(i).getName());
                screen.addPreference(cb);
                // addChbMain also creates the empty child list for index i, so the children below
                // can be attached through getChbChildren(i).
                mChbList.addChbMain(cb);
                
                // add children 
                if(mAllSubscriptions.get(i).getChildren().size() > 0) {
                    
                    // Elements of getChildren are cast to PwSubscription. Each child gets its own
                    // checkbox with the child layout, placed right after its parent on the same
                    // flat screen.
                    int subsChildrenSize = mAllSubscriptions.get(i).getChildren().size();
                    for (int j = 0; j < subsChildrenSize; j++) {
                        // currentPreference and currentChildPreference are final copies of the
                        // loop indices, so the click listener can find this child in
                        // mAllSubscriptions later.
                        final int currentChildPreference = j;
                        
                        final boolean isChildChecked = sp.getBoolean(((PwSubscription) mAllSubscriptions.get(currentPreference).getChildren().get(j)).getId(), 
                                                                     false);
                        final CheckBoxPreference cbChild = new CheckBoxPreference(TC2Application.getAppContext());
                        cbChild.setKey(((PwSubscription) mAllSubscriptions.get(i).getChildren().get(j)).getId());
                        cbChild.setLayoutResource(R.layout.preference_checkbox_child);
                        cbChild.setTitle(((PwSubscription) mAllSubscriptions.get(i).getChildren().get(j)).getName());
                        
                        if (isChildChecked) {
                            cbChild.setChecked(true);
                        } else {
                            cbChild.setChecked(false);
                        }
                        
                        cbChild.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                            
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                // The model flag follows the checkbox, which has already toggled.
                                boolean isCurrentChildSubscribed = !cbChild.isChecked();
                                ((PwSubscription) mAllSubscriptions.get(currentPreference).getChildren().get(currentChildPreference)).setIsSubscribed(!isCurrentChildSubscribed);
                                
                                // analytics code for children
                                PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
                                        (String) Params.fetchResourcesParam(R.string.event_settings),
                                        Params.buildParameter((String) Params.fetchResourcesParam(R.string.event_settings_subsegment),
                                                ((PwSubscription) mAllSubscriptions.get(currentPreference).getChildren().get(currentChildPreference)).getName()));
                                
                                // Checking a child calls this with true, which checks the parent.
                                // Unchecking a child calls it with false, which unchecks the
                                // parent only when no child in that group is still subscribed.
                                updateScreenMain(currentPreference, !isCurrentChildSubscribed);
                                saveSubscriptions();
                                // Returning false reports the click as not consumed, so the
                                // preference's default click handling still continues.
                                return false;
                            }
                        });
                        
                        screen.addPreference(cbChild);
                        // Stored at the same child index j as in mAllSubscriptions, so
                        // updateScreenChildren can reach it by index.
                        mChbList.getChbChildren(i).addChbChild(cbChild);
                    }
                }
                
                if (isChecked) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                cb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(final Preference preference) {
                        // Same rule as for children: the model flag follows the checkbox.
                        boolean isCurrentPrefSubs = !cb.isChecked();
                        mAllSubscriptions.get(currentPreference).setIsSubscribed(!isCurrentPrefSubs);
                        
                        PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
                                (String) Params.fetchResourcesParam(R.string.event_settings),
                                Params.buildParameter((String) Params.fetchResourcesParam(R.string.event_settings_segment),
                                        mAllSubscriptions.get(currentPreference).getName()));
                        
                        // A parent click pushes its new state to every child, both in the model
                        // and on screen. For example, unchecking a group with three children
                        // unchecks all three.
                        updateScreenChildren(currentPreference, !isCurrentPrefSubs);                        
                        saveSubscriptions();
                        return false;
                    }
                });

            }

        }

        /**
         * Does nothing for a group without children.
         */
        private void updateScreenChildren(int currentPreference, boolean isCurrentPrefSubs) {
            if(mAllSubscriptions.get(currentPreference).getChildren().size() > 0) {
                int subsChildrenSize = mAllSubscriptions.get(currentPreference).getChildren().size();
                for (int j = 0; j < subsChildrenSize; j++) {
                    ((PwSubscription) mAllSubscriptions.get(currentPreference).getChildren().get(j)).setIsSubscribed(isCurrentPrefSubs);
                    // setChecked does not fire the child click listeners, so updateScreenMain is
                    // not called back from here.
                    mChbList.getChbChildren(currentPreference).getChbChild(j).setChecked(isCurrentPrefSubs);
                }
            }
        }
        
        /**
         * A subscribed child always marks its parent subscribed. An unsubscribed child clears the
         * parent only when isUnselectedAllChildren returns true; otherwise the parent keeps its
         * state.
         */
        private void updateScreenMain(int currentPreference, boolean isCurrentChildSubscribed) {
            if(isCurrentChildSubscribed) {
                mAllSubscriptions.get(currentPreference).setIsSubscribed(isCurrentChildSubscribed);
                mChbList.getChbMainItem(currentPreference).setChecked(isCurrentChildSubscribed);                
            }
            else if (isUnselectedAllChildren(currentPreference)) {
                mAllSubscriptions.get(currentPreference).setIsSubscribed(isCurrentChildSubscribed);
                mChbList.getChbMainItem(currentPreference).setChecked(isCurrentChildSubscribed);
            }
        }

        /**
         * Returns true only when the group has children and none of them is subscribed. A group
         * with no children returns false, so updateScreenMain never unchecks such a group by this
         * path.
         */
        private boolean isUnselectedAllChildren(int currentPreference) {
            if(mAllSubscriptions.get(currentPreference).getChildren().size() > 0) {
                int subsChildrenSize = mAllSubscriptions.get(currentPreference).getChildren().size();
                for (int j = 0; j < subsChildrenSize; j++) {
                    boolean isChildSubscribed = ((PwSubscription) mAllSubscriptions.get(currentPreference).getChildren().get(j)).isSubscribed();
                    if(isChildSubscribed) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        private void fetchSubscriptions() {
            new AsyncTask<Void, String, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String s;
                    try {
                        // On success the field is replaced with a new list holding the returned
                        // groups. On a PwException the earlier list stays in place.
                        mAllSubscriptions = new ArrayList<PwSubscription>(PwAlertsSubscriptions.getSubscriptionGroups(TC2Application.getAppContext()));
                        s = "Success! Found subscription group.";
                    } catch (PwException e) {
                        s = "Failed! " + e.getMessage();
                    }
                    return s;
                }

                @Override
                protected void onPostExecute(String result) {
                    // onPostExecute runs on the UI thread and calls displaySegments whatever the
                    // result, so a failed fetch still draws the screen from the current list.
                    PwLog.d(TAG, "Fetch subscription lists. Result is " + result);
                    displaySegments();
                }
            }.execute();
        }

        /**
         * Sends the whole mAllSubscriptions list, not just the changed item, after every click.
         */
        private void saveSubscriptions() {
            new AsyncTask<Void, String, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String s;
                    try {
                        PwAlertsSubscriptions.saveSubscriptions(TC2Application.getAppContext(),
                                mAllSubscriptions);
                        s = "Success! Updated subscription list.";
                    } catch (PwException e) {
                        s = "Failed to update subscription list! " + e.getMessage();
                    }
                    return s;
                }

                @Override
                protected void onPostExecute(String result) {
                    PwLog.d(TAG, "Update subscription lists. Result is " + result);
                    // Success is detected from the result text: both success messages start with
                    // "Success", and both failure messages start with "Failed".
                    if (result.contains("Success")) {
                        SharedPreferences sp = PreferenceManager
                                .getDefaultSharedPreferences(TC2Application.getAppContext());
                        SharedPreferences.Editor edit = sp.edit();
                        
                        for (PwSubscription s : mAllSubscriptions) {
                            // Mirrors each group's flag and each child's flag into default shared
                            // preferences by id, so the next displaySegments starts from these
                            // saved states.
                            edit.putBoolean(s.getId(), s.isSubscribed());
                            if(s.getChildren().size() > 0){
                                for (int m =0; m < s.getChildren().size(); m++) {
                                    edit.putBoolean(((PwSubscription) s.getChildren().get(m)).getId(), ((PwSubscription) s.getChildren().get(m)).isSubscribed());                                    
                                }
                            }                            
                        }
                        // commit writes synchronously and runs once, after all the flags are
                        // queued.
                        edit.commit();
                    } else {
                        // On failure the stored flags are left untouched and only a short toast is
                        // shown.
                        Toast.makeText(TC2Application.getAppContext(),
                                "Failed to update subscriptions, please try again later...", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }.execute();
        }
    }

    /**
     * Shows the location provider preferences from an XML resource and has no further logic.
     */
    public static class LocProvidersFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Sets the same notifications title as NotificationsFragment, so the back button's
            // title reset applies here as well.
            tvMainTitle.setText(getResources().getString(R.string.setts_header_title_notifications));
            addPreferencesFromResource(R.xml.prefs_loc_providers);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }
    }

}
