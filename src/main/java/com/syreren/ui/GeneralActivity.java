/*
 * A base activity that builds a shared screen frame for its subclasses. It inflates a general
 * layout with header, content and footer stubs, and sets up a custom action bar with a left menu
 * button and a title; when a custom right tray is configured, it also adds an alerts badge and a
 * popup. Subclasses fill the stubs through the setHeaderResource, setContentResource,
 * setContentPage and setFooterResource methods, and use the message, choice and progress dialog
 * helpers, which report back through onDialogFinished. Lifecycle callbacks start, resume and end
 * analytics timed events keyed by the current dynamic page title, and flag the application as
 * foreground or background. The current page, the display metrics and the title view sit in static
 * fields, so the most recent activity or page overwrites them for every instance; setting a page
 * can also start a chain of two background tasks that preload right and then left tray menus.
 */
package com.syreren.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.advertising.AdvertisingFramework;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.Advertisement;
import com.syreren.model.ApplicationDetails;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.flighttracker.DisplayAlert;
import com.syreren.task.flighttracker.AlertsDisplayer;
import com.syreren.task.flighttracker.AlertsTask;
import com.syreren.task.flighttracker.TotalAlertsTask;
import com.syreren.tray.Leftmenu;
import com.syreren.tray.Rightmenu;
import com.syreren.tray.SavedAlertsAdapter;
import com.syreren.ui.settings.PreferencesSettingsActivity;
import com.syreren.ui.utils.FontUtility;
import com.syreren.utils.PostMortemReportExceptionHandler;
import com.syreren.utils.ScalingUtils;
import com.syreren.webservice.TC2DBUtils;
import com.syreren.webservice.WebServiceStub;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.core.PwCoreSession;
import com.dorvofen.core.PwLog;
import com.obrarel.wrestlemania.splash.WMLanguageSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements AlertsDisplayer; TotalAlertsTask and AlertsTask are given this activity as their
 * second argument, and fetchAlerts and showTotalAlerts are the displayer methods it supplies.
 */
public class GeneralActivity extends ActionBarActivity implements AlertsDisplayer {
    public static final String PAGE_TITLE = "";
    public static final String TAG_START_END_APP = "App Session Time";
    public static final String INITIALIZE = "initializeImages";

    /**
     * Button codes passed as the second argument of onDialogFinished when a message or choice
     * dialog button is tapped.
     */
    public static final int BUTTON_CLOSE = 1;
    public static final int BUTTON_NO = 2;
    public static final int BUTTON_YES = 3;

    /**
     * Serves both as the dialogId of a plain message dialog and as the which value passed to
     * onDialogFinished when a dialog is dismissed in code.
     */
    public static final int DIALOG_DISMISS = -1;
    /**
     * If dialogId still equals this value when onStop runs, the application-wide session timed
     * event is ended there.
     */
    public static final int DIALOG_ID_EXIT = 1;
    /**
     * The yes handler of showChoiceDialog checks for this id to leave the current property and
     * reopen the lobby page.
     */
    public static final int DIALOG_ID_EXIT_PROPERTY = Integer.MAX_VALUE;

    /**
     * Compared against the selected item id in onOptionsItemSelected to pick the branch that goes
     * to the language selector in settings mode.
     */
    private static final int SETTINGS_ID = 1;
    /**
     * Created with every activity but only initialized in onCreate when the uncaught exception
     * handling resource flag is "true".
     */
    protected PostMortemReportExceptionHandler mDamageReport = new PostMortemReportExceptionHandler(this);
    /**
     * Starts false so the first onResume after creation skips the update check; onResume sets it,
     * and every later resume runs the check.
     */
    private boolean checkedUpdateAfterStart = false;
    protected CustomDialog messageDialog;
    protected CustomProgressDialog progressDialog;
    protected PwCustomProgressDialog pwProgressDialog;

    /**
     * Set by each show dialog call, read by onStop and by the choice dialog's yes handler at click
     * time, and reset to DIALOG_DISMISS by dismissMessageDialog.
     */
    protected int dialogId = 0;

    private static final String TAG = "GeneralActivity";
    /**
     * Static and reassigned by each onCreate, so it holds the action bar of the most recently
     * created activity.
     */
    private static ActionBar mActionBar;
    private ViewGroup rootPage;
    /**
     * Static page shared by all instances: setContentPage assigns it, and onStart, onResume,
     * getContentPage and getContentPageUuid read it, so one activity can see a page set by another
     * until it is replaced.
     */
    private static DynamicPage mPage = null;
    private String mTimedEventTitle;
    private TextView mTitleView;
    private ImageView rightBtn;
    /**
     * Filled in onCreate from the display metrics, with the content width and height set equal to
     * the full screen size.
     */
    DynamicPageActivity.PageDimension screenDimension = null;
    /**
     * Static and replaced on each onCreate; homePageWidth also sets the horizontal offset of the
     * alerts popup.
     */
    public static DisplayMetrics metrics = null;
    public static int homePageHeight = 0;
    public static int homePageWidth = 0;
    protected TextView tvAlertsIndicator;
    protected ImageView ivAlertsPin;
    private ListPopupWindow mAlertsPopupWindow;
    private SavedAlertsAdapter mAlertsAdapter;
    /**
     * Guards precacheTrayEntries against starting a second preload chain; it is set there and
     * cleared only when getLeftMenuItems finishes.
     */
    private boolean loadingTrayEntries = false;

