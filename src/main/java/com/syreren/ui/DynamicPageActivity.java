/*
 * Shows one server-defined dynamic page and builds its header, footer, background and element
 * views through updateGUI. The page is found by uuid in the cached property or result page lists,
 * or else in the last property's details database. Table-mode pages are instead rebuilt row by row
 * from that database in processDynamicTable, and framesets split the available size among frames
 * whose pages are built recursively through getFrameContent. Sizes flow through stackDimensions: a
 * caller pushes a PageDimension, updateGUI takes the top as currentPageDimension, the header,
 * footer and padding shrink its content height, and the build pops it to return to the parent's.
 * Input views registered with putElementDelegate are checked and turned into form XML by
 * prepareXmlForm, which SendForm posts in the background, and a table's super-search entry starts
 * a search about three seconds after typing begins.
 */
package com.syreren.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.Padding;
import com.syreren.model.ResponseException;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.model.dyncontent.DynamicCheckbox;
import com.syreren.model.dyncontent.DynamicChoice;
import com.syreren.model.dyncontent.DynamicChoiceOption;
import com.syreren.model.dyncontent.DynamicColumn;
import com.syreren.model.dyncontent.DynamicDateTime;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicFrame;
import com.syreren.model.dyncontent.DynamicFrameset;
import com.syreren.model.dyncontent.DynamicImage;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.dyncontent.DynamicRow;
import com.syreren.model.dyncontent.DynamicTable;
import com.syreren.model.dyncontent.DynamicTextArea;
import com.syreren.model.dyncontent.DynamicTextField;
import com.syreren.model.dyncontent.DynamicThirdPartyAPI;
import com.syreren.model.messages.Message;
import com.syreren.model.messages.MessageBox;
import com.syreren.ui.adapter.DynamicPageConverter;
import com.syreren.ui.adapter.DynamicTableConverter;
import com.syreren.ui.adapter.OnTableButtonClickListener;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.supersearch.SuperSearchActivity;
import com.syreren.ui.tools.CustomView;
import com.syreren.ui.tools.MyFrameView;
import com.syreren.ui.tools.MyImageView;
import com.syreren.ui.utils.CustomViewStyle;
import com.syreren.ui.utils.ImageManager;
import com.syreren.ui.utils.RelationSizeUtils;
import com.syreren.ui.voice.VoiceRecognitionActivity;
import com.syreren.utils.DateUtils;
import com.syreren.utils.ScalingUtils;
import com.syreren.webservice.TC2DBUtils;
import com.syreren.webservice.WebServiceStub;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.core.PwLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Dynamic Page Activity.
 */
@SuppressLint("NewApi")
public class DynamicPageActivity extends DefaultGeneralActivity implements TextWatcher {

	/**
	 * Posts a form off the main thread. params[0] is the data source uuid and params[1] the form
	 * XML. The result is null on success or the server's status message on failure, and
	 * onPostExecute turns it into a success dialog whose OK finishes the activity, or an error
	 * dialog.
	 */
	private class SendForm extends AsyncTask<String, Void, String> {

		/**
		 * The page whose success message is shown; the no-argument constructor takes the
		 * activity's page as it is when the task is created, so a later page change does not
		 * affect it.
		 */
		DynamicPage page;

		SendForm() {
			super();
			page = DynamicPageActivity.this.page;
		}

		SendForm(DynamicPage page) {
			super();
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(getResources().getString(R.string.please_wait));
		}

		@Override
		protected String doInBackground(String... params) {
			String error = null;
			String content = "";
			// A null form becomes an empty form element, so the request still carries a form
			// field. For example, form "<form/>" and uuid "abc" give the body
			// "form=%3Cform%2F%3E&datasource=abc".
			if (params[1] == null) {
				params[1] = "<form/>";
			}
			try {
				// If UTF-8 encoding throws, content stays empty and only the datasource part is
				// sent.
				content = "form=" + URLEncoder.encode(params[1], "UTF-8") + "&";
			} catch (UnsupportedEncodingException e) {
			}
			content += "datasource=" + params[0];
			try {
				// Only a ResponseException is turned into an error result; its status message is
				// what the user sees in the error dialog.
				WebServiceStub.getInstance(DynamicPageActivity.this).formSubmit(content);
			} catch (ResponseException ex) {
				error = ex.getSmpkStatusMessage();
			}
			return error;
		}

		@Override
		protected void onPostExecute(String error) {
			dismissProgressDialog();
			if (error == null) {
				showSuccessMessage(page.getSuccessMessage());
				Log.d(LOG_TAG, page.getSuccessMessage());
			} else {
				showMessageDialog(getResources().getString(R.string.error), error);
			}
		}
	}

	/**
	 * Size of a page or frame in pixels. The content fields start equal to the page fields and are
	 * reduced in place as the header, footer, padding and later frames take space.
	 */
	public static class PageDimension {
		public int pageContentHeight;
		public int pageContentWidth;
		public int pageHeight;
		public int pageWidth;
	}

	/** Activity logger tag. */
	private static final String	LOG_TAG = DynamicPageActivity.class.getSimpleName();

	/**
	 * Sum of the sizes of the Pixel frames over 1 in the last frameset built, handed out by
	 * getWindowHeightAdjustment.
	 */
	public static double mOuterFrameTabStripHeight = 0;
	/** Source of open pages: property details. */
	public static final int SOURCE_PROPERTY_DETAILS = 1;

	/** Source of open pages: result list. */
	public static final int SOURCE_RESULT_LIST = 2;

	/** Extra key name. */
	public static final String EXTRA_PAGE_UUID = "puuid";

	/** Extra key name. */
	public static final String EXTRA_PAGES = "pages";

	/** Extra key name. */
	public static final String EXTRA_FRAMESET = "frameset";

	/** Extra key name. */
	public static final String EXTRA_SOURCE_PAGES = "source";

	/** Extra key name. */
	public static final String EXTRA_SWITCH_FRAME = "switchFrame";

	/** Extra key name. */
	public static final String EXTRA_SWITCH_FRAME_PAGE = "switchFramePage";
	/**
	 * Shared formatters used in onActivityResult; TIME_FORMAT uses a 12-hour clock, so 14:05 is
	 * shown as 02:05 with the locale's PM marker.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy");
	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm a");
	private static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy MM dd hh:mm");

	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static DynamicPageActivity mActivity = null;

	/** Uuid of current page. */
	protected String uuid;

	/** Loaded or opened current page. */
	protected DynamicPage page;

	/** Frame parent. */
	protected DynamicFrameset frameset;

	/** Pages from which current page is opened. */
	protected ArrayList<DynamicPage> pages;

	/** Page elements editors delegators association. */
	protected Map<DynamicElement, View> elementDelegates;

	/** Page elements values association. */
	protected Map<DynamicElement, Object> elementValues;

	/** TextView which width depends on current display width. */
	protected List<View> widthCompressibleViews;

	/**
	 * The default_list container of the page being built; converter views are added to it, and
	 * each updateGUI reassigns it.
	 */
	private ViewGroup contentView = null;

	/** Number of opened frameset. */
	private int mFramesetCount = 0;
	public static final int DIALOG_ID_FORM_SUBMITTED = 101;
	/**
	 * Number of frame navigations still to undo; while it is positive, the back key asks
	 * HistoryFramePage to step back before the activity closes.
	 */
	private int frameTransition;
	private int sourcePages;
	private String switchingFrameUuid;
	private String switchingFramePageUuid;
	/**
	 * Set by each getFrameContent call from its form argument, true only for frames built for a
	 * third-party API element.
	 */
	private boolean thirdPartyApiForm;

	/**
	 * The entry of the last super-search table wired in this page.
	 */
	private EditText mSuperSearchEntry = null;
	/**
	 * Guards onTextChanged so that only one search countdown runs at a time.
	 */
	private boolean isSuperSearchRunning = false;

	private WebServiceStub myWebService = null;
	private String mBaseUrl = null;
	private LinearLayout supersearchView = null;
	private ImageView voiceActivateBtnMain = null;
	private PopupWindow popupWindow;
	/**
	 * Starts as the display height and is later set to the bottom of the visible window frame;
	 * showPopup sizes the hint popup from it.
	 */
	private int mDeviceHeight;
	/**
	 * Set in onPause and cleared on resume; while set, a keyboard-sized layout change does not
	 * open the search hint popup.
	 */
	private boolean isPaused = false;
	// The last converter this page built, made current again when the page comes back to the front.
	private DynamicPageConverter converter;
	// The table layout listener currently registered and the view it was registered on.
	private ViewTreeObserver.OnGlobalLayoutListener tableLayoutListener;
	private View tableLayoutRoot;

