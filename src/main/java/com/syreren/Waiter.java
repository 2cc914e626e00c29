/*
 * A background thread that watches for user inactivity: other code calls touch on each
 * interaction, and the loop wakes every five seconds to compare the idle time with period. When an
 * authenticated session has been idle longer than period, it posts a timeout dialog onto the shown
 * activity. Pressing OK runs ExitPropertyAsync, which clears the authenticated state in the
 * background and then returns to the lobby. stops ends the loop after its current sleep.
 */
package com.syreren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.syreren.model.MobilsoftStorage;
import com.syreren.ui.CustomDialog;
import com.syreren.ui.LobbyPageActivity;
import com.syreren.webservice.WebServiceStub;

public class Waiter extends Thread {

	private static final String TAG = Waiter.class.getName();
	/**
	 * Written by touch from other threads and read by the polling loop in run.
	 */
	private long lastUsed;
	private long period;
	private Context ctx;
	private CustomDialog messageDialog;
	private volatile boolean stop;
	ProgressDialog progress;

	public Waiter(long period, Context ctx) {
		this.period = period;
		this.ctx = ctx;
		stop = false;
	}

	public void run() {
		touch(); // Bit cheeky, but should be finer than relying on the first
					// event
		while (true) {
			// Idle time is taken before the five-second sleep, so each check uses a value that is
			// already five seconds old.
			long t = System.currentTimeMillis();
			long idle = t - lastUsed;
			try {
				// An interrupt only cuts this sleep short; the loop keeps running unless stops was
				// called.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Log.d(TAG, "Waiter interrupted!");
			}
			if (idle > period) {
				// ctx must be the TC2Application object, or this cast fails.
				if(((TC2Application) ctx).isAuthenticated())
				{
					//Show dialog timeout			
					touch();
					// Resetting lastUsed first means the dialog is posted once per idle period,
					// not on every five-second pass.
					TC2Application.getCurrentShowingActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							messageDialog = new CustomDialog(getApplicationContext(), R.style.BrambletonDialogTheme);
							messageDialog.setTitle(getApplicationContext().getResources().getString(R.string.alert));
							messageDialog.setMessage(getApplicationContext().getResources().getString(R.string.app_timeout_message));
							messageDialog.setButton1(getApplicationContext().getResources().getString(R.string.ok), new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									//Exit from property
									new ExitPropertyAsync().execute();
								}
							});
							messageDialog.show();
							
						}
					});					
				}
			}
			// stop is volatile, so this thread sees the flag when another thread sets it.
			if (stop) {
				break;
			}
		}
		Log.d(TAG, "Finishing Waiter thread");
	}

	/**
	 * Despite the name, this returns the activity currently shown, and the dialog and web service
	 * stub are given that activity.
	 */
	private Context getApplicationContext() {
		TC2Application ctx = (TC2Application) this.ctx;
		return ctx.getCurrentShowingActivity();
	}

	public synchronized void touch() {
		lastUsed = System.currentTimeMillis();
	}

	public synchronized void forceInterrupt() {
		interrupt();
	}

	public synchronized void stops() {
		stop = true;
	}

	public synchronized void setPeriod(long period) {
		this.period = period;
	}
	
	
	/**
	 * Works on a worker thread, keeping the stored username and password but with the login flag
	 * false, and restores the last property's stored pages. The UI steps before and after use
	 * whichever activity is shown at that moment.
	 */
	public class ExitPropertyAsync extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(TC2Application.getCurrentShowingActivity());
	        progress.setMessage(TC2Application.getCurrentShowingActivity().getResources().getString(R.string.please_wait));
	        progress.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			//Exit from property
			TC2Application app = (TC2Application) ctx;
			MobilsoftStorage storage = TC2Application.getStorage();
			app.setAuthenticated(false);			
			storage.setLoginInfo(false, storage.getUsername(), storage.getPassword());
			String propertyUuid = storage.getLastPropertyUuid(); 
	        app.setAllPropertyPages(storage.getPropertyDetails(propertyUuid).getPages());
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.dismiss();
			//Clear loaded messages
			WebServiceStub.getInstance(getApplicationContext()).setMessageList(null);					
			//Move back to lobby
			Intent intent = new Intent(TC2Application.getCurrentShowingActivity(), LobbyPageActivity.class);
			// REORDER_TO_FRONT brings an existing lobby activity forward instead of stacking a new
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			TC2Application.getCurrentShowingActivity().startActivity(intent);
		}
		
	}

}