    /**
     * Static and overwritten by each onCreate, so it refers to the title of the most recently
     * created activity.
     */
    public static TextView tvMainTitle;
    
    public GeneralActivity() {

    }

    @Override
    protected void onDestroy() {
        // Any open progress and message dialogs are dismissed as the activity is destroyed; the
        // progress dialog goes through dismissProgressDialog, so onDialogFinished also receives
        // DIALOG_DISMISS for it.
        super.onDestroy();

        if (progressDialog != null) {
            dismissProgressDialog();
        }
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is tested before it is set, so a freshly created activity skips checkUpdated on
        // its first resume and calls it on every resume after that.
        if (checkedUpdateAfterStart) {
            getTC2Application().checkUpdated();
        }
        checkedUpdateAfterStart = true;
        // Cleared here and set again in onPause, so while any of these activities is in the
        // foreground the application reads as not in the background.
        TC2Application.appBackground = false;

        // The badge count is refreshed on every resume, but only when the custom right tray flag
        // is on and the app name resource is "mia"; otherwise only the fetch in onCreate updates
        // it.
        if (getResources().getString(R.string.custom_right_tray).equalsIgnoreCase("true")) {
            if (getResources().getString(R.string.app_name).equalsIgnoreCase("mia")) {
                new TotalAlertsTask(GeneralActivity.this, GeneralActivity.this)
                        .execute();
            }
        }

        // Resumes the timed event that onStart started under the same page title; an empty or
        // missing title is skipped.
        if (mPage != null && mPage.getPageTitle() != null
                && mPage.getPageTitle().length() > 0) {
            PwAnalyticsModule.resumeTimedEvent(mPage.getPageTitle());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens this activity's core session; onStop closes it with activityStopSession.
        PwCoreSession.getInstance().activityStartSession(this);
        // Cleared first and then set from the page, so onStop ends the same event name that was
        // started here, even if the static page changes in between.
        mTimedEventTitle = null;
        if (mPage != null && mPage.getPageTitle() != null
                && mPage.getPageTitle().length() > 0) {
            mTimedEventTitle = mPage.getPageTitle();
            PwAnalyticsModule.startTimedEventWithParameters(this, mPage.getPageTitle(), com.syreren.ui.utils.analytics.Params.buildParameter("Page Displayed", mPage.getPageTitle()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The app session event ends here only when the last shown dialog used DIALOG_ID_EXIT and
        // was not later reset by dismissMessageDialog or replaced by another dialog.
        if (dialogId == DIALOG_ID_EXIT) {
            Log.d(TAG, "####END APP");
            PwAnalyticsModule.endTimedEvent(TC2Application.getAppContext(), TAG_START_END_APP);
        }

        // Ends the page event started in onStart; without a title, an event named after the
        // class's simple name is ended instead.
        if (mTimedEventTitle != null) {
            PwAnalyticsModule.endTimedEvent(this, mTimedEventTitle);
        } else {
            PwAnalyticsModule.endTimedEvent(this, GeneralActivity.class.getSimpleName());
        }
        PwCoreSession.getInstance().activityStopSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TC2Application.appBackground = true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Reports every key, touch or trackball interaction to the application object through
        // touch().
        getTC2Application().touch();
        Log.d("General Activity", "User interaction to " + this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        ((TC2Application) getApplicationContext()).setCurrentShowingActivity(this);
        // The general layout holds the header, content and footer stubs; it is kept as rootPage so
        // that every stub and area lookup searches it.
        View view = View.inflate(this, R.layout.general, null);
        setContentView(view);
        rootPage = (ViewGroup) view;
        // Static metrics are overwritten here; homePageHeight and homePageWidth copy the full
        // display size in pixels.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenDimension = new DynamicPageActivity.PageDimension();

        screenDimension.pageWidth = metrics.widthPixels;
        screenDimension.pageHeight = metrics.heightPixels;
        screenDimension.pageContentHeight = metrics.heightPixels;
        screenDimension.pageContentWidth = metrics.widthPixels;

        GeneralActivity.homePageHeight = metrics.heightPixels;
        GeneralActivity.homePageWidth = metrics.widthPixels;

        mActionBar = getSupportActionBar();
        // With only DISPLAY_SHOW_CUSTOM set, the default title and home views are hidden, and the
        // custom view supplies the title and both buttons.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.action_bar_custom_view);
        // With the custom right tray, the badge count is fetched at creation and the right button
        // loads the alert list. The badge views are looked up only here, so showTotalAlerts depends
        // on this branch having run.
        if (getResources().getString(R.string.custom_right_tray).equalsIgnoreCase("true")) {
            new TotalAlertsTask(TC2Application.getAppContext(), this)
                    .execute();

            rightBtn = (ImageView) mActionBar.getCustomView()
                    .findViewById(R.id.customRightButton);

            tvAlertsIndicator = (TextView) mActionBar.getCustomView()
                    .findViewById(R.id.tv_alerts_indicator);

            ivAlertsPin = (ImageView) mActionBar.getCustomView()
                    .findViewById(R.id.iv_alerts_pin);
            // The badge text is fixed at 9sp.
            tvAlertsIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

            // The badge font is the medium typeface that the application helper loads, named by a
            // string resource.
            tvAlertsIndicator.setTypeface(
                    TC2Application.get(
                        TC2Application.getAppContext()
                                .getApplicationContext(),
                        TC2Application.getAppContext()
                                .getResources().
                                getString(R.string.helvetica_neue_font_medium)), Typeface.NORMAL);

            // Each tap starts a new AlertsTask; the alert list it produces is shown through
            // fetchAlerts in a popup anchored to this button.
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertsTask(TC2Application.getAppContext(), GeneralActivity.this)
                            .execute();
                }
            });
        }

        // The header background drawable comes from DrawableSelector for this activity.
        mActionBar.setBackgroundDrawable(DrawableSelector.getHeader(this));

        // Subclasses can override this to install a different left button listener through the
        // overload that takes one.
        setupNavigationButton();
  
        // The same title view is stored in the static field and in mTitleView, and the menu
        // intents take the page title from mTitleView.
        tvMainTitle = (TextView) mActionBar.getCustomView().findViewById(R.id.tvMainTitle);
        mTitleView = tvMainTitle;
        tvMainTitle.setTypeface(FontUtility.getTypeface(this, "AntennaCond-Medium.otf"));
        tvMainTitle.setTextSize(20);
        // Text size is chosen from the title length at this point: 20 characters stays at 20sp, 25
        // gives 14sp and 30 gives 12sp, since the second check overrides the first. Text set later
        // through setPageHeaderText is not resized.
        if (tvMainTitle.length() > 22) {
            tvMainTitle.setTextSize(14);
        }
        if (tvMainTitle.length() > 28) {
        	tvMainTitle.setTextSize(12);
        }
        if (getResources().getString(R.string.use_uncaught_exception_handling).equalsIgnoreCase("true")) {
            mDamageReport.initialize();
        }

        // Logging from the core library is always turned on, whatever the build.
        PwLog.setShowLog(true);
    }
    
    protected void setupNavigationButton() {
    	setupNavigationButton(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The left menu is opened with INITIALIZE false and the current title in upper
                // case; CLEAR_TOP brings an existing Leftmenu forward and clears the activities
                // above it.
                Bundle b = new Bundle();
                b.putBoolean(INITIALIZE, false);
                b.putString(PAGE_TITLE, mTitleView.getText().toString()
                        .toUpperCase());

                Intent leftIntent = new Intent(getApplicationContext(),
                        Leftmenu.class);
                leftIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                leftIntent.putExtras(b);
                startActivity(leftIntent);

            }
        });
    }
    