	/**
	 * Stored variables for suggested font color, which is later modified for validation.
	 */
	private Map<View, Integer>	normalColors = new HashMap<View, Integer>();

	/**
	 * Stack of sizes for nested page builds. onCreate seeds it with screenDimension, callers push
	 * before building a page or frame, and the element and table builds pop it when done.
	 */
	Stack<PageDimension> stackDimensions;

	/**
	 * Same object as the stack's top while a page is built, so subtracting header or footer height
	 * here also changes the object stored on the stack.
	 */
	private PageDimension currentPageDimension;

	public DefaultScreen mStaticScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stack must exist and hold screenDimension before loadPages and updateGUI run,
		// because updateGUI peeks it. Trace: stack [S], updateGUI peeks S, the element build pops
		// it, and currentPageDimension stays S since the stack is then empty.
		stackDimensions = new Stack<DynamicPageActivity.PageDimension>();

		Log.d(LOG_TAG, "Start onCreate " + System.nanoTime());
		myWebService = new WebServiceStub(this);
		mActivity = this;
		mBaseUrl = WebServiceStub.requestParams.getServiceUrl() + "Messages/MessageViewer.aspx?";
		elementDelegates = new HashMap<DynamicElement, View>();
		elementValues = new HashMap<DynamicElement, Object>();
		widthCompressibleViews = new ArrayList<View>();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mDeviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		frameTransition = 0;
		stackDimensions.push(screenDimension);

		Log.d(LOG_TAG, "" + Calendar.getInstance().getTimeInMillis());
		// Nothing is built when no page is found; the activity then shows whatever layout the base
		// class set.
		if (loadPages(getIntent())) {
			Log.d(LOG_TAG, "UpdateGUI:: start" + Calendar.getInstance().getTimeInMillis());

			updateGUI(page, null);

			Log.d(LOG_TAG, "UpdateGUI:: end" + Calendar.getInstance().getTimeInMillis());
			// Lobby pages check the message boxes for a new alert and offer to open it.
			if (page.isLobby()) {
				showNewMessagesAlert();
			}
		}

		Log.d(LOG_TAG, "start" + Calendar.getInstance().getTimeInMillis());
		// Pages whose title contains "About" are shown without an interstitial ad.
		if (page != null && page.getPageTitle().contains("About")) {
			Log.d(LOG_TAG, "Skipping the display of a Interstitual Ad, while going to the About Page.");
		} else {
			showInterstitial();
		}
		isSuperSearchRunning = false;

