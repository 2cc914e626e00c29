/*
 * Lists the user's calendar types in a ListView through CalendarsAdapter. User details come from
 * storage or, when absent, from LoadUserTask. Either way, updateGUI starts LoadCalendarsTask and
 * fills the list right away, without waiting for the database load. The two task references are
 * kept so onDestroy can cancel whichever task is still pending or running.
 */
package com.syreren.ui.calendars;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.lang.UserDetails;
import com.syreren.model.ResponseException;
import com.syreren.model.calendars.CalendarType;
import com.syreren.task.LoadUserTask;
import com.syreren.task.TaskListener;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.adapter.CalendarsAdapter;
import com.syreren.webservice.WebServiceStub;

import java.util.Arrays;
import java.util.List;

/**
 * Calendar main activity class.
 */
public class CalendarsMainActivity extends DefaultGeneralActivity {
	/**
	 * Stays null when storage already had user details, a case onDestroy checks for.
	 */
	private LoadUserTask userTask;
	private LoadCalendarsTask calendarTask;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentResource(R.layout.vendor_list);
		setDefaultHeader("Calendar Panel", true, true);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		
		loadData();
	}

	/**
	 * A null result from LoadUserTask stops here, leaving the list empty and the calendars task
	 * unstarted.
	 */
	private void loadData() {
    	getTC2Application();
    	UserDetails userDetails = TC2Application.getStorage().getUserDetails() ;
    	if (userDetails == null) {
        	userTask = new LoadUserTask(this, new TaskListener<UserDetails>(){
    			@Override
    			public void onComplete(UserDetails result) {
    				if (result != null) {
    					updateGUI(result);
    				}
    			}
        	});
        	userTask.execute();
    	} else {
    		updateGUI(userDetails);
    	}
	}
	
	/**
	 * The adapter is set in the same call that starts the task, so the list is built from
	 * userDetails alone; getContent() must be a ListView in this layout.
	 */
	private void updateGUI(UserDetails userDetails) {
		calendarTask = new LoadCalendarsTask();
    	calendarTask.execute();
    	
    	List<CalendarType> list = Arrays.asList(userDetails.getCalendarTypes());
    	ListAdapter adapter = new CalendarsAdapter(this, list);
    	((ListView)getContent()).setAdapter(adapter);
	}
	
	/**
	 * Tasks still pending or running are cancelled; cancel(true) may interrupt the worker thread.
	 * Finished tasks are left as they are.
	 */
	@Override
	protected void onDestroy() {
		if (userTask != null) {
			if (!userTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
				userTask.cancel(true);
			}
		}
		if (calendarTask != null) {
			if (!calendarTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
				calendarTask.cancel(true);
			}
		}
		super.onDestroy();
	}
	
    /**
     * Runs the same background database load as in CalendarActivity; here a success only closes
     * the progress dialog, and a ResponseException is shown as an error message.
     */
    private class LoadCalendarsTask extends AsyncTask<Void, Void, Void> {
    	private ResponseException e;

    	@Override
    	protected void onPreExecute() {
			showProgressDialog(getResources().getString(R.string.calendar_title), getResources().getString(R.string.calendars_loading));
    	}

    	@Override
		protected Void doInBackground(Void... params) {
    		try {
    			WebServiceStub.getInstance(getApplicationContext()).loadCalendarsDatabase();
    		} catch (ResponseException e) {
    			// Stored for onPostExecute, which runs on the UI thread and can show the dialog.
    			this.e = e;
    		}
			return null;
		}

		@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		dismissProgressDialog();
    		
    		if (e != null) {
    			showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
    		}
    	}

    }
}