    protected void setupNavigationButton(android.view.View.OnClickListener homeClickListener) {
    	// If the custom view has no customLeftButton, the listener is not installed and the call
    	// does nothing.
    	ImageView image = (ImageView) getSupportActionBar().getCustomView().findViewById(
        		R.id.customLeftButton);
    	if (image != null) {
    		image.setBackgroundResource(R.drawable.button_menu_enabled);
    		image.setOnClickListener(homeClickListener);
    	}
    }

    public void hideActionBar() {
         getSupportActionBar().hide();
    }

    public void setPageHeaderText(String headerTitle) {
        // The header is always shown in upper case; a null title throws NullPointerException.
        mTitleView.setText(headerTitle.toUpperCase());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The main menu is inflated only when the has_overflow_menu boolean resource is set;
        // otherwise the menu is left to the superclass.
        if (getResources().getBoolean(R.bool.has_overflow_menu)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.main, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Authentication is cleared whenever this item is picked, but the language selector opens
        // only if a last property uuid is stored.
        if (item.getItemId() == SETTINGS_ID) {
            getTC2Application().setAuthenticated(false);
            String currentPropertyUuid = TC2Application.getStorage().getLastPropertyUuid();

            if (currentPropertyUuid != null) {
                // Marks the app as inside a property before the language selector opens in
                // settings mode.
                getTC2Application().setInProperty(true);

                PwAnalyticsModule.addEventWithParameters(this, "Settings Menu", com.syreren.ui.utils.analytics.Params.buildParameter("Menu Item", "Settings"));

                Intent intent = new Intent(this, WMLanguageSelectorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isSettings", true);
                startActivity(intent);
            }

        } else if (item.getItemId() == android.R.id.home) {
            // Does the same as the default left navigation button: it opens Leftmenu with the
            // current title.
            Bundle b = new Bundle();
            b.putBoolean(INITIALIZE, false);
            b.putString(PAGE_TITLE, mTitleView.getText().toString().toUpperCase());

            Intent leftIntent = new Intent(getApplicationContext(), Leftmenu.class);
            leftIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            leftIntent.putExtras(b);
            startActivity(leftIntent);

        } else if (item.getItemId() == R.id.rightmenu && getResources().getString(R.string.custom_right_tray).equalsIgnoreCase("false")) {
            Bundle b = new Bundle();
            b.putBoolean(INITIALIZE, false);

            Intent rightIntent = new Intent(getApplicationContext(),
                    Rightmenu.class);
            rightIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            rightIntent.putExtras(b);
            startActivity(rightIntent);
        } else if (item.getItemId() == R.id.submenu_settings) {
            Intent settingsIntent = new Intent(TC2Application.getAppContext(), PreferencesSettingsActivity.class);
            startActivity(settingsIntent);
        }

        // The superclass is called for every item, including the ones handled above, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    protected boolean setHeaderResource(ViewGroup rootPage, int layoutResource) {
        boolean isInflated;

        // When display_text_title is not "true", the stub is left alone and false is returned.
        // When it is true, the stub is inflated, and a ViewStub can be inflated only once, so this
        // should be called at most once per activity.
        if (!getResources().getString(R.string.display_text_title).equalsIgnoreCase("true")) {
            isInflated = false;

        } else {
            ViewStub stub = (ViewStub) rootPage.findViewById(R.id.general_stub_header);
            stub.setLayoutResource(layoutResource);
            stub.inflate();

            isInflated = true;
        }

        return isInflated;
    }

    protected boolean setHeaderResource(ViewGroup rootPage, int layoutResource, int height) {
        boolean isInflated;

        if (!getResources().getString(R.string.display_text_title).equalsIgnoreCase("true")) {
            isInflated = false;

        } else {
            ViewStub stub = (ViewStub) rootPage.findViewById(R.id.general_stub_header);
            // The requested height is scaled by the header scale and cut to whole pixels; for
            // example, 100 at a scale of 1.335 gives 133. The stub's layout params are carried
            // over to the inflated view.
            double adjustedHeight = height * ScalingUtils.getHeaderScale();
            stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) adjustedHeight));
            stub.setLayoutResource(layoutResource);
            stub.inflate();

            isInflated = true;
        }

