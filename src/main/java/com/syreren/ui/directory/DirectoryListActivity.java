/*
 * Shows a property's store directory as a list narrowed by a category spinner and an optional text
 * search. onCreate wires the views and calls loadData, which reads the directory and sales from
 * storage; when either is missing, DataLoader or LoadSales fetches them before initSales attaches
 * sales and selectCategoryItems fills the spinner. Each spinner selection starts a
 * DirectoryListUpdateTask, which builds the sorted item list off the main thread into
 * resultDirectoryItemList for updateGUI to show; a lock on the activity together with
 * currentCategoryName lets only the newest category publish. Search filters a snapshot of that
 * list as the text changes, and the lifecycle methods run analytics timed events named after the
 * title and cancel unfinished tasks in onStop.
 */
package com.syreren.ui.directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.directory.Directory;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.directory.DirectoryWithOffer;
import com.syreren.model.salesandevets.Sales;
import com.syreren.model.salesandevets.SalesItem;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.settings.PreferencesSettingsActivity;
import com.syreren.ui.tools.IndexableListView;
import com.syreren.ui.tools.customfont.CustomTextView;
import com.syreren.ui.utils.SearchUtils;
import com.syreren.ui.utils.analytics.Params;
import com.syreren.utils.StringUtils;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.core.PwLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TextWatcher so that every edit of etSearchField reaches afterTextChanged, which
 * reruns search.
 */
public class DirectoryListActivity extends DefaultGeneralActivity implements TextWatcher {

	private static final String TAG = "DIRECTORY_SCREEN";	
	/**
	 * Spinner entry selected when no filter extra is given; if the stored category names lack it,
	 * no selection is made.
	 */
	private static final String ALL_STORES = "All";

	/**
	 * Intent extra key holding a category name; when present it becomes the title and the
	 * preselected spinner entry.
	 */
	public static final String EXTRA_FILTER = "mFilter";

	/**
	 * Static, so it is shared by every instance; onResume shows the filter label only while it is
	 * true, and opening search sets it false.
	 */
	public static boolean isFilterBy = false;
	
	private ArrayList<String> keys;

	private IndexableListView mDirectoryItemsListView;
	
	private Activity mActivity;
	private String propertyUuid = "";
	private String currentCategoryName;

	private TC2Application app;
	private MobilsoftStorage storage;
	private Directory directory;

	/**
	 * Passed to showMessageDialog by the loaders' error dialogs.
	 */
	public static final int INVALID_POSITION = -1;
	private List<DirectoryWithOffer> mRetailers;
	private CustomBaseAdapter customAdapter;

	private LinearLayout layoutSearch;
	private TextView tvFilterby;
	public static EditText searchEditText;
	private ImageView buttonCancelSearch;
	private EditText etSearchField;
	private Menu menuSearch;

	private Boolean callPwAnalytics = true;

	/**
	 * Static, so the spinner reference outlives this instance until onDestroy clears it.
	 */
	public static Spinner mCategorySpinner;
	/**
	 * mlist is the snapshot of shown items taken when search opens; mlistFilter holds the matches
	 * for the current text.
	 */
	private List<DirectoryItem> mlist = new ArrayList<DirectoryItem>();
	private List<DirectoryItem> mlistFilter = new ArrayList<DirectoryItem>();

	private String mDirectoryFilter;

	private LinearLayout ll_spinner = null;

	/**
	 * Written by setDirectoryItemsForCategory on a background thread and read by updateGUI and the
	 * search menu on the main thread.
	 */
	private List<DirectoryWithOffer> resultDirectoryItemList;
	private List<DirectoryWithOffer> resultDirectoryItemListFilter;

	private List<String> mCategorySpinnerList;