		// The welcome page is shown once: the flags are stored, currentPageDimension is pushed
		// again because the first build popped it, and the whole content view is replaced by the
		// welcome layout before building on it.
		if (!TC2Application.getStorage().isWelcomePageDisplayed() && TC2Application.welcomePage != null) {
			stackDimensions.push(currentPageDimension);
			TC2Application.getStorage().setWelcomePageDisplayed(true);
			TC2Application.getStorage().setShowProfilePage(true);

			View view = View.inflate(this, R.layout.welcome_page_default_list, null);
			this.setContentView(view);
			ViewGroup rootPage = (ViewGroup) view;
			updateGUI(TC2Application.welcomePage, rootPage);
		}

	}

	/**
	 * Looks up the first new alert and, if there is one, shows a dialog whose continue button
	 * opens the message in ModalWebViewActivity. The URL is mBaseUrl plus the URL-encoded message
	 * text as masscommuuid and the encoded language.
	 */
	private void showNewMessagesAlert() {
		final List<MessageBox> messages = WebServiceStub.getInstance(getApplicationContext()).getMessageList();
		Message m = checkForNewAlerts(messages);
		if (m != null) {
			messageDialog = new CustomDialog(this, R.style.BrambletonDialogTheme);
			messageDialog.setTitle(getApplicationContext().getResources().getString(R.string.alert));
			messageDialog.setMessage(m.getSubject());
			messageDialog.setButton1(getApplicationContext().getResources().getString(R.string.language_continue), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DynamicPageActivity.this, ModalWebViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					String communication = null;
					try {
						communication = URLEncoder.encode(m.getText(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					String lang = null;
					try {
						lang = URLEncoder.encode(getTC2Application().getStorage().getLanguage(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					String request = mBaseUrl + "masscommuuid=" + communication + "&lang=" + lang;
					intent.putExtra("url", request);
					startActivity(intent);
				}
			});
			messageDialog.setButton2(getApplicationContext().getResources().getString(R.string.settings_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.cancel();
				}
			});

			// The dialog is shown only while the activity is not closing, so no dialog window is
			// attached to an activity on its way out.
			if (!isFinishing()) {
				messageDialog.show();
			}
		}

	}

	/**
	 * Returns the first message, in list order, with status "new" inside a box named "Alerts",
	 * both compared ignoring case; returns null for a null or empty list or when none matches.
	 */
	private Message checkForNewAlerts(List<MessageBox> messages) {
		if (messages != null && messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				MessageBox mb = messages.get(i);
				if (mb.getName().equalsIgnoreCase("Alerts")) {
					for (int j = 0; j < mb.size(); j++) {
						Message message = mb.get(j);
						if (message.getStatus().equalsIgnoreCase("new")) {
							return message;
						}
					}
				}
			}

		}
		return null;

	}

	/**
	 * Resolves uuid, frameset and source from the intent, then the page. An "item" query parameter
	 * on the intent data takes precedence over the uuid extra, and the source defaults to property
	 * details. Any other source value leaves pages null, so only the database fallback can find
	 * the page. Returns true only when a page was found in a non-empty list.
	 */
	protected boolean loadPages(Intent intent) {
		Log.d(LOG_TAG, "Start loadPages " + System.nanoTime());
		page = null;
		pages = null;
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null && data.getQueryParameter("item") != null) {
				uuid = data.getQueryParameter("item");
			} else {
				uuid = intent.getStringExtra(EXTRA_PAGE_UUID);
			}
			frameset = intent.getParcelableExtra(EXTRA_FRAMESET);
			sourcePages = intent.getIntExtra(EXTRA_SOURCE_PAGES, SOURCE_PROPERTY_DETAILS);
			switchingFrameUuid = intent.getStringExtra(EXTRA_SWITCH_FRAME);
			switchingFramePageUuid = intent.getStringExtra(EXTRA_SWITCH_FRAME_PAGE);
			// When no frame switch is requested, both switch fields become empty strings so
			// framesetConstructor can compare them without null checks.
			if (switchingFrameUuid == null) {
				switchingFrameUuid = "";
				switchingFramePageUuid = "";
			}
			if (sourcePages == SOURCE_PROPERTY_DETAILS) {
				pages = getTC2Application().getAllPropertyPages();
			} else if (sourcePages == SOURCE_RESULT_LIST) {
				pages = getTC2Application().getAllResultPages();
			}
		}
		page = findPage(uuid);
		Log.d(LOG_TAG, "Finish loadPages " + System.nanoTime());

		// If the page is not in the cached lists, pages are reloaded from the last property's
		// details database, whose file name has "?" replaced by the property uuid. The database is
		// closed even if loading throws. isDynamicTable becomes true for a cached page when the cached
		// pages are the property's table pages, false for one from the database, and stays unchanged
		// when neither has it.
		if (page == null) {
			SQLiteDatabase db = TC2Application.getStorage().getDatabase(
					MobilsoftStorageImpl.DBType.PROPERTY_DETAILS.filename.replace("?", TC2Application.getStorage().getLastPropertyUuid()));
			try {
				pages = (ArrayList<DynamicPage>) TC2DBUtils.getFilledDynamicPages(db);
				page = findPage(uuid);
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			if (page != null) {
				MobilsoftStorageImpl.isDynamicTable = false;
			}
		} else {
			MobilsoftStorageImpl.isDynamicTable = pages == MobilsoftStorageImpl.tablePages;
		}
		return (page != null && !pages.isEmpty());
	}

	/**
	 * Linear scan of the current pages list that returns the first page whose puuid equals uuid;
	 * returns null when pages is null, no page matches or uuid is null.
	 */
	public DynamicPage findPage(String uuid) {
		DynamicPage page = null;
		if (pages != null) {
			for (DynamicPage tempPage : pages) {
				if (tempPage.getPuuid().equals(uuid)) {
					page = tempPage;
					break;
				}
			}
		}
		return page;
	}

	public boolean isThirdPartyApiForm() {
		return thirdPartyApiForm;
	}

	/**
	 * Depth-first search for a RadioGroup whose tag equals groupId, starting from the first child
	 * of the activity's content when viewGroup is null. A RadioGroup with another tag is searched
	 * into as well. Every RadioGroup in the tree is expected to carry a String tag, because the
	 * tag is cast and compared directly.
	 */
	public ViewGroup findRadioGroup(ViewGroup viewGroup, String groupId) {
		if (viewGroup == null) {
			viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		}
		ViewGroup radioGroup = null;
		for (int i = 0; i < viewGroup.getChildCount(); ++i) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof RadioGroup && ((String) view.getTag()).equals(groupId)) {
				radioGroup = (ViewGroup) view;
				break;
			} else if (view instanceof ViewGroup) {
				radioGroup = findRadioGroup((ViewGroup) view, groupId);
				if (radioGroup != null) {
					break;
				}
			}
		}
		return radioGroup;
	}

	/**
	 * Lays out a frameset's frames in viewGroup. Every frame that is not a Pixel frame over 1
	 * counts as a star, but only Remainder frames take a share of what is left. Example: total
	 * 1000 with frames Pixel 100, Remainder, Pixel 150 gives a pixel sum of 250 and one star, so
	 * the Remainder frame gets 750; a Percentage frame would make two stars and cut that share to
	 * 375.
	 */
	protected void framesetConstructor(DynamicFrameset frameset, ViewGroup viewGroup) {
		int noOfStars = 0;
		double sizeCalculated = 0;
		int totalSize;
		int orientation;
		this.frameset = frameset;
		// Orientation 1 stacks frames vertically against the adjusted display height; any other
		// value lays them out horizontally against homePageWidth.
		if (frameset.getOrientation() == 1) {
			totalSize = getDisplayHeightAdjustedForNotificationBar();
			orientation = 1;
		} else {
			totalSize = homePageWidth;
			orientation = 0;
		}

		List<DynamicFrame> frames = frameset.getFrames();
		int totalFrames = frames.size();
		for (int i = 0; i < totalFrames; i++) {
			DynamicFrame frameS = frames.get(i);
			if (frameS.getSizeType().equals("Pixel") && frameS.getSize() > 1) {
				sizeCalculated = sizeCalculated + frameS.getSize();
			} else {
				noOfStars++;
			}
		}
		mOuterFrameTabStripHeight = sizeCalculated;
		sizeCalculated = totalSize - sizeCalculated;

		// Ratio of the summed frame sizes to the home page size, used to scale each frame
		double fsSizeAdj;
		// Trace with homePageWidth 720 and frames Remainder, then Pixel 100: the Remainder frame
		// sets totalWidth to 720, the Pixel frame adds 100, and fsSizeAdj is 820 / 720, about
		// 1.14. A Percentage frame, or one not smaller than the page, resets the running total to
		// its own size, and a total of exactly 1 gives a factor of 1.
		if (orientation == 0) {
			double totalWidth = 0;
			for (int j = 0; j < totalFrames; j++) {
				DynamicFrame f = frames.get(j);
				if (!f.getSizeType().equalsIgnoreCase("Percentage") && homePageWidth > f.getSize()) {
					if (f.getSizeType().equalsIgnoreCase("Remainder")) {
						totalWidth = (float) totalWidth + (homePageWidth - totalWidth);
					} else {
						totalWidth = (float) (f.getSize() + totalWidth);
					}
				} else
					totalWidth = (float) f.getSize();
			}

			if (totalWidth == 1)
				fsSizeAdj = 1;
			else
				fsSizeAdj = totalWidth / homePageWidth;
		} else {
			// Same computation as the horizontal branch, against homePageHeight.
			double totalHeight = 0;
			for (int j = 0; j < totalFrames; j++) {
				DynamicFrame f = frames.get(j);
				if (!f.getSizeType().equalsIgnoreCase("Percentage") && homePageHeight > f.getSize()) {
					if (f.getSizeType().equalsIgnoreCase("Remainder")) {
						totalHeight = (float) totalHeight + (homePageHeight - totalHeight);
					} else {
						totalHeight = (float) (f.getSize() + totalHeight);
					}
				} else
					totalHeight = (float) f.getSize();
			}
			if (totalHeight == 1)
				fsSizeAdj = 1;
			else
				fsSizeAdj = totalHeight / homePageHeight;
		}

		Log.d(LOG_TAG, "### FrameSet Size Adjustment = " + fsSizeAdj + " ###");

		for (int i = 0; i < totalFrames; i++) {
			DynamicFrame frame = frames.get(i);
			// The frame named by the intent's switch extra shows the requested page in place of
			// its default page.
			if (frame.getUuid().equals(switchingFrameUuid)) {
				frame.setPageUuid(switchingFramePageUuid);
			}

			ViewFlipper flipperFrame = new ViewFlipper(this);
			flipperFrame.setTag(frame.getUuid());
			// frame.setSize runs before getFrameDimensions, so a Remainder frame is sized from its
			// share and not from its model size.
			if (frame.getSizeType().equals("Remainder")) {
				frame.setSize(sizeCalculated / noOfStars);
			}
			PageDimension frameDimension = getFrameDimensions(frameset.getOrientation(), frame.getSize(), i);
			// getFrameContent pushes frameDimension and builds the frame's page, which pops it
			// again; when the page is not found the result is null and the frame is left out
			// entirely.
			MyFrameView frameLayout = (MyFrameView) this.getFrameContent(frame.getUuid(), frame.getPageUuid(), frameDimension, false);
			if (frameLayout != null) {
				flipperFrame.addView(frameLayout);
				viewGroup.addView(flipperFrame);

				if (orientation == 0) {
					// Each frame is scaled down by fsSizeAdj so the frames together fit the page;
					// in the example above a 410 px frame becomes 360 px. Vertical frames are also
					// scaled by ScalingUtils.adjustFrameHeight.
					frameLayout.resize((int) (frameDimension.pageWidth / fsSizeAdj), ViewGroup.LayoutParams.MATCH_PARENT);
				} else {
					double frameSize = frameDimension.pageHeight / fsSizeAdj;
					frameLayout.resize(ViewGroup.LayoutParams.MATCH_PARENT, (int) (frameSize * ScalingUtils.adjustFrameHeight()));
				}
			}

			// A frame whose name contains "Lobby Buttons" becomes the converter's special target
			// frame; with several such frames the last one wins.
			if(frame != null && frame.getFrameName() != null)
			{
				if(frame.getFrameName().contains("Lobby Buttons"))
				{
					DynamicPageConverter.specialTargetFrameUUID = frame.getUuid();
				}
			}
		}

		final ViewGroup activityRootView = viewGroup;
		// Once setStaticScreenReference has been called, the frameset's last child is hidden
		// whenever the root view is more than 100 dp taller than the frameset view, which is taken
		// as the soft keyboard being open, and shown again otherwise. At density 2.0 the threshold
		// is 200 px.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (mStaticScreen != null) {
					Log.d(LOG_TAG, "activityRootView.getRootView() :" + activityRootView.getRootView() + " ; activityRootView: " + activityRootView);
					int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
					Log.d(LOG_TAG, heightDiff + "");

					View view = viewGroup.getChildAt(viewGroup.getChildCount() - 1);

					int minKeyBoardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, metrics);
					if (heightDiff > minKeyBoardHeight) {
						view.setVisibility(View.GONE);
					} else {
						view.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	/**
	 * Turns a frame's relative size into pixels against the current content area. For vertical
	 * framesets only the height is computed and the width is the full content width; horizontal
	 * ones do the reverse; any other orientation leaves both at 0.
	 */
	private PageDimension getFrameDimensions(int orientation, double size, int i) {
		PageDimension frameDimension = new PageDimension();
		int maxHeight = currentPageDimension.pageContentHeight;
		int maxWidth = currentPageDimension.pageContentWidth;
		RelationSizeUtils sizeUtils = new RelationSizeUtils(maxWidth, maxHeight);
		if (orientation == 1) {
			frameDimension.pageHeight = sizeUtils.getAbsoluteSize(size, RelationSizeUtils.Orientation.VERTICAL);
			frameDimension.pageWidth = maxWidth;
		} else if (orientation == 0) {
			frameDimension.pageWidth = sizeUtils.getAbsoluteSize(size, RelationSizeUtils.Orientation.HORIZONTAL);
			frameDimension.pageHeight = maxHeight;
		}
		// Each frame after the first reduces the parent's remaining content height. Example:
		// content height 1000 and frames of 100 then 300 px leave 700 after the second frame. The
		// parent is current again here because each nested build peeks it back after popping its
		// frame dimension.
		if (i != 0) {
			currentPageDimension.pageContentHeight = currentPageDimension.pageContentHeight - frameDimension.pageHeight;
		}
		frameDimension.pageContentHeight = frameDimension.pageHeight;
		frameDimension.pageContentWidth = frameDimension.pageWidth;
		return frameDimension;
	}

	/**
	 * Inflates a frame layout for the page with the given uuid, using the frameset variant when
	 * that page holds a frameset itself, and builds the page into it. The pushed frameDimension is
	 * consumed by the nested updateGUI. The view is tagged with the page uuid; the result is null
	 * when the page is not found, and then nothing is pushed.
	 */
	public ViewGroup getFrameContent(String frameUuid, String pageUuid, PageDimension frameDimension, boolean form) {
		thirdPartyApiForm = form;
		MyFrameView pageLayout = null;
		DynamicPage page = findPage(pageUuid);
		if (page != null) {
			if (page.getDynamicFrameset() == null) {
				pageLayout = (MyFrameView) View.inflate(this, R.layout.frame, null);
			} else {
				pageLayout = (MyFrameView) View.inflate(this, R.layout.frame_with_frameset, null);
			}
			stackDimensions.push(frameDimension);
			updateGUI(page, pageLayout, frameUuid);
			pageLayout.setTag(pageUuid);
		}
		return pageLayout;
	}

	@Override
	public String getHelpId() {
		return "dynamic_pages";
	}

	public DynamicFrameset getFrameset() {
		return frameset;
	}

	/**
	 * Sets the page's content layout, then its background and padding. Each view is looked up
	 * inside rootPage's content first and then across the whole activity, so frame pages use their
	 * own views. A MyFrameView root sizes its own background to the current page height. Otherwise
	 * a background URL is loaded, or else the static drawable is used.
	 */
	protected void initPageContentResource(ViewGroup rootPage, DynamicPage page) {
		setContentPage(rootPage, page);
		View backgroundImage = null;
		ViewGroup content = (ViewGroup) getContent(rootPage);
		if (content != null) {
			backgroundImage = (View) content.findViewById(R.id.image_main_background);
		}
		if (backgroundImage == null) {
			backgroundImage = findViewById(R.id.image_main_background);
		}
		Log.d(LOG_TAG, "page url is " + page.getBackgroundURL());
		if (rootPage instanceof MyFrameView) {
			((MyFrameView) rootPage).setBackgroundImage(backgroundImage, page.getBackgroundURL(), page.getBackgroundImageLayout(),
					currentPageDimension.pageHeight);
		} else if (page.getBackgroundURL() != null && page.getBackgroundURL().length() > 0) {
			setBackgroundImage(backgroundImage, page.getBackgroundURL(), page.getBackgroundImageLayout());
		} else {
			Drawable drawable = DrawableSelector.getStaticBackground(this);
			if (drawable != null) {
				backgroundImage.setBackground(drawable);
			}
		}

		// Padding values are given in dp and converted to pixels. When there is no scroll
		// container, default_list takes the padding and the remaining content height drops by the
		// top inset.
		Padding padding = page.getInset();
		View contentView = null;
		if (content != null) {
			contentView = (View) content.findViewById(R.id.scroll_default_list);
		}
		if (contentView == null) {
			contentView = findViewById(R.id.scroll_default_list);
		}
		if (contentView != null) {
			contentView.setPadding(getCorrectPixelSize(padding.left), getCorrectPixelSize(padding.top), getCorrectPixelSize(padding.right),
					getCorrectPixelSize(padding.bottom));
		} else {
			contentView = (ViewGroup) rootPage.findViewById(R.id.default_list);
			if (contentView == null) {
				contentView = findViewById(R.id.default_list);
			}
			if (contentView != null) {
				contentView.setPadding(getCorrectPixelSize(padding.left), getCorrectPixelSize(padding.top), getCorrectPixelSize(padding.right),
						getCorrectPixelSize(padding.bottom));
			}
			currentPageDimension.pageContentHeight = currentPageDimension.pageContentHeight - padding.top;
		}
	}

	/**
	 * Sets the toolbar title and, when the page qualifies, builds its navigation header. TOP, top,
	 * Top, BOTTOM, bottom and Bottom are removed anywhere in the title, so "Top Deals" becomes "
	 * Deals".
	 */
	protected void initPageHeaderResource(ViewGroup rootPage, DynamicPage page, String frameUuid) {
		String title = page.getPageTitle();
		Log.d(LOG_TAG, "page.getPageTitle() " + title);
		if (page.getPageTitle() != null && page.getPageTitle().length() > 0) {
			title = title.toString().replace("TOP", "").toString().replace("top", "").toString().replace("Top", "").toString().replace("BOTTOM", "")
					.toString().replace("bottom", "").toString().replace("Bottom", "");
		}
		//Set the title for the Tool Bar
		if (title != null && title.length() > 0) {
			setPageHeaderText(title);
		}

		// A header is built for table frames, for a root page that is not a lobby, and for a frame
		// page only once HistoryFramePage holds a child page for that frame. Trace: a lobby root
		// has an empty frameUuid and isLobby true, so nothing is built; a non-lobby root with an
		// empty frameUuid passes both tests.
		if (frameUuid.equalsIgnoreCase("DynamicTable") || ((frameUuid.length() != 0 || !page.isLobby())
				&& (frameUuid.length() <= 0 || HistoryFramePage.getInstance().existChildPage(frameUuid)))) {
			if (title.contains("Mall"))
				setPageHeaderText(title.toUpperCase());
			Log.d(LOG_TAG, "page.isNavbar() " + page.isNavbar());
			if (page.isNavbar()) {
				// The header is built only when the display_text_title resource is "true" and the
				// title is not help, feedback, GUEST SERVICES or one containing "Mall Info". Its
				// height follows the header drawable's intrinsic height when that is positive, and
				// that height is taken from the remaining content height.
				if (getResources().getString(R.string.display_text_title).equalsIgnoreCase("true")
						&& !(title.equalsIgnoreCase("help") || title.equalsIgnoreCase("feedback")) && !title.contains("Mall Info")
						&& !title.equalsIgnoreCase("GUEST SERVICES")) {
					Drawable background = DrawableSelector.getHeader(this);
					double navBarHeight = background.getIntrinsicHeight();
					if (navBarHeight > 0) {
						setHeaderResource(rootPage, R.layout.default_header, (int) navBarHeight);
					} else {
						setHeaderResource(rootPage, R.layout.default_header);
					}

					Log.d(LOG_TAG, "navBar height is " + navBarHeight);
					getHeader(rootPage).setBackgroundDrawable(background);
					// "My Page" shows the localized title and "Lobby_More" gets no title; other
					// titles are shown as they are.
					if ("My Page".equalsIgnoreCase(title)) {
						setTitle(rootPage, getString(R.string.mypage));
					} else if (!title.equalsIgnoreCase("Lobby_More")) {
						setTitle(rootPage, title);
					}
					Log.d(LOG_TAG, "title is " + title);
					getHeader(rootPage).setVisibility(View.VISIBLE);
					currentPageDimension.pageContentHeight = currentPageDimension.pageContentHeight - background.getIntrinsicHeight();

					// Modal pages get a close button, home pages a home button on the right and a
					// back button on the left, and all other pages a back button with the extra
					// flag set.
					if (page.isModal()) {
						setCloseButton(rootPage);
					} else if (page.isHome()) {
						setHomeButton(rootPage, HEADER_RIGHT_BUTTON);
						setBackButton(rootPage, HEADER_LEFT_BUTTON);
					} else {
						setBackButton(rootPage, HEADER_LEFT_BUTTON, true);
					}
				}
			} else {
				getSupportActionBar().hide();
			}
		}
	}

	/**
	 * For pages with a toolbar, adds the footer, reserves its intrinsic height from the content
	 * height, and adds help and settings buttons as the page's flags request.
	 */
	protected void initPageFooterResource(ViewGroup rootPage, DynamicPage page) {
		Log.d(LOG_TAG, "page.isToolbar() " + page.isToolbar());
		Drawable background;
		if (page.isToolbar()) {
			background = DrawableSelector.getFooter(this);
			setFooterResource(rootPage, R.layout.default_footer);
			getFooter(rootPage).setBackgroundDrawable(background);
			getFooter(rootPage).setVisibility(View.VISIBLE);
			currentPageDimension.pageContentHeight = currentPageDimension.pageContentHeight - background.getIntrinsicHeight();
			if (page.isHelp()) {
				setHelpButton(rootPage, FOOTER_RIGHT_BUTTON_2);
			}
			if (page.isSettings()) {
				setSettingsButton(rootPage, FOOTER_RIGHT_BUTTON);
			}

		}
	}

	/**
	 * Back undoes frame navigations first: each successful HistoryFramePage.back consumes the key
	 * and lowers frameTransition. When back fails, or nothing is pending, the activity finishes.
	 * Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean executed;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (frameTransition > 0) {
				executed = HistoryFramePage.getInstance().back(this);
				if (executed) {
					frameTransition--;
					return executed;
				} else {
					executed = true;
					finish();
				}
			} else {
				executed = true;
				finish();
			}
		} else {
			executed = super.onKeyDown(keyCode, event);
		}
		return executed;
	}

	/**
	 * Called when a frame navigates, so that a later back key can undo it.
	 */
	public void incFrameTransition() {
		frameTransition++;
	}

	/**
	 * Builds a page as the root page. Pages other than Welcome first precache the tray entries
	 * when either menu list is missing and the use_trays resource is "true".
	 */
	public void updateGUI(DynamicPage page, ViewGroup rootPage) {

		if (!page.getPageTitle().equals("Welcome")) {
			if ((TC2Application.leftMenus == null || TC2Application.rightMenus == null)
					&& getResources().getString(R.string.use_trays).equalsIgnoreCase("true")) {

				precacheTrayEntries(page.getPuuid());
			}
		}
		updateGUI(page, rootPage, "");
	}

	/**
	 * Builds a page into rootPage, or into the activity's content when rootPage is null, for the
	 * frame frameUuid (empty for the root). A PageDimension must be pushed beforehand, because it
	 * is taken from the top of the stack here and popped at the end.
	 */
	public void updateGUI(DynamicPage page, ViewGroup rootPage, String frameUuid) {
		Log.d(LOG_TAG, "Start updateGUI " + System.nanoTime());
		if (!stackDimensions.empty()) {
			currentPageDimension = stackDimensions.peek();
		}
		Log.d(LOG_TAG, "page.getDynamicFrameset() is " + page.getDynamicFrameset());
		Log.d(LOG_TAG, "rootPage is " + rootPage);

		// The Welcome page is looked up once and kept in TC2Application. In table mode it is
		// searched among the non-table pages, otherwise among the current pages.
		if (TC2Application.welcomePage == null) {
			if (MobilsoftStorageImpl.isDynamicTable && MobilsoftStorageImpl.nonTablePages != null) {
				for (DynamicPage pagina : MobilsoftStorageImpl.nonTablePages) {
					if (pagina.getPageTitle().equalsIgnoreCase("Welcome")) {
						Log.d(LOG_TAG, "### Found Welcome Page!");
						TC2Application.welcomePage = pagina;
						break;
					}
				}
			} else {
				for (DynamicPage pagina : pages) {
					if (pagina.getPageTitle().equalsIgnoreCase("Welcome")) {
						Log.d(LOG_TAG, "### Found Welcome Page!");
						TC2Application.welcomePage = pagina;
						break;
					}
				}
			}
		}

		// A root that holds a frameset gets only a navigation header plus content setup here; the
		// frames themselves bring their own headers. The title and header background are set only
		// when setHeaderResource reports success.
		if (rootPage != null && page.getDynamicFrameset() != null) {
			if (page.getDynamicFrameset() != null) {
				if (page.isNavbar()) {
					Drawable background = DrawableSelector.getHeader(this);
					if (setHeaderResource(rootPage, R.layout.default_header)) {
						getHeader(rootPage).setBackgroundDrawable(background);
						setTitle(rootPage, page.getPageTitle());
						getHeader(rootPage).setVisibility(View.VISIBLE);
					}

					if (page.isModal()) {
						setCloseButton(rootPage);
					} else if (page.isHome()) {
						setHomeButton(rootPage, HEADER_RIGHT_BUTTON);
						setBackButton(rootPage, HEADER_LEFT_BUTTON);
					} else {
						setBackButton(rootPage, HEADER_LEFT_BUTTON, true);
					}
				}
				initPageContentResource(rootPage, page);

			}
		} else {
			if (rootPage == null) {
				rootPage = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			}
			initPageHeaderResource(rootPage, page, frameUuid);
			initPageFooterResource(rootPage, page);
			initPageContentResource(rootPage, page);
		}

		// Views from an earlier build are removed, so resetPage and repeated builds do not stack
		// duplicates.
		contentView = (ViewGroup) rootPage.findViewById(R.id.default_list);
		if (contentView != null) {
			contentView.removeAllViews();
		}

		// Content spacing is in dp; at density 2.0 a spacing of 8 becomes 16 px.
		int contentSpace = getCorrectPixelSize(page.getContentSpacing());

		// Welcome and About pages, and pages holding a frameset, are always built from their elements,
		// even in table mode. Other table-mode pages, such as those the frames show, go through
		// processDynamicTable.
		if (!MobilsoftStorageImpl.isDynamicTable || page.getPageTitle().equalsIgnoreCase("Welcome") || page.getPageTitle().contains("About")
				|| page.getDynamicFrameset() != null) {
			// Kept so onResume can make this converter current again.
			DynamicPageConverter adapter = new DynamicPageConverter(this, page, pages, frameUuid);
			converter = adapter;

			Log.d(LOG_TAG, "adapter.getCount() is " + adapter.getCount());

			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, contentView);
				DynamicElement item = adapter.getItem(i);
				// The first frameset item ends the loop: its frames are built into the frameset's
				// view, and later items are not built here.
				if (item instanceof DynamicFrameset) {
					Log.d(LOG_TAG, "DynamicFrameset ");
					framesetConstructor((DynamicFrameset) item, (ViewGroup) child);
					break;
				} else if (item instanceof DynamicThirdPartyAPI) {
					// A third-party API item is replaced by the page whose uuid is its identifier,
					// built as a form frame. The pushed dimension is the current one itself, so
					// the nested build shrinks this page's remaining height too. When that page is
					// missing, the item is skipped.
					child = getFrameContent("", ((DynamicThirdPartyAPI) item).getIdentifier(), currentPageDimension, true);
					if (child == null) {
						continue;
					}
				}

				if (item instanceof DynamicDateTime) {
					// A date element starts without a value, so prepareXmlForm treats it as unset
					// until onActivityResult stores the picked time.
					elementValues.put(item, null);
				}
				// Only views whose exact class is TextView are collected; subclasses are not.
				if (child.getClass().equals(TextView.class)) {
					widthCompressibleViews.add(child);
				}

				// The index skips as many items as the converter reports through
				// getSelectedButtons.
				int quantityButtons = adapter.getSelectedButtons();
				if (quantityButtons > 0)
					i += quantityButtons;

				// A child is added only while the container holds fewer than i + 1 views. Example:
				// at i = 3 with 4 views already present, nothing is added.
				if (contentView.getChildCount() < i + 1) {
					contentView.addView(child);
				}

				if (item instanceof DynamicButton) {
					((DynamicButton) item).setWidth(((DynamicButton) item).getWidth());
				}

				// Custom views are sized against the current content area before styling with the
				// content spacing.
				if (child instanceof CustomView) {
					((CustomView) child).resize(currentPageDimension.pageContentWidth, currentPageDimension.pageContentHeight);
					CustomViewStyle.initViewStyle((CustomView) child, this, contentSpace);
				}

				// Images whose display text is "Welcome" or "Image" have all scrollbars turned
				// off. Every image view is laid out per the model, loaded from its URL, and sized
				// to the content area.
				if (item instanceof DynamicImage) {
					if (((DynamicImage) item).getDisplayText().equalsIgnoreCase("Welcome")
							|| ((DynamicImage) item).getDisplayText().equalsIgnoreCase("Image")) {
						child.setHorizontalScrollBarEnabled(false);
						child.setVerticalScrollBarEnabled(false);
						child.setScrollbarFadingEnabled(false);
						child.setScrollBarDefaultDelayBeforeFade(0);
						child.setScrollBarFadeDuration(0);
						child.setScrollBarSize(0);
					}
					DynamicImage imageModel = (DynamicImage) item;
					MyImageView imageView2 = (MyImageView) CustomViewStyle.initImageLayout(child, imageModel.getLayout());
					ImageManager.getInstance().setImageForView(imageView2, imageModel.getImageUrl());
					imageView2.resize(currentPageDimension.pageContentWidth, currentPageDimension.pageContentHeight);
				}
			}
			// Releases this build's dimension and returns to the parent's; when the stack empties,
			// currentPageDimension keeps the popped one.
			stackDimensions.pop();
			if (!stackDimensions.isEmpty()) {
				currentPageDimension = stackDimensions.peek();
			}
			Log.d(LOG_TAG, "Finish updateGUI " + System.nanoTime());
		} else {
			// In table mode the page is rebuilt by processDynamicTable from every cached table
			// page with the same uuid.
			if (MobilsoftStorageImpl.nonTablePages != null) {
				for (int i = 0; i < MobilsoftStorageImpl.tablePages.size(); i++) {
					if (page.getPuuid().equals(MobilsoftStorageImpl.tablePages.get(i).getPuuid())) {
						DynamicPage tablePage = MobilsoftStorageImpl.tablePages.get(i);
						processDynamicTable(tablePage, frameUuid);
					}
				}
			}
		}
	}

	/**
	 * Converts dp to pixels with the activity's metrics and truncates; 10 dp at density 1.5 gives
	 * 15 px.
	 */
	private int getCorrectPixelSize(int size) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics);
	}

	/**
	 * A URL longer than five characters is loaded into the view. Without one, the activity's main
	 * content view gets the window background drawable on its background image, and any other view
	 * becomes transparent. In every case the view's height is set to the current page height.
	 */
	private void setBackgroundImage(View root, String urlImage, int layout) {
		if (urlImage != null && urlImage.length() > 5) {
			ImageManager.getInstance().setImageForView(root, urlImage);
		} else {
			View totalViewContent = getContent((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
			if (root == totalViewContent) {
				((ImageView) findViewById(R.id.image_main_background)).setImageDrawable(DrawableSelector.getWindowBackground(this));
				root = (View) findViewById(R.id.image_main_background);
			} else {
				root.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		if (root.getLayoutParams() != null) {
			root.getLayoutParams().height = currentPageDimension.pageHeight;
		}
	}

	/**
	 * Pads default_list by the inset and shrinks the content area by it on both axes; a 600 x 1000
	 * area with 10 px on every side becomes 580 x 980.
	 */
	private void setBackgroundColor(ViewGroup root, Padding inset, int backgroundColor) {
		LinearLayout contentLayout = (LinearLayout) root.findViewById(R.id.default_list);

		if (inset != null) {
			contentLayout.setPadding(inset.left, inset.top, inset.right, inset.bottom);
			currentPageDimension.pageContentHeight = currentPageDimension.pageContentHeight - inset.top - inset.bottom;
			currentPageDimension.pageContentWidth = currentPageDimension.pageContentWidth - inset.left - inset.right;
		}
		contentLayout.setBackgroundColor(backgroundColor);
	}

	/**
	 * Receives the date and time picker's result: "datetime" in milliseconds and "uuid" of the
	 * element. Only elements of the current page are searched. The stored value is what
	 * prepareXmlForm later checks, and the text color flagged by a failed check is restored. Other
	 * request codes and cancelled results change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			case DynamicPageConverter.REQUEST_CODE_DATETIME: {
				if (resultCode == RESULT_OK) {
					long dt = data.getLongExtra("datetime", -1);
					String uuid = data.getStringExtra("uuid");
					if (dt != -1 && uuid != null) {
						DynamicElement element = null;
						for (DynamicElement el : page.getElements()) {
							if (el.getUuid().equals(uuid)) {
								element = el;
								break;
							}
						}
						if (element != null && element instanceof DynamicDateTime) {
							DynamicDateTime datetime = (DynamicDateTime) element;
                            elementValues.put(datetime, dt);
                            TextView dateView = (TextView) elementDelegates.get(datetime);

                            if (normalColors.containsKey(dateView)) {
                                dateView.setTextColor(normalColors.get(dateView));
                            }

                            // DATE is formatted with DATE_FORMAT and then passed through
                            // DateUtils, TIME uses TIME_FORMAT, and DATE_TIME is formatted by
                            // DateUtils directly from the milliseconds.
                            switch (datetime.getType()) {
                                case DATE:
                                    String dateString = DATE_FORMAT.format(dt);

                                    String tempDateViewText = DateUtils.getdateViewTextGeneric(this, dateString);
                                    dateView.setText(tempDateViewText);
                                    break;

                                case TIME:
                                    dateView.setText(TIME_FORMAT.format(dt));
                                    break;

                                case DATE_TIME:
                                    String tempDatetimeViewText = DateUtils.getdateTimeViewTextGenericFormillis(this, dt);
                                    dateView.setText(tempDatetimeViewText);
                                    break;

                                default:
                                    break;

                            }
						}
					}
				}
			}
				break;
		}

	}

	/**
	 * Converters register the input view of each form element here; a null argument or a destroyed
	 * activity is ignored, and a second registration for the same element replaces the first.
	 */
	public void putElementDelegate(DynamicElement element, View delegate) {
		if (elementDelegates != null && element != null && delegate != null) {
			elementDelegates.put(element, delegate);
		}
	}

	/**
	 * Checks and submits the form of the given page; SendForm then shows that page's success
	 * message. Nothing is sent when validation fails, because the XML is then null.
	 */
	public void submitPage(String dataSourceUuid, DynamicPage page) {
		String formXml = prepareXmlForm(dataSourceUuid, page);
		if (formXml != null) {
			SendForm sendForm = new SendForm(page);
			sendForm.execute(dataSourceUuid, formXml);
		}
	}

	public void submitPage(String dataSourceUuid) {
		String formXml = prepareXmlForm(dataSourceUuid);
		if (formXml != null) {
			SendForm sendForm = new SendForm();
			sendForm.execute(dataSourceUuid, formXml);
		}
	}

	/**
	 * Temporarily makes the given page current so that the shared validation and getFormXml use
	 * it, then restores the previous page.
	 */
	public String prepareXmlForm(String dataSourceUuid, DynamicPage page) {
		DynamicPage pageTemp = this.page;
		this.page = page;
		String ret = prepareXmlForm(dataSourceUuid);
		this.page = pageTemp;
		return ret;
	}

	/**
	 * Checks every registered delegate and builds the form XML, or returns null. The map holds
	 * every delegate registered in this activity, not only those of the page being submitted.
	 * Every failing field is marked, not just the first. An empty mandatory text field turns its
	 * hint red, since the hint is what shows when it is empty; an unchecked mandatory box or unset
	 * mandatory date turns its text red.
	 */
	public String prepareXmlForm(String dataSourceUuid) {
		String s = null;
		boolean valid = true;

		if (elementDelegates != null) {
			for (Map.Entry<DynamicElement, View> elementDelegateEntry : elementDelegates.entrySet()) {
				DynamicElement element = elementDelegateEntry.getKey();
				View view = elementDelegateEntry.getValue();
				if (element instanceof DynamicTextField) {
					String text = ((TextView) view).getText().toString();
					if (((DynamicTextField) element).isMandatory() && text.equals("")) {
						valid = false;

						// Only the first original color is stored, so a second failed submit does
						// not record the error color as the normal one.
						if (!normalColors.containsKey(view)) {
							normalColors.put(view, ((TextView) view).getCurrentHintTextColor());
						}
						((TextView) view).setHintTextColor(((DynamicTextField) element).getErrorColor());
					} else {
						if (normalColors.containsKey(view)) {
							((TextView) view).setHintTextColor(normalColors.get(view));
						}
						// A value is stored only for a field that passes, so an empty mandatory
						// field never reaches the XML.
						elementValues.put(element, text);
					}
				} else if (element instanceof DynamicTextArea) {
					String text = ((TextView) view).getText().toString();
					if (((DynamicTextArea) element).isMandatory() && text.equals("")) {
						valid = false;

						if (!normalColors.containsKey(view)) {
							normalColors.put(view, ((TextView) view).getCurrentHintTextColor());
						}
						((TextView) view).setHintTextColor(((DynamicTextArea) element).getErrorColor());
					} else {
						if (normalColors.containsKey(view)) {
							((TextView) view).setHintTextColor(normalColors.get(view));
						}
						elementValues.put(element, text);
					}
				} else if (element instanceof DynamicCheckbox) {
					boolean checked = ((CheckBox) view).isChecked();
					if (((DynamicCheckbox) element).isMandatory() && !checked) {
						valid = false;

						if (!normalColors.containsKey(view)) {
							normalColors.put(view, ((CheckBox) view).getCurrentTextColor());
						}
						((CheckBox) view).setTextColor(((DynamicCheckbox) element).getErrorColor());
					} else {
						if (normalColors.containsKey(view)) {
							((TextView) view).setTextColor(normalColors.get(view));
						}
						elementValues.put(element, checked);
					}
				} else if (element instanceof DynamicChoice) {
					// A choice stores the uuid of the option selected in its spinner and is never
					// marked invalid.
					elementValues.put(element, ((DynamicChoiceOption) ((Spinner) view).getSelectedItem()).getUuid());
				} else if (element instanceof DynamicDateTime) {
					boolean choosed = (elementValues.get(element)) != null;
					if (((DynamicDateTime) element).isMandatory() && !choosed) {
						valid = false;

						if (!normalColors.containsKey(view)) {
							normalColors.put(view, ((TextView) view).getCurrentTextColor());
						}
						((TextView) view).setTextColor(((DynamicDateTime) element).getErrorColor());
					} else {
						if (normalColors.containsKey(view)) {
							((TextView) view).setTextColor(normalColors.get(view));
						}
					}
				}
			}

			// Any failure shows the page's error message and returns null; otherwise getFormXml
			// combines the page, all stored values and the data source uuid.
			if (!valid) {
				showErrorMessage(page.getErrorMessage());
			} else {
				s = WebServiceStub.getInstance(getApplicationContext()).getFormXml(page, elementValues, dataSourceUuid);
			}
		}
		return s;
	}

	/**
	 * Rebuilds the root page. A fresh dimension with full content area is pushed first, because
	 * updateGUI pops one.
	 */
	public void resetPage() {
		stackDimensions.push(newPageDimension(currentPageDimension.pageWidth, currentPageDimension.pageHeight));
		updateGUI(page, null);
	}

	private PageDimension newPageDimension(int width, int height) {
		PageDimension dimension = new PageDimension();
		dimension.pageWidth = width;
		dimension.pageContentWidth = width;
		dimension.pageHeight = height;
		dimension.pageContentHeight = height;
		return dimension;
	}

	public PageDimension getCurrentPageDimension() {
		return currentPageDimension;
	}

	/**
	 * The form-submitted dialog closes the activity; any other dialog is handled by the base
	 * class.
	 */
	@Override
	public void onDialogFinished(DialogInterface dialog, int buttonId) {
		if (dialogId == DIALOG_ID_FORM_SUBMITTED) {
			finish();
		} else {
			super.onDialogFinished(dialog, buttonId);
		}
	}

	/**
	 * Error dialog with an empty title whose OK button only dismisses it.
	 */
	private void showErrorMessage(String message) {
		showMessageDialog("", message);
		getMessageDialog().setButton1(getApplicationContext().getResources().getString(R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMessageDialog();
			}
		});

	}

	/**
	 * Success dialog whose OK button dismisses it and finishes the activity.
	 */
	private void showSuccessMessage(String message) {
		showMessageDialog(getResources().getString(R.string.success), message);
		getMessageDialog().setButton1(getApplicationContext().getResources().getString(R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMessageDialog();
				finish();
			}
		});

	}

	/**
	 * Returns homePageHeight minus a fixed amount per screen density, with unlisted densities
	 * treated like high density. Example: homePageHeight 1280 at xhigh density gives 1218.
	 */
	protected int getDisplayHeightAdjustedForNotificationBar() {
		int myHeight;
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				myHeight = homePageHeight;
				Log.d(LOG_TAG, "Display low");
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				myHeight = homePageHeight - 25;
				Log.d(LOG_TAG, "Display medium/default");
				break;

			case DisplayMetrics.DENSITY_HIGH: {
				myHeight = homePageHeight - 48;
				Log.d(LOG_TAG, "Display high");
				break;
			}
			case DisplayMetrics.DENSITY_XHIGH: {
				myHeight = homePageHeight - 62;
				Log.d(LOG_TAG, "Display high");
				break;
			}
			case DisplayMetrics.DENSITY_XXHIGH: {
				myHeight = homePageHeight - 230;
				Log.d(LOG_TAG, "Display high");
				break;
			}
			default: {
				Log.d(LOG_TAG, "Default Density assumed here is XHDPI");
				myHeight = homePageHeight - 48;
				break;
			}
		}
		return myHeight;
	}

	/**
	 * Once set, the frameset's layout listener starts hiding its last frame while the keyboard is
	 * open.
	 */
	public void setStaticScreenReference(DefaultScreen defaultScreen) {
		mStaticScreen = defaultScreen;
	}

	/**
	 * The maps are cleared and nulled; putElementDelegate and prepareXmlForm check for null, so
	 * late calls register nothing and build no form.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(LOG_TAG, "------onDestroy");

		elementDelegates.clear();
		elementValues.clear();
		widthCompressibleViews.clear();

		elementDelegates = null;
		elementValues = null;
		widthCompressibleViews = null;

	}

	/**
	 * Opens a database file from the app's private files directory, read-write and without
	 * localized collators. Returns null when the file is missing, empty, not a regular file, lacks
	 * the SQLite header, or fails to open.
	 */
	public SQLiteDatabase getDatabase(String fileName) {
		SQLiteDatabase database;
		File file = getFileStreamPath(fileName);
		if (!checkDbFile(file)) {
			PwLog.d(LOG_TAG, "Skipping db file " + file.getAbsolutePath());
			database = null;
		} else {
			try {
				database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (SQLiteException e) {
				PwLog.e(LOG_TAG, "Error open db", e);
				database = null;
			}
		}
		return database;
	}

	/**
	 * An IOException while reading the header is logged and treated as not a database.
	 */
	private boolean checkDbFile(File dbFile) {
		boolean isDatabase = false;
		try {
			if (dbFile.exists() && dbFile.isFile() && dbFile.length() != 0) {
				isDatabase = isDatabase(dbFile);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return isDatabase;
	}

	/**
	 * Reads up to the first 512 bytes and checks that they start with the text "SQLite", as every
	 * SQLite database file does.
	 */
	private static boolean isDatabase(File file) throws IOException {
		InputStream inStream = new FileInputStream(file);
		byte[] bytes = new byte[512];
		inStream.read(bytes);
		inStream.close();
		return new String(bytes).startsWith("SQLite");
	}

	/**
	 * Rebuilds a table-mode page from the property details database. Each element of tablePage is
	 * taken as a table uuid. Rows without columns are skipped; for the others, the button,
	 * carousel and image of every cell are collected, and the DynamicTable read for the row's last
	 * column carries them with the row's columns and row, giving one record per row. The database
	 * is closed before any views are built.
	 */
	public void processDynamicTable(DynamicPage tablePage, String frameUuid) {
		if (tablePage != null) {
			int noOfTables = tablePage.getElements().size();
			List<DynamicTable> tableContent = new ArrayList<DynamicTable>();
			DynamicTable table = null;

			if (tableContent != null && tableContent.size() > 0) {
				tableContent.clear();
				tableContent = new ArrayList<DynamicTable>();
			}
			SQLiteDatabase db = null;
			try {
				db = getDatabase(MobilsoftStorageImpl.DBType.PROPERTY_DETAILS.filename.replace("?", TC2Application.getStorage().getLastPropertyUuid()));
				for (int i = 0; i < noOfTables; i++) {
					String tableUuid = tablePage.getElements().get(i).getUuid();
					if (tableUuid != null && tableUuid.length() > 0) {
						List<DynamicRow> rows = TC2DBUtils.getDynamicTableRows(db, tableUuid);
						int noOfRows = rows.size();
						for (int j = 0; j < noOfRows; j++) {
							List<DynamicColumn> cols = TC2DBUtils.getDynamicTableRowCols(db, tableUuid, rows.get(j).getRowId());
							int noOfCols = cols.size();
							if (noOfCols == 0) {
								continue;
							}
							List<DynamicElement> items = new ArrayList<DynamicElement>();

							for (int k = 0; k < noOfCols; k++) {
								table = TC2DBUtils.getDynamicTableContentItem(db, tableUuid, rows.get(j).getRowId(), cols.get(k).getColId());
								if (table.getButton() != null) {
									items.add(table.getButton());
								}
								if (table.getCarousel() != null) {
									items.add(table.getCarousel());
								}
								if (table.getImage() != null) {
									items.add(table.getImage());
								}
							}
							table.setElements(items);
							table.setCols(cols);
							table.setRow(rows.get(j));
							tableContent.add(table);
						}
					}
				}
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
			// The converter is given the activity's page together with the collected rows.
			DynamicTableConverter adapter = new DynamicTableConverter(this, page, tableContent, frameUuid);
			Log.d(LOG_TAG, "adapter.getCount() is " + adapter.getCount());
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, contentView);
				DynamicElement item = adapter.getItem(i);

				if (item instanceof DynamicTable) {
					DynamicTable aTable = (DynamicTable) item;
					// A SuperSearch table wires its entry to this activity's text watcher and
					// shows the cursor on touch. With several such tables, the last one becomes
					// mSuperSearchEntry. Its voice button, when present, opens voice recognition
					// from the lobby activity's context.
					if (aTable.getContentType() != null && aTable.getContentType().equalsIgnoreCase("SuperSearch")) {
						supersearchView = (LinearLayout) child.findViewById(R.id.super_search);

						mSuperSearchEntry = (EditText) supersearchView.findViewById(R.id.SuperSearch_text_entry);

						mSuperSearchEntry.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								mSuperSearchEntry.setCursorVisible(true);
								return false;
							}
						});
						mSuperSearchEntry.addTextChangedListener(this);
						voiceActivateBtnMain = (ImageView) child.findViewById(R.id.voice_right_button);
						if (voiceActivateBtnMain != null) {
							voiceActivateBtnMain.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent intent = new Intent(LobbyPageActivity.mActivity2, VoiceRecognitionActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								}
							});
						}
					}
				}
				if (contentView.getChildCount() < i + 1) {
					contentView.addView(child);
				}
				// Each table item replaces the previous listener. A visible frame more than 100 px shorter
				// than the root shows the search hint popup, except that the first layout after a
				// resume only clears isPaused. mDeviceHeight follows the visible bottom for
				// showPopup.
				final View activityRootView = contentView.getRootView();
				if (tableLayoutRoot != null) {
					tableLayoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(tableLayoutListener);
				}
				tableLayoutRoot = activityRootView;
				tableLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						activityRootView.getWindowVisibleDisplayFrame(r);

						// Example: a root 1920 px tall and a visible frame from 0 to 1100 give a
						// difference of 820, so the popup opens and mDeviceHeight becomes 1100.
						int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
						mDeviceHeight = r.bottom;
						if (heightDiff > 100) { // a large difference is taken as the soft keyboard being shown

							if (!isPaused) {
								showPopup();
							} else {
								isPaused = false;
							}

						} else {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}
					}
				};
				activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(tableLayoutListener);
			}

			// Pops this build's dimension, as the element build in updateGUI does.
			stackDimensions.pop();
			if (!stackDimensions.isEmpty()) {
				currentPageDimension = stackDimensions.peek();
			}
		}
	}

	/**
	 * Opens the search hint below the entry when none is showing; nothing happens without an
	 * entry. It fills the space from the entry's bottom to mDeviceHeight: with mDeviceHeight 1100,
	 * the entry at y 300 and 100 px tall, the popup is 700 px high.
	 */
	private void showPopup() {
		if (popupWindow == null || !popupWindow.isShowing()) {
			int[] posEdit = new int[2];

			if (mSuperSearchEntry != null) {
				mSuperSearchEntry.getLocationOnScreen(posEdit);
				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.search_help_hint, null);
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, mDeviceHeight - posEdit[1] - mSuperSearchEntry.getHeight());

				popupWindow.showAsDropDown(mSuperSearchEntry);
			}

		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Typing makes the entry's cursor visible again after a finished search hid it.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		mSuperSearchEntry.setCursorVisible(true);
	}

	/**
	 * The first non-empty change while no search is pending starts a 3000 ms countdown. Its first
	 * tick, delivered right after start, sets isSuperSearchRunning so further typing starts no
	 * second timer. On finish the flag clears, the cursor and hint popup go away, and the text in
	 * s is handed to the table listener under key 999 when one is registered, or else to
	 * SuperSearchActivity with the page title.
	 */
	@Override
	public void onTextChanged(final CharSequence s, int start, int before, int count) {
		if (!isSuperSearchRunning && mSuperSearchEntry != null) {
			if (mSuperSearchEntry.length() > 0) {
				new CountDownTimer(3000, 2900) {

					@Override
					public void onTick(long millisUntilFinished) {

						if (!isSuperSearchRunning) {
							isSuperSearchRunning = true;
						}

					}

					@Override
					public void onFinish() {
						isSuperSearchRunning = false;
						mSuperSearchEntry.setCursorVisible(false);
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}

						if (DynamicTableConverter.buttonActionTable.containsKey(999)) {

							OnTableButtonClickListener listener = DynamicTableConverter.buttonActionTable.get(999);

							listener.onSuperSearchClick(s.toString());

						} else {

							Intent intent = new Intent(LobbyPageActivity.mActivity2, SuperSearchActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("SEARCH_STRING", s.toString());

							intent.putExtra("SEARCH_TITLE", tvMainTitle.getText());
							startActivity(intent);
						}
					}
				}.start();
			}
		}

	}

	/**
	 * Restores the page for reuse: clears isPaused, makes the last converter current, and clears
	 * the search entry. Clearing the entry fires onTextChanged, but an empty entry starts no
	 * search. The analytics timed event named after the page title is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
		if (converter != null) {
			converter.makeCurrent();
		}
		if (mSuperSearchEntry != null) {
			if (mSuperSearchEntry.length() > 0) {
				mSuperSearchEntry.setText("");
				mSuperSearchEntry.setCursorVisible(false);
			}
		}
		showBanner();
		String eventName = getPageHeaderText();
		if (eventName != null && eventName.length() > 0) {
			PwAnalyticsModule.resumeTimedEvent(eventName);
		}
	}

	/**
	 * Marks the activity paused and pauses the title's timed event; onStart and onStop start and
	 * end the same event, and any of them is skipped when the title is empty.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		String eventName = getPageHeaderText();
		if (eventName != null && eventName.length() > 0) {
			PwAnalyticsModule.pauseTimedEvent(eventName);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		String eventName = getPageHeaderText();
		if (eventName != null && eventName.length() > 0) {
			PwAnalyticsModule.startTimedEvent(TC2Application.getAppContext(), eventName);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		String eventName = getPageHeaderText();
		if (eventName != null && eventName.length() > 0) {
			PwAnalyticsModule.endTimedEvent(TC2Application.getAppContext(), eventName);
		}

	}

	/**
	 * Static access to the pixel frame total kept by framesetConstructor.
	 */
	public static double getWindowHeightAdjustment() {
		return mOuterFrameTabStripHeight;
	}

	private static float tableScreenWidthScaled;
	private static float tableScreenHeightScaled;

	/**
	 * On a new thread, computes table scale factors from the current page size. With an empty URL
	 * the page size is divided by fixed constants; otherwise by the size of the bitmap downloaded
	 * from the URL, so a 1080 px wide page and a 540 px wide image give 2.0. The factors stay 0
	 * until this has run.
	 */
	private void setTableWindowSize(final String url) {
		final PageDimension pageDimension = getCurrentPageDimension();
		Runnable runnable = new Runnable() {
			Handler handler = new Handler();

			@Override
			public void run() {
				try {
					if (url.length() == 0) {
						tableScreenWidthScaled = pageDimension.pageWidth / 640.0f;
						tableScreenHeightScaled = pageDimension.pageHeight / 1136.0f;
					} else {
						Bitmap bitmap = BitmapFactory.decodeStream((InputStream) new URL(url).getContent());
						tableScreenWidthScaled = (float) pageDimension.pageWidth / bitmap.getWidth();
						tableScreenHeightScaled = (float) pageDimension.pageHeight / bitmap.getHeight();
						bitmap.recycle();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		};
		Thread mythread = new Thread(runnable);
		mythread.start();

	}

	public static float getTableScreenWidthScale() {
		return tableScreenWidthScaled;
	}

	public static float getTableScreenHeightScale() {
		return tableScreenHeightScaled;
	}

	/**
	 * Returns the main title text, or null when it is empty; the lifecycle methods use it as the
	 * analytics event name.
	 */
	private String getPageHeaderText() {
		String mTitle = null;
		if (tvMainTitle.getText() != null && tvMainTitle.length() > 0) {
			mTitle = tvMainTitle.getText().toString();
		}
		return mTitle;
	}

}