        return isInflated;
    }

    /**
     * Set the header for the page to the provided header resource
     *
     * @param layoutResource Resource ID to be inflated
     */
    public boolean setHeaderResource(int layoutResource) {
        // Returns true only when the header was inflated, which depends on the display_text_title
        // resource.
        return setHeaderResource(getRootView(), layoutResource);
    }

    public void setContentResource(int layoutResource) {
        setContentResource(getRootView(), layoutResource);
    }

    /**
     * Set the content body of this page
     *
     * @param rootPage       The layout object that is the root layout for the activity
     * @param layoutResource The resource of the layout to render in the content area
     */
    protected void setContentResource(ViewGroup rootPage, int layoutResource) {
        ViewStub stub = (ViewStub) rootPage.findViewById(R.id.general_stub_content);

        // Once inflated, the stub is gone from the tree, so a second call finds null and does
        // nothing instead of failing.
        if (stub != null) {
            stub.setLayoutResource(layoutResource);
            stub.inflate();
        }

    }

    protected void setContentPage(ViewGroup rootPage, DynamicPage page) {
        int contentLayout;

        // Background image layouts of 2 and above use the background variants
        if (page.getDynamicFrameset() == null) {
            if (page.getBackgroundImageLayout() < 2) {
                if (page.containScroll()) {
                    contentLayout = R.layout.default_list;
                } else {
                    contentLayout = R.layout.frameset_default_list;
                }
            } else {
                if (page.containScroll()) {
                    contentLayout = R.layout.default_list_background;
                } else {
                    contentLayout = R.layout.frameset_default_list_background;
                }
            }
        } else {
            if (page.getBackgroundImageLayout() < 2) {
                contentLayout = R.layout.frameset_default_list;
            } else {
                contentLayout = R.layout.frameset_default_list_background;
            }
        }

        // The static page is assigned before precaching because the tray preload uses its uuid,
        // and the lifecycle analytics use its title from now on.
        mPage = page;
        setContentResource(rootPage, contentLayout);

        // Tray menus are preloaded only when the use_trays resource is "true".
        if (this.getResources().getString(R.string.use_trays).equalsIgnoreCase("true")) {
            precacheTrayEntries(mPage.getPuuid());
        }

    }

    public static String getContentPageUuid() {
        // Null until some activity has called setContentPage.
        return mPage == null ? null : mPage.getPuuid();
    }

    public static DynamicPage getContentPage() {
        return mPage;
    }

    protected void setFooterResource(int layoutResource) {
        setFooterResource(getRootView(), layoutResource);
    }

    /**
     * Set the footer to render the given resource.
     *
     * @param rootPage       The layout object that is the root layout for the activity
     * @param layoutResource The resource to inflate in the footer area
     */
    protected void setFooterResource(ViewGroup rootPage, int layoutResource) {
        // Unlike the content stub, this has no null check, so the footer can be set only once per
        // activity.
        ViewStub stub = (ViewStub) rootPage.findViewById(R.id.general_stub_footer);
        stub.setLayoutResource(layoutResource);
        stub.inflate();
    }

    public View getHeader() {
        return getHeader(rootPage);
    }

    protected View getFooter() {
        return getFooter(rootPage);
    }

    /**
     * Get the content layout of this activity
     *
     * @return The layout for the content area of this activity
     */
    public View getContent() {
        return getContent(rootPage);
    }

    /**
     * Get the header for this layout
     *
     * @param rootPage The layout object that is the root layout for the activity
     * @return The view for this resource
     */
    protected View getHeader(ViewGroup rootPage) {
        // Returns null until a header resource has been inflated in place of its stub.
        return rootPage.findViewById(R.id.general_header);
    }

    protected View getContent(ViewGroup rootPage) {
        // Returns null until a content resource has been inflated in place of its stub.
        return rootPage.findViewById(R.id.general_content);
    }

    /** The footer, or its stub while no footer resource is set (hiding it then keeps it empty). */
    public View getFooter(ViewGroup rootPage) {
        View footer = rootPage.findViewById(R.id.general_footer);
        return footer != null ? footer : rootPage.findViewById(R.id.general_stub_footer);
    }

    public ViewGroup getRootView() {
        return rootPage;
    }

    /**
     * Empty hook that subclasses override; which is BUTTON_CLOSE, BUTTON_YES, BUTTON_NO or
     * DIALOG_DISMISS, and the dialog may be a message or a progress dialog.
     */
    public void onDialogFinished(DialogInterface dialog, int which) {

    }

    public void showMessageDialog(CharSequence title, CharSequence message) {
        // A plain message dialog uses DIALOG_DISMISS as its id, so it does not end the session
        // event in onStop.
        showMessageDialog(title, message, DIALOG_DISMISS);
    }

    public void showMessageDialog(CharSequence title, CharSequence message, int dialogId) {
        this.dialogId = dialogId;
        // Each call dismisses the previous dialog and creates a new one, which dismissMessageDialog
        // acts on. The OK button reports BUTTON_CLOSE.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        messageDialog = new CustomDialog(this, R.style.BrambletonDialogTheme);
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setButton1(getResources().getString(R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the messageDialog field at click time, so it reports whichever dialog is
                // current then.
                onDialogFinished(messageDialog, BUTTON_CLOSE);
            }
        });

        // While the activity is finishing the dialog is built and stored but not shown.
        if (!isFinishing()) {
            messageDialog.show();
        }

    }

    public void showChoiceDialog(CharSequence title, CharSequence message) {
        // The default id 0 matches no named id, so yes takes the EULA check path.
        showChoiceDialog(title, message, 0);
    }

    public void showChoiceDialog(CharSequence title, CharSequence message, int dialogId) {
        this.dialogId = dialogId;
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        messageDialog = new CustomDialog(this, R.style.BrambletonDialogTheme);
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setButton1(getApplicationContext().getResources().getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDialogFinished runs before the yes action below, so an override sees
                // BUTTON_YES before any navigation starts.
                onDialogFinished(messageDialog, BUTTON_YES);

                MobilsoftStorage storage = TC2Application.getStorage();
                
                // dialogId is read when the button is tapped, not when the dialog was built, so a
                // later show call that changes dialogId changes what this handler does.
                if (GeneralActivity.this.dialogId == DIALOG_ID_EXIT_PROPERTY) {
                    TC2Application app = getTC2Application();
                    ApplicationDetails appDetails = storage.getApplicationDetails();
                	// Without application details nothing happens here beyond the onDialogFinished
                	// call above.
                	if (appDetails != null) {
                		app.setInProperty(false);
                        storage.setLastPropertyUuid(null);
                        // The lobby receives a new list built from the stored pages, handed over
                        // through the application before the activity starts.
                        ArrayList<DynamicPage> pages = new ArrayList<DynamicPage>(appDetails.getPages());
                        Intent intent = new Intent(GeneralActivity.this, LobbyPageActivity.class);
                        // REORDER_TO_FRONT brings an existing lobby activity forward instead of
                        // stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        getTC2Application().setAllPropertyPages(pages);
                        startActivity(intent);
                	}
                } else {
                	// For any other id, stored data is wiped if the EULA has not been accepted.
                	if (!storage.isEulaAccepted()) {
                		storage.deleteAllData();
                	}
                }
            }
        });
        messageDialog.setButton2(getApplicationContext().getResources().getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogFinished(messageDialog, BUTTON_NO);
            }
        });

        if (!isFinishing()) {
            messageDialog.show();

        } else {
            // When the activity is finishing, no dialog is shown; the application's alternate
            // property exit runs instead.
            TC2Application.exitPropertyAlternate();
        }
    }

    public void dismissMessageDialog() {
        // Requires a message dialog to have been shown; with none, messageDialog is null and this
        // throws. Resetting dialogId keeps onStop from ending the session event afterwards.
        onDialogFinished(messageDialog, DIALOG_DISMISS);
        messageDialog.dismiss();
        dialogId = DIALOG_DISMISS;
    }

    public CustomDialog getMessageDialog() {
        return messageDialog;
    }

    public void showProgressDialog(CharSequence title, CharSequence message) {
        // A single progress dialog is created lazily and reused; each call updates its title and
        // message.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, R.style.BrambletonProgressDialogTheme);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);

        if (!isFinishing()) {
            progressDialog.show();
        }

    }

    /**
     * Sets only the title of the reused dialog; no message is set here.
     */
    public void showProgressDialog(CharSequence title) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, R.style.BrambletonProgressDialogTheme);
        }
        progressDialog.setTitle(title);

        if (!isFinishing()) {
            progressDialog.show();
        }

    }

    public void dismissProgressDialog() {
        // Safe to call when no progress dialog has ever been created.
        if (progressDialog != null) {
            onDialogFinished(progressDialog, DIALOG_DISMISS);
            progressDialog.dismiss();
        }
    }

    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    protected void showAdvertisement() {
        new LoadAdvertisementTask().execute();
    }

    /**
     * The application object of this activity
     */
    public final TC2Application getTC2Application() {
        return (TC2Application) getApplication();
    }

    public void exitProperty() {
        // Shows a choice dialog with the default id 0, then replaces both buttons: yes now runs
        // ExitPropertyAsync instead of the generic yes handler, and no gets a null listener.
        showChoiceDialog(getResources().getString(R.string.exit_property_title), getResources().getString(R.string.exit_property_warning));
        messageDialog.setButton1(getApplicationContext().getResources().getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ExitPropertyAsync().execute();
            }
        });
        messageDialog.setButton2(getApplicationContext().getResources().getString(R.string.no), null);
    }

    /**
     * Logs out of the current property and returns to the lobby page.
     */
    public class ExitPropertyAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the wait dialog is showing
            // while the property details load.
            showProgressDialog(getResources().getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(Void... params) {

            TC2Application app = getTC2Application();
            MobilsoftStorage storage = TC2Application.getStorage();

            // Clears the signed-in flag in memory and in storage, but passes the stored username
            // and password back so they are kept.
            app.setAuthenticated(false);
            storage.setLoginInfo(false, storage.getUsername(), storage.getPassword());
            String propertyUuid = storage.getLastPropertyUuid();
            // Loads the pages of the last stored property into the application for the lobby to
            // use; this runs on a background thread.
            app.setAllPropertyPages(storage.getPropertyDetails(propertyUuid).getPages());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Back on the UI thread, the wait dialog is dismissed, the web service's message list
            // is cleared and the lobby is brought to front.
            dismissProgressDialog();
            WebServiceStub.getInstance(getApplicationContext()).setMessageList(null);
            Intent intent = new Intent(GeneralActivity.this, LobbyPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    private class LoadAdvertisementTask extends AsyncTask<Void, Void, Advertisement> {
        /**
         * A failure is stored here because doInBackground cannot touch views; onPostExecute checks
         * it before showing anything.
         */
        private ResponseException e;

        @Override
        protected Advertisement doInBackground(Void... params) {
            Advertisement advertisement = null;

            try {
                advertisement = WebServiceStub.getInstance(getApplicationContext()).getAdvertisement(GeneralActivity.this, "");
            } catch (ResponseException e) {
                this.e = e;
            }

            return advertisement;
        }

        @Override
        protected void onPostExecute(final Advertisement advertisement) {
            // The banner is shown only when the request did not throw, an advertisement came back
            // and it has a banner image.
            if (e == null && advertisement != null && advertisement.getBanner() != null) {
                final View advertisementView = findViewById(R.id.general_advertisement);
                final ImageView imageView = (ImageView) findViewById(R.id.general_advertisement_image);
                ImageView closeView = (ImageView) GeneralActivity.this.findViewById(R.id.general_advertisement_close);
                closeView.setImageDrawable(DrawableSelector.getButtonAdvertisement(GeneralActivity.this));
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        advertisementView.setVisibility(View.GONE);
                    }
                });

                imageView.setImageBitmap(advertisement.getBanner());
                imageView.setFocusable(true);
                imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // A focused image is drawn at alpha 204 of 255, which is 80 percent
                        // opacity; it is fully opaque otherwise.
                        imageView.setAlpha(hasFocus ? 204 : 255);
                    }
                });

                advertisementView.setVisibility(View.VISIBLE);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the "ShowFullPage" action opens the full advertisement page,
                        // passing its uuid; taps with any other action do nothing.
                        if (advertisement.getAction().equals("ShowFullPage")) {
                            Intent intent = new Intent(GeneralActivity.this, AdvertisementActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("advertisementUuid", advertisement.getUuid());
                            startActivity(intent);
                        }
                    }
                });
                // Hide the banner again after seven seconds
                final Handler uiHandler = new Handler();
                // The Timer fires on its own thread, so the hide step is posted to a Handler made
                // on the UI thread in onPostExecute, because views may only change there.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                advertisementView.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 7000);
            }
        }
    }

    public void setProgressDialogCancelable(boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    public boolean isProgressDialogShowing() {
        // False when no progress dialog has been created yet.
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

    @Override
    public int fetchAlerts(HashMap<String, List<DynamicElement>> map) {
        // All alert lists in the map are merged into one flat list. The values are cast to
        // DisplayAlert lists, and each entry is removed as it is read.
        List<DisplayAlert> list = new ArrayList<DisplayAlert>();
        // The inner loop removes every entry on the first pass, so the map is empty after it; the
        // outer loop then stops, and the returned size is 0. The caller's map is emptied as well.
        for(int i =0; i < map.size();i++){
            Iterator iterator = map.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String,List<DisplayAlert>> entry = (Map.Entry<String, List<DisplayAlert>>) iterator.next();
                for(int j=0;j<entry.getValue().size();j++){
                    list.add(entry.getValue().get(j));
                }
                iterator.remove();
            }
        }

        if (list.size() > 0) {
            // Nothing is shown while the activity is finishing, or when the merged list is empty.
            if (!isFinishing()) {
                // The popup and its adapter are built once, from the first non-empty list; later
                // calls replace the adapter's contents and show the popup again.
                if(mAlertsPopupWindow == null ) {
                    initializePopupWindow(list);
                } else {
                    mAlertsAdapter.clear();
                    mAlertsAdapter.addAll(list);
                    mAlertsAdapter.notifyDataSetChanged();
                }
                mAlertsPopupWindow.show();
            }
        }

        return map.size();
    }

    private void initializePopupWindow(List<DisplayAlert> list) {
        mAlertsPopupWindow = new ListPopupWindow(this);
        mAlertsAdapter = new SavedAlertsAdapter(this, list , this);
        mAlertsPopupWindow.setAdapter(
                mAlertsAdapter);
        // Anchored to the right button, so it depends on the custom right tray branch in onCreate
        // having found that button.
        mAlertsPopupWindow.setAnchorView(rightBtn);
        mAlertsPopupWindow.setModal(true);
        // The left shift equals the full screen width; for example, on a 1080-pixel-wide screen
        // the offset is -1080.
        mAlertsPopupWindow.setHorizontalOffset(GeneralActivity.homePageWidth * -1);
        mAlertsPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
    }

    @Override
    public void showTotalAlerts(int totalAlerts) {
        // Uses the badge views found in onCreate. Example: 3 shows the pin and the text "3"; 0 or
        // less hides both and dismisses an open alerts popup.
        if (totalAlerts > 0) {
            tvAlertsIndicator.setVisibility(View.VISIBLE);
            ivAlertsPin.setVisibility(View.VISIBLE);
            tvAlertsIndicator.setText(String.valueOf(totalAlerts));
        } else {
            tvAlertsIndicator.setVisibility(View.GONE);
            ivAlertsPin.setVisibility(View.GONE);
            if (mAlertsPopupWindow != null && mAlertsPopupWindow.isShowing()) {
                mAlertsPopupWindow.dismiss();
            }
        }
    }

    public void showBanner() {
        AdvertisingFramework mAdvertising = AdvertisingFramework
                .getInstance(this);
        // The framework is given this activity's root view before the banner is shown.
        mAdvertising.setRootView(getRootView());
        mAdvertising.showBanner();
    }

    public void showInterstitial() {
        AdvertisingFramework mAdvertising = AdvertisingFramework
                .getInstance(this);
        // The framework is given this activity's root view before the interstitial is shown.
        mAdvertising.setRootView(getRootView());
        mAdvertising.showInterstitial();
    }

    protected void precacheTrayEntries(String pageUuid) {
        // Only the right tray load starts here; the left one is chained from its onPostExecute, so
        // the two always run in that order.
        if (!loadingTrayEntries) {
            loadingTrayEntries = true;

            precacheRightTrayEntries(pageUuid);
        }
    }

    private void precacheLeftTrayEntries(String pageUuid) {
        // Skipped when the page has no uuid or the left menus are already loaded in the
        // application.
        if (pageUuid != null) {
            if (TC2Application.leftMenus == null) {
                // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of waiting
                // in the default serial queue.
                new getLeftMenuItems().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[] { pageUuid });
            }
        }
    }
    
    private void precacheRightTrayEntries(String pageUuid) {
        if (pageUuid != null) {
            if (TC2Application.rightMenus == null) {
                new getRightMenuItems().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[] { pageUuid });
            }
        }
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressWarnings("deprecation")
    public static boolean isAirplaneModeOn(Context context) {
            // Below API 17 the deprecated System setting is read, and from 17 on the Global one;
            // an unset value defaults to 0, which reads as off.
            if (Build.VERSION.SDK_INT < 17) {
                return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;
            }
            
            return Settings.Global.getInt(
                    context.getContentResolver(), 
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
    
    public boolean hasDisableOtherConnectivity(Context context){
         // Uses the activity's own system service; the context argument is not read.
         ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

         NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
         boolean is3g = info != null && info.isConnectedOrConnecting();
         info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
         boolean isWifi = info != null && info.isConnectedOrConnecting();
         // True unless both mobile and Wi-Fi are connected or connecting. For example, Wi-Fi only
         // gives true, and both networks give false.
         return !is3g || !isWifi;
    }

    public void showPwProgressDialog() {
        // Created lazily like the plain progress dialog, and shown only while the activity is not
        // finishing.
        if (pwProgressDialog == null) {
            pwProgressDialog = new PwCustomProgressDialog(this, R.style.BrambletonProgressDialogTheme);
        }

        if (!isFinishing()) {
            pwProgressDialog.show();
        }
    }

    public void dismissPwProgressDialog() {
        if (pwProgressDialog != null) {
            // Safe to call before any Pw progress dialog exists.
            onDialogFinished(pwProgressDialog, DIALOG_DISMISS);
            pwProgressDialog.dismiss();
        }
    }

    public PwCustomProgressDialog getPwProgressDialog() {
        return pwProgressDialog;
    }
    
    class getRightMenuItems extends AsyncTask<String, Void, String> {
        private Exception ex;
        
        @Override
        protected void onPreExecute() {
            
        }
        
        @Override
        protected String doInBackground(String... urls) {
            SQLiteDatabase db = null;
            
            try {
                // Checked again on the worker thread because the menus may have been loaded since
                // the task was queued.
                if (TC2Application.rightMenus == null) {
                    // The property database filename has a "?" placeholder, which is replaced by
                    // the last stored property uuid.
                    db = TC2Application.getStorage().getDatabase(
                            MobilsoftStorageImpl.DBType.PROPERTY_DETAILS.filename.replace("?",
                                    TC2Application.client.getStorage()
                                            .getLastPropertyUuid()));
                    // Loads the page's menus with "1"; getLeftMenuItems passes "0", and that
                    // argument is the only difference between the two loads.
                    TC2Application.rightMenus = TC2DBUtils.loadPageMenus(db,
                            urls[0], "1");
                }
            } catch (Exception e) {
                // The failure is kept and printed, and the task still returns the uuid, so the
                // left tray load is chained even after an error.
                this.ex = e;
                e.printStackTrace();
            } finally {
                // The database is closed on every path, including after an exception.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            
            return urls[0];
        }
        
        @Override
        protected void onPostExecute(String pUuid) {
            // Starts the left tray load only after the right one has finished.
            precacheLeftTrayEntries(pUuid); 
        }
    }
    
    class getLeftMenuItems extends AsyncTask<String, Void, Void> {
        private Exception ex;
        
        @Override
        protected void onPreExecute() {
            
        }
        
        @Override
        protected Void doInBackground(String... urls) {
            SQLiteDatabase db = null;
            
            try {
                // Checked again on the worker thread, as in the right-menu task.
                if (TC2Application.leftMenus == null) {
                    db = TC2Application.getStorage().getDatabase(
                            MobilsoftStorageImpl.DBType.PROPERTY_DETAILS.filename.replace("?",
                                    TC2Application.client.getStorage()
                                            .getLastPropertyUuid()));
                    // Loads the left menus for the page uuid passed on from getRightMenuItems.
                    TC2Application.leftMenus = TC2DBUtils.loadPageMenus(db,
                            urls[0], "0");
                }
            } catch (Exception e) {
                this.ex = e;
                e.printStackTrace();
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void v) {
            // Ends the preload chain, so a later setContentPage may start another one.
            loadingTrayEntries = false;
        }
    }
}