	private DataLoader mDataLoader = null;
	private LoadSales mLoadSales = null;
	private DirectoryListUpdateTask mDirectoryListUpdateTask = null;
	/**
	 * Set by onStop when it cancels an unfinished task, so that onStart runs loadData again.
	 */
	private boolean mReloadOnStart = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.directory); //set main content
		

		// The header with back and home buttons is used only when the string resource
		// display_text_title reads true, case ignored.
		if (this.getResources().getString(R.string.display_text_title).equalsIgnoreCase("true")){
			setHeaderResource(R.layout.default_header);
			setBackButton(HEADER_LEFT_BUTTON);
			setHomeButton(HEADER_RIGHT_BUTTON);	
		}
		mActivity = this; 
		storage = TC2Application.getStorage();
		mCategorySpinner = (Spinner) findViewById(R.id.category_spinner);
		// The filter drawable is applied only when DrawableSelector supplies one; otherwise the
		// layout's own background stays.
		if(DrawableSelector.getFilterByCategory(mActivity) != null)
		    mCategorySpinner.setBackgroundDrawable(DrawableSelector.getFilterByCategory(mActivity));
		mDirectoryItemsListView = (IndexableListView) findViewById(R.id.list_retailers);

		layoutSearch = (LinearLayout) findViewById(R.id.default_header_layout2);
		tvFilterby = (TextView) findViewById(R.id.tvFilterby);
		etSearchField = (EditText) findViewById(R.id.searchField);
		etSearchField.addTextChangedListener(this);
		buttonCancelSearch = (ImageView) findViewById(R.id.buttonCancelSearch);
		buttonCancelSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PwLog.d(TAG, "Cancelling search");
				// The term is reported before the field is cleared, because reportSearch reads the
				// field's current text.
				reportSearch();
				// Clearing the field fires afterTextChanged, so search runs once more with an
				// empty request; updateGUI below then restores the full category list.
				etSearchField.setText("");
				layoutSearch.setVisibility(View.GONE);
				// Shows again the search item hidden when search opened; menuSearch must already
				// be set by onCreateOptionsMenu.
				menuSearch.getItem(0).setVisible(true);
				updateGUI();
			}
		});

		mDirectoryItemsListView.setFastScrollEnabled(false); // fast scroll stays disabled

		keys = new ArrayList<String>();
		loadData();
	}

	/**
	 * Loads the data in Directory Sale, Categories.
	 */
	private void loadData() {
		// loadData also runs from onStart after a cancelled load, so the intent extras are read
		// again each time.
		Bundle extras = getIntent().getExtras();
		mDirectoryFilter = null;

		if (extras != null) {
			mDirectoryFilter = extras.getString(EXTRA_FILTER); // Gets the Category Name
			tvMainTitle.setText(mDirectoryFilter); // Sets the TextView to Category Name
		} else {
			tvMainTitle.setText(R.string.DIRECTORY);
		}

		propertyUuid = storage.getLastPropertyUuid();	
		directory = storage.getDirectory(propertyUuid);
		Sales sales = storage.getSales(propertyUuid);

		// A full fetch of directory and sales is needed when the directory is empty or no sales
		// database exists. With a directory but no sales in storage, LoadSales fetches only sales;
		// with both present the screen is filled at once.
		if (directory.isEmpty() || !storage.existSalesDatabase(propertyUuid)) {	
			mDataLoader = new DataLoader();
			mDataLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {

			if (sales == null || sales.isEmpty()) {
				mLoadSales = new LoadSales();
				mLoadSales.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				initSales();
				selectCategoryItems();
			}
		}
	}

	/**
	 * Inits all DirectoryItems with sales
	 */
	private void initSales() {
		// Attaches each directory item's sales entry by retailer id; items with no entry keep
		// whatever sale they already had.
		final Sales sales = storage.getSales(propertyUuid);
		for (DirectoryItem item : directory.getItems()) {
			SalesItem saleItem = sales.getSalesItemByRetailer(item.getId());
			if (saleItem != null) {
				item.setSale(saleItem);
			}
		}
	}

	/**
	 * Fills the category spinner with the stored category names and selects
	 * the filter category, or "All" when no filter is given.
	 */
	private void selectCategoryItems() {

		mCategorySpinnerList = storage.getCategoriesNames(propertyUuid);
		if (mCategorySpinnerList != null && mCategorySpinnerList.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item ,mCategorySpinnerList);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			mCategorySpinner.setAdapter(adapter);
			// The listener is set before the selection below, so selecting a category starts a
			// DirectoryListUpdateTask for it.
			mCategorySpinner.setOnItemSelectedListener(OnCategorySpinnerCL);

			String selectString;
			if (mDirectoryFilter != null && mDirectoryFilter.length() > 0) {
				selectString = mDirectoryFilter;
			} else {
				selectString = ALL_STORES;
			}

			// Example: with names [All, Fashion, Food] and no filter, indexOf gives 0; a filter
			// missing from the list gives -1 and leaves the spinner's default position.
			int selectedPosition = mCategorySpinnerList.indexOf(selectString);
			if(selectedPosition >= 0) {				
			    mCategorySpinner.setSelection(selectedPosition);
			}
			
		} else {
			// With no categories the spinner gets one blank entry and no selection listener, so no
			// category load starts.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, new String[] { "" });
			mCategorySpinner.setAdapter(adapter);
		}
	}

	/**
	 * Runs on the main thread for each spinner selection and replaces any running load with one
	 * for the new category.
	 */
	private AdapterView.OnItemSelectedListener OnCategorySpinnerCL = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

			String categoryName = mCategorySpinnerList.get(position);
			// Written under the same lock that setDirectoryItemsForCategory uses to check its
			// category, so a task for an earlier selection cannot publish once a newer selection
			// is recorded.
			synchronized (DirectoryListActivity.this) {
				currentCategoryName = categoryName;
			}
			if (mDirectoryListUpdateTask != null) {
				// cancel(true) also interrupts the task's thread if it is running, and a cancelled
				// AsyncTask skips onPostExecute.
				mDirectoryListUpdateTask.cancel(true);
			}
			mDirectoryListUpdateTask = new DirectoryListUpdateTask(categoryName);
			mDirectoryListUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		public void onNothingSelected(AdapterView<?> parentView) {
		}
	};
	
	/**
	 * Sets the new category and loads the items for the new category
	 * 
	 * @param categoryName
	 *            The name of the shown category
	 */
	private void setDirectoryItemsForCategory(String categoryName) {
		// This runs on a background thread from DirectoryListUpdateTask. When its category is still
		// the selected one, it replaces the list that updateGUI later reads on the main thread.
		List<DirectoryWithOffer> items = storage.getDirectoryItemsForCategory(propertyUuid, categoryName);
		Sales sales = storage.getSales(propertyUuid);
		// Each item's sale is replaced with the stored entry for its retailer id, possibly null.
		for (DirectoryWithOffer item : items) {
			item.getDirectoryItem().setSale(sales.getSalesItemByRetailer(item.getDirectoryItem().getId()));
		}

		// sort DirectoryItems by name
		Collections.sort(items);

		// Move items whose name does not start with a Latin letter to the end of the list
		int len = items.size();
		// Each pass looks only at the first element. A leading name whose first char lies outside
		// A-Z and a-z (ASCII 65-90, 97-122) is rotated to the end; once the first name starts with
		// a letter, the remaining passes change nothing. Example: [1Stop, 2Go, Apple, Zoo] becomes
		// [2Go, Apple, Zoo, 1Stop] after pass 1 and [Apple, Zoo, 1Stop, 2Go] after pass 2; passes
		// 3 and 4 leave it. Names must be non-empty, since charAt(0) is read.
		for(int i = 0; i < len; i++) {
		    String temp = items.get(0).getDirectoryItem().getName();
		    int ch = (int)temp.charAt(0);
		    
		    if( !(ch >=65 && ch <= 90) && !(ch >=97 && ch <= 122) ) {
			items.add(items.get(0)); //send element to last of the list
			items.remove(0); //remove element from the beginging of list
		    }
		}
		// Publishes the list only if this category is still the selected one; the lock is the
		// activity, which OnCategorySpinnerCL also holds.
		synchronized (this) {
			if (categoryName.equals(currentCategoryName)) {
				resultDirectoryItemList = items;
			}
		}
		
	}

	/**
	 * Shows resultDirectoryItemList in a new DirectoryAdapter; a null or empty list leaves the
	 * current adapter in place.
	 */
	public void updateGUI() {
		Log.d(TAG, "Current category: " + currentCategoryName);
		mDirectoryItemsListView.setFastScrollEnabled(false);

		if (resultDirectoryItemList != null && !resultDirectoryItemList.isEmpty()) {
			DirectoryAdapter dbadapter = new DirectoryAdapter(mActivity, resultDirectoryItemList, null);
			mDirectoryItemsListView.setAdapter(dbadapter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return refills the spinner and redraws; refilling may start a new
		// category load through the spinner listener.
		if (resultCode == Activity.RESULT_OK) {
			selectCategoryItems();
			updateGUI();
		}
	}

	/**
	 * Filters mlist, the snapshot taken when search opened, by the field's current text and shows
	 * the matches, or else an empty list plus the no-results view.
	 */
	private void search() {
		String strRequest = etSearchField.getText().toString();
		Log.d(TAG, "###Start search: " + strRequest);
		mlistFilter = new ArrayList<DirectoryItem>();
		if (mlist != null && !mlist.isEmpty()) {
			// mlistFilter stays an empty list when there is nothing to search.
			mlistFilter = SearchUtils.search(mlist, strRequest);
		}
		// generate filtered list and show in list

		resultDirectoryItemListFilter = new ArrayList<DirectoryWithOffer>();
		if (mlistFilter != null && !mlistFilter.isEmpty()) {
			((RelativeLayout) findViewById(R.id.ll_no_results)).setVisibility(View.GONE);
			for (int i = 0; i < mlistFilter.size(); i++) {
				// Each match is wrapped in a new DirectoryWithOffer that carries only the
				// directory item.
				DirectoryWithOffer mDirectoryWithOffer = new DirectoryWithOffer();
				mDirectoryWithOffer.setDirectoryItem(mlistFilter.get(i));
				resultDirectoryItemListFilter.add(mDirectoryWithOffer);
			}

			DirectoryAdapter dbadapter = new DirectoryAdapter(mActivity, resultDirectoryItemListFilter, false);
			mDirectoryItemsListView.setAdapter(dbadapter);

		} else {

			// An empty adapter is still set, so earlier rows disappear while the no-results view
			// shows.
			DirectoryAdapter dbadapter = new DirectoryAdapter(mActivity, resultDirectoryItemListFilter, false);
			mDirectoryItemsListView.setAdapter(dbadapter);

			((RelativeLayout) findViewById(R.id.ll_no_results)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Called after every edit, including the setText made by the cancel button handler.
		search();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume timed event
		if (tvMainTitle != null && tvMainTitle.getText() != null && tvMainTitle.getText().length() > 0) {
			// Resumes the timed event that onPause paused, keyed by the same title text.
			PwAnalyticsModule.resumeTimedEvent(tvMainTitle.getText().toString());
		}
		// In filter mode the search bar is hidden and the label shows the filter_by string, two
		// spaces and the selected category; getSelectedItemPosition returns -1 when nothing is
		// selected.
		if (isFilterBy && mCategorySpinner != null && mCategorySpinnerList != null && !mCategorySpinnerList.isEmpty()) {
			if (mCategorySpinner.getSelectedItemPosition() > -1) {
				layoutSearch.setVisibility(View.GONE);
				tvFilterby.setVisibility(View.VISIBLE);
				tvFilterby.setText(getString(R.string.filter_by) + "  " + mCategorySpinnerList.get(mCategorySpinner.getSelectedItemPosition()).toString());
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// A search term of three or more characters is reported whenever the screen leaves the
		// foreground.
		reportSearch();

		if ((tvMainTitle != null) && (tvMainTitle.getText() != null) && (tvMainTitle.getText().length() > 0)) {
			PwAnalyticsModule.pauseTimedEvent(tvMainTitle.getText().toString());
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads only after onStop cancelled an unfinished task; the flag is cleared first, so
		// one reload happens per cancellation.
		if (mReloadOnStart) {
			mReloadOnStart = false;
			loadData();
		}

		if ((tvMainTitle != null) && (tvMainTitle.getText().toString() != null) && (tvMainTitle.getText().toString().length() > 0)) {
			// Starts the analytics timed event named after the title; onPause, onResume and
			// onDestroy use the same name.
			PwAnalyticsModule.startTimedEvent(TC2Application.getAppContext(), tvMainTitle.getText().toString());
		}
	}

	@Override
	protected void onStop() {
		// Tasks are cancelled and dropped here. When an unfinished one is cancelled, its progress
		// dialog is dismissed and onStart loads the data again.
		boolean cancelled = false;
		if (mDataLoader != null) {
			// Status is read before cancel, so only tasks still pending or running count as
			// interrupted.
			cancelled |= mDataLoader.getStatus() != AsyncTask.Status.FINISHED;
			mDataLoader.cancel(true);
			mDataLoader = null;
		}
		if (mLoadSales != null) {
			cancelled |= mLoadSales.getStatus() != AsyncTask.Status.FINISHED;
			mLoadSales.cancel(true);
			mLoadSales = null;
		}
		if (mDirectoryListUpdateTask != null) {
			cancelled |= mDirectoryListUpdateTask.getStatus() != AsyncTask.Status.FINISHED;
			mDirectoryListUpdateTask.cancel(true);
			mDirectoryListUpdateTask = null;
		}
		if (cancelled) {
			dismissPwProgressDialog();
			mReloadOnStart = true;
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if ((tvMainTitle != null) && (tvMainTitle.getText().toString() != null) && (tvMainTitle.getText().toString().length() > 0)) {
			PwAnalyticsModule.endTimedEvent(TC2Application.getAppContext(), tvMainTitle.getText().toString());
		}
		// The static spinner is cleared only when it belongs to this activity, so a newer
		// instance's spinner is left alone.
		if (mCategorySpinner != null && mCategorySpinner.getContext() == this) {
			mCategorySpinner = null;
		}
		super.onDestroy();
	}

	// ------------------------------------Menu----------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search, menu);
		// Kept so that the search item at index 0 can be hidden and shown later.
		menuSearch = menu;

		return super.onCreateOptionsMenu(menu);
	}

	/* Handles item selections */
	/* (non-Javadoc)
	 * @see com.syreren.ui.DefaultGeneralActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.action_search) {
     			// Opening search leaves filter mode and shows the search bar in place of the
     			// filter label.
     			isFilterBy = false;
			tvFilterby.setVisibility(View.GONE);
			layoutSearch.setVisibility(View.VISIBLE);

			// Hide the search menu item
			menuSearch.getItem(0).setVisible(false);

			// Config the search
			mlist = new ArrayList<DirectoryItem>();

			if (resultDirectoryItemList != null && !resultDirectoryItemList.isEmpty()) {
				for (int i = 0; i < resultDirectoryItemList.size(); i++) {
					mlist.add(resultDirectoryItemList.get(i).getDirectoryItem());
				}
			}

			// Search
			search();
			return true;
		} else if (item.getItemId() == R.id.submenu_filter) {
			Intent intent = new Intent(this, FilterByActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FilterByActivity receives the spinner's category names; the cast requires the stored
			// list to be an ArrayList.
			intent.putStringArrayListExtra(FilterByActivity.mListCategories, (ArrayList<String>) mCategorySpinnerList);
			startActivity(intent);
			return true;
		} else if (item.getItemId() == R.id.submenu_settings) {
			Intent settingsIntent = new Intent(TC2Application.getAppContext(), PreferencesSettingsActivity.class);
			startActivity(settingsIntent);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	// ------------------------Analytics---------------------------------------------------------

	private void reportSearch() {
		String strRequest = etSearchField.getText().toString();
		// Only terms of at least three characters are sent, with the term as the event parameter;
		// any analytics exception is logged and swallowed, so callers such as onPause carry on.
		if (strRequest != null && strRequest.length() >= 3) {
			PwLog.d(TAG, "Reporting new search "+strRequest);
			try {
				PwAnalyticsModule.addEventWithParameters(getApplicationContext(), (String) Params
						.fetchResourcesParam(R.string.Search), Params.buildParameter(
								(String) Params.fetchResourcesParam(R.string.analytics_event_search_term), strRequest));

			} catch (Exception e) {
				PwLog.e(TAG, "Exception reporting to analytics ", e);
			}
		}
	}

	/**
	 * Sectioned list adapter: each section is a header row followed by its child adapter's rows,
	 * in the LinkedHashMap's insertion order, and it also serves an A-Z and # index through
	 * SectionIndexer.
	 */
	class CustomBaseAdapter extends BaseAdapter implements SectionIndexer {

		/** The mSections. */
		private final String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		/** The Constant TYPE_SECTION_HEADER. */
		public final static int TYPE_SECTION_HEADER = 0;

		/** The header view adapter. */
		public ArrayAdapter<String> headers = null;
		private List<DirectoryWithOffer> retailers;
		/**
		 * Starts as the same list as retailers; setFilteredRetailersList replaces only this
		 * reference.
		 */
		private List<DirectoryWithOffer> filter_retailers;

		/** The sections. */
		public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
		private Drawable alpha_field_bar;

		/**
		 * Instantiates a new custom base adapter.
		 * 
		 * @param context
		 *            The context
		 * @param retailers
		 *            The retailers to display
		 */
		public CustomBaseAdapter(Context context, List<DirectoryWithOffer> retailers) {

			alpha_field_bar = DrawableSelector.getAlphaFieldBar(context);	
			// A header view is inflated and given the alpha bar background only when none is
			// recycled; its title text is set on every call.
			headers = new ArrayAdapter<String>(context, R.layout.section_header_r) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(R.layout.section_header_r, null);
						convertView.setBackgroundDrawable(alpha_field_bar);
					}
					((CustomTextView) convertView.findViewById(R.id.section_header_title)).setText(getItem(position));
					return convertView;
				}
			};
			this.retailers = retailers;
			this.filter_retailers = retailers;

		}

		/**
		 * Adds a section.
		 * 
		 * @param section
		 *            The name of the section
		 * @param adapter
		 *            The adapter for the section
		 */
		public void addSection(String section, Adapter adapter) {

			// headers and sections grow together, so header index n matches the nth map entry,
			// which getView relies on.
			headers.add(section);
			sections.put(section, adapter);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Each section adds one header row. Example: sections with 2 and 3 items give 3 + 4 =
			// 7 rows.
			int total = 0;

			for (Adapter adapter : sections.values())
				total += adapter.getCount() + 1;
			return total;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// Walks the sections, subtracting each one's size until the position falls inside one.
			// Example with A (2 items) and B (3): position 2 returns A's second item; position 3
			// drops to 0 in B and returns the header name "B"; positions past the end give null.
			for (Object section : sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
					return (section);
				if (position < size) {
					return (adapter.getItem(position - 1));
				}

				position -= size;
			}
			return (null);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.BaseAdapter#getViewTypeCount()
		 */
		@Override
		public int getViewTypeCount() {
			// One type for headers plus every child adapter's types.
			int total = 1;

			for (Adapter adapter : sections.values())
				total += adapter.getViewTypeCount();

			return (total);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.BaseAdapter#getItemViewType(int)
		 */
		@Override
		public int getItemViewType(int position) {
			// Headers are type 0; child types are shifted past the header type and all earlier
			// sections' types so they stay distinct. Example: A and B with one view type each give
			// A's items type 1 and B's items type 2; -1 means out of range.
			int type = 1;

			for (Object section : sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
					return (TYPE_SECTION_HEADER);
				if (position < size)
					return (type + adapter.getItemViewType(position - 1));

				position -= size;
				type += adapter.getViewTypeCount();
			}

			return (-1);
		}

		public boolean areAllItemsSelectable() {
			return (false);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.BaseAdapter#isEnabled(int)
		 */
		@Override
		public boolean isEnabled(int position) {
			// Header rows are not clickable.
			return (getItemViewType(position) != TYPE_SECTION_HEADER);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// sectionnum counts the sections passed, so each header row comes from the matching
			// headers entry; getItemViewType lets the list hand back convertViews of the right
			// type.
			int sectionnum = 0;
			for (Object section : sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if (position == 0)
					return (headers.getView(sectionnum, convertView, parent));
				if (position < size) {
					return (adapter.getView(position - 1, convertView, parent));
				}

				position -= size;
				sectionnum++;
			}

			return null;
		}

		/**
		 * Gets the filtered retailers list.
		 * 
		 * @return A filtered list
		 */
		public List<DirectoryWithOffer> getFilteredRetailersList() {
			return filter_retailers;
		}

		/**
		 * Sets the filtered retailers list.
		 * 
		 * @param filteredRetailersList
		 *            The new retailers list
		 */
		public void setFilteredRetailersList(List<DirectoryWithOffer> filteredRetailersList) {
			this.filter_retailers = filteredRetailersList;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.SectionIndexer#getSections()
		 */
		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.SectionIndexer#getPositionForSection(int)
		 */
		@Override
		public int getPositionForSection(int section) {
			// Searches from the requested index down toward 0 for the first row whose
			// DirectoryItem name starts with that index label, as judged by StringUtils.match;
			// header rows are Strings and are skipped. Index 0 looks for names starting with a
			// digit 0-9 instead. Example: asking for C with no C names but some B names returns
			// the first B row; with no match at all it returns 0.
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						for (int k = 0; k <= 9; k++) {
							if (getItem(j) instanceof DirectoryItem)
								if (StringUtils.match(String.valueOf(((DirectoryItem) getItem(j)).getName().charAt(0)),
										String.valueOf(k)))
									return j;
						}
					} else {
						if (getItem(j) instanceof DirectoryItem)
							if (StringUtils.match(String.valueOf(((DirectoryItem) getItem(j)).getName().charAt(0)),
									String.valueOf(mSections.charAt(i))))
								return j;
					}
				}
			}
			return 0;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.SectionIndexer#getSectionForPosition(int)
		 */
		@Override
		public int getSectionForPosition(int position) {
			// Every position maps to section 0.
			return 0;
		}

	}
	
	/**
	 * Fetches directory and sales through the client behind a progress dialog; a ResponseException
	 * is kept for onPostExecute to report.
	 */
	class DataLoader extends AsyncTask<Void, Void, Void> {

		private ResponseException ex;

		@Override
		protected void onPreExecute() {
			showPwProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				MobilsoftClient loader = getTC2Application().getClient();
				String propertyUuid = TC2Application.getStorage().getLastPropertyUuid();
				// Replaces the activity's directory field from the worker thread; onPostExecute
				// reads it after the task completes.
				directory = loader.loadDirectory(propertyUuid);
				loader.loadSales(propertyUuid);
			} catch (ResponseException ex) {
				this.ex = ex;
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// An error takes precedence. Otherwise success is judged by the loaded directory. When
			// it is empty, nothing on screen changes.
			dismissPwProgressDialog();
			if (ex != null) {
				showMessageDialog("Error", ex.getSmpkStatusMessage(), INVALID_POSITION);
			} else if (directory != null && !directory.isEmpty()) {
				initSales();
				selectCategoryItems();
				updateGUI();
			}
		}
	}

	/**
	 * Loads Directory items by category name
	 */
	private class DirectoryListUpdateTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The category this task loads, compared with currentCategoryName before its list is
		 * published.
		 */
		private String mCategoryName;

		public DirectoryListUpdateTask(final String categoryName) {
			mCategoryName = categoryName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showPwProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			setDirectoryItemsForCategory(mCategoryName);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// updateGUI shows whatever resultDirectoryItemList holds, which stays the earlier list
			// if this category was superseded.
			updateGUI();
			dismissPwProgressDialog();
		}
	}

	/**
	 * Fetches only sales, used when a directory is stored but sales are not.
	 */
	class LoadSales extends AsyncTask<Void, Void, Void> {

		private ResponseException ex;
		private Sales sales;

		@Override
		protected void onPreExecute() {
			showPwProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				MobilsoftClient loader = getTC2Application().getClient();
				sales = loader.loadSales(propertyUuid);
			} catch (ResponseException ex) {
				this.ex = ex;
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			dismissPwProgressDialog();

			// An error takes precedence. Empty sales still fill the spinner.
			if (ex != null) {
				showMessageDialog("Error", ex.getSmpkStatusMessage(), INVALID_POSITION);
			} else {
				// The category items then load through the spinner listener that
				// selectCategoryItems sets up; updateGUI is not called here.
				initSales();
				selectCategoryItems();
			}
		}
	}

}
