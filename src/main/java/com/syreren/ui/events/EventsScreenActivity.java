/*
 * Lists the events of the last-used property, taken from storage or, when the stored list is
 * empty, loaded through MobilsoftClient in a background task. A search field filters them.
 * onCreate reads storage and then runs loadExtraData and initData before loading or showing the
 * list, because both paths use listEventView and mContentFrameUUID. Each keystroke replaces the
 * adapter with one built from storage's search results for the typed text, without thumbnails. The
 * cancel button clears the field, hides the search bar, shows the menu's first item again and
 * restores the full list.
 */
package com.syreren.ui.events;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.Event;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DynamicPageActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This Activity is used to display the Events available.
 * 
 * <pre>
 * It contains:
 * - a listView of Event objects
 * - a search field filtering the events
 * </pre>
 * 
 * It also contains a class used to load events <i>(LoadEvents)</i> in a background
 * thread.
 * 
 */
public class EventsScreenActivity extends DefaultGeneralActivity implements TextWatcher {

    private static final int DIALOG_DATE_ID = 4;

    private static final int NUMBEROF_FUTURE_DAYS = 10;

    private static final String TAG = "MOVIES_SCREEN";

    /**
     * Extra key whose value is read into mContentFrameUUID and handed to every adapter.
     */
    public static final String CONTENT_FRAME_UUID = "";

    private EventListAdapter adapter;
    private List<Event> evenlist;

    /**
     * Passed to LoadEvents and replaced by the Calendar the task was given once loading finishes.
     */
    private Calendar date;

    private LoadEvents loaderEvents;

    private ListView listEventView;
    private EditText etSearchField;

    private ImageView buttonCancelSearch;

    private List<Event> eventListFilter;

    private DynamicPageActivity mActivity;

    private MobilsoftStorage storage;

    private LinearLayout ll_search;

    private Menu menuSearch;

    private String propertyUuid;

    private String mContentFrameUUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_poster_pw); 
        DynamicPageActivity.tvMainTitle.setText(R.string.EVENTS);
        mActivity = DynamicPageActivity.mActivity;
        storage = TC2Application.getStorage();
        // The same property id selects both the stored list and the search results.
        propertyUuid = storage.getLastPropertyUuid();
        evenlist = storage.getEventList(propertyUuid);
        loadExtraData();

        initData();

        // Only an empty stored list starts a load; a non-empty one is shown at once, and a null
        // list skips the load, so updateGUI shows nothing.
        if (evenlist != null && evenlist.isEmpty()) {
            // execute always passes one argument, even a null date, so doInBackground's length
            // check lets the load run.
            new LoadEvents().execute(date);
        } else {
            updateGUI();
        }
    }

    private void initData() {
        listEventView = (ListView) findViewById(R.id.list_events);
        ll_search = (LinearLayout) findViewById(R.id.default_header_layout2);
        etSearchField = (EditText) findViewById(R.id.searchField);
        etSearchField.addTextChangedListener(this);
        buttonCancelSearch = (ImageView) findViewById(R.id.buttonCancelSearch);
        buttonCancelSearch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so search runs once with an empty
                // string before updateGUI switches back to the full list.
                etSearchField.setText("");
                ll_search.setVisibility(View.GONE);
                // menuSearch is set in onCreateOptionsMenu, so this needs the options menu to be
                // created before cancel is tapped.
                menuSearch.getItem(0).setVisible(true);
                updateGUI();
            }
        });

    }

    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            mContentFrameUUID = getIntent().getExtras().getString(CONTENT_FRAME_UUID);
        }
    }

    /**
     * Builds a fresh adapter with thumbnails over evenlist itself; a null list leaves the current
     * adapter in place.
     */
    public void updateGUI() {
        if (evenlist != null) {
            // Initialize adapter
            adapter = new EventListAdapter(mActivity, evenlist, mContentFrameUUID);

            listEventView.setAdapter(adapter);
        }
    }

    class LoadEvents extends AsyncTask<Calendar, Void, Void> {

        private ResponseException ex;

        @Override
        protected void onPreExecute() {
            // The progress dialog belongs to the host activity, not to this screen.
            mActivity.showPwProgressDialog();
        }

        @Override
        protected Void doInBackground(Calendar... params) {

            if (params.length != 0) {
                Calendar newDate = params[0];
                MobilsoftClient client = mActivity.getTC2Application().getClient();
                // Runs off the UI thread and replaces evenlist; onPostExecute reads it back on the
                // UI thread through updateGUI.
                evenlist = client.loadEventList(propertyUuid);
                date = newDate;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before either outcome, so it also closes when an error
            // message is shown.
            mActivity.dismissPwProgressDialog();

            if (ex != null) {
                mActivity.showMessageDialog("Error", ex.getSmpkStatusMessage());
            } else {
                updateGUI();
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        search();
    }

    private void search() {
        String strRequest = etSearchField.getText().toString();
        Log.d(TAG, "###Start search: " + strRequest);

        // Filtering is done by storage, not on evenlist; a null result becomes an empty list so
        // the adapter and the no-results check always have a list.
        eventListFilter = storage.getEventListForSearchString(propertyUuid, strRequest);
        if (eventListFilter == null) {
            eventListFilter = new ArrayList<Event>();
        }

        // Search results are shown without thumbnails.
        adapter = new EventListAdapter(mActivity, eventListFilter, mContentFrameUUID, false);
        listEventView.setAdapter(adapter);
        // An empty result, such as text matching no event, shows the no-results panel; otherwise
        // it is hidden.
        if (eventListFilter != null && !eventListFilter.isEmpty()) {
            ((RelativeLayout) findViewById(R.id.ll_no_results)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) findViewById(R.id.ll_no_results)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search, menu);
        // Kept so the search action and the cancel button can toggle the menu's first item.
        menuSearch = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Handle item selection
        if (item.getItemId() == R.id.action_search) {
            // Opening search shows the bar and hides the menu's first item; the cancel button
            // reverses both steps.
            ll_search.setVisibility(View.VISIBLE);
            menuSearch.getItem(0).setVisible(false);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
