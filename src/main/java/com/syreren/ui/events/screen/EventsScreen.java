/*
 * Shows the events for the property whose UUID was last stored in MobilsoftStorage. execute builds
 * the layout and reads the cached list. It binds that list right away or, when the list is empty,
 * starts LoadEvents to fetch it from the client and bind it after the background work. The fetched
 * list replaces the evenlist field, which updateGUI wraps in a fresh EventAdapter on each call.
 */
package com.syreren.ui.events.screen;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.Event;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;

import java.util.Calendar;
import java.util.List;

public class EventsScreen extends DefaultScreen {

	private static final String TAG = "MOVIES_SCREEN";

	private DynamicPageActivity mActivity;

	private String mContentFrameUUID;

	private ListView listEventView;
	private EventAdapter adapter;

	private List<Event> evenlist;
	private String propertyUuid;
	private Calendar date;
	
	private LoadEvents loaderEvents;

	private static final int DIALOG_DATE_ID = 4;
	private static final int NUMBEROF_FUTURE_DAYS = 10;

	public EventsScreen(DynamicPageActivity activity, String contentFrameUUID) {
		mActivity = activity;
		mContentFrameUUID = contentFrameUUID;
		date = Calendar.getInstance();
	}

	@Override
	public View execute() {

		View view = initGUI();
		mActivity.getTC2Application();
		MobilsoftStorage mStorage = TC2Application.getStorage();
		propertyUuid = mStorage.getLastPropertyUuid();
		evenlist = mStorage.getEventList(propertyUuid);

		// Only an empty cached list triggers a network load. A non-empty list is shown directly,
		// and a null list skips both loading and binding because updateGUI ignores null.
		if (evenlist != null && evenlist.isEmpty()) {
			loaderEvents = new LoadEvents();
			loaderEvents.execute(date);

		} else {
			updateGUI();
		}
		mActivity.tvMainTitle.setText(R.string.EVENTS);
		return view;
	}

	private View initGUI() {

		View layout = View.inflate(mActivity, R.layout.events_poster, null);

		setDefaultHeader(mActivity, layout, null, true, true, false, false);
		listEventView = (ListView) layout.findViewById(R.id.list_events);
		
		return layout;

	}

	public void updateGUI() {
		if (evenlist != null) {

			adapter = new EventAdapter(mActivity, evenlist, mContentFrameUUID);
			listEventView.setAdapter(adapter);

		}
	}

	class LoadEvents extends AsyncTask<Calendar, Void, Void> {

		private ResponseException ex;

		@Override
		protected void onPreExecute() {
			mActivity.showProgressDialog("Please wait...");
		}

		@Override
		protected Void doInBackground(Calendar... params) {

			Calendar newDate;

			// Only the first Calendar is used; with no arguments nothing is loaded and evenlist
			// keeps its previous value.
			if (params.length != 0) {

				newDate = params[0];

				MobilsoftClient mClient = mActivity.getTC2Application()
						.getClient();
				evenlist = mClient.loadEventList(propertyUuid);
				date = newDate;

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			mActivity.dismissProgressDialog();

			// Runs on the UI thread after doInBackground has finished, so the list written there
			// is bound here by rebuilding the adapter.
			if (ex != null) {
				mActivity.showMessageDialog("Error", ex.getSmpkStatusMessage());
			} else {
				updateGUI();
			}
		}

	}

	private View.OnClickListener warningClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mActivity.showDialog(DIALOG_DATE_ID);
		}
	};

}
