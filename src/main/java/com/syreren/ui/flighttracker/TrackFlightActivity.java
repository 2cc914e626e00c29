/*
 * Screen that lets the user turn on departure alerts for a flight at 30 minutes, 1, 2, 3 or 4
 * hours before departure, or edit or delete an existing alert. onCreate reads the intent extras,
 * builds the views, starts FlightAlertTask to fetch alert data in the background, and then fills
 * in the views. An alert UUID extra switches the screen into edit mode. Alert times are kept as a
 * ten-slot int array whose even indexes 0, 2, 4, 6 and 8 hold 1 or 0 for each checkbox. A save or
 * delete writes to the local FlightTrackerDB first and, on success, runs ProcessFlightAlertTask,
 * which picks the message to show.
 */
package com.syreren.ui.flighttracker;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.flighttracker.Airline;
import com.syreren.model.flighttracker.AlertFlight;
import com.syreren.model.flighttracker.Flight;
import com.syreren.ui.CustomDialog;
import com.syreren.ui.CustomFeatureActivity;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.utils.LazyImageLoader;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

/**
 * Lets the user create, edit or delete departure alerts for a flight.
 */
public class TrackFlightActivity extends CustomFeatureActivity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	/**
	 * Operation codes passed to ProcessFlightAlertTask so that, in edit mode, onPostExecute can
	 * choose between the saved and cancelled messages.
	 */
	private static final int SAVE_OPERATION = 1;

	private static final int DELETE_OPERATION = 2;

	public static final String EXTRA_FLIGHT = "flight";

	public static final String EXTRA_ALERT_FLIGHT = "alertFlight";

	/**
	 * Only the presence of this extra matters for the mode: loadExtras switches to edit mode
	 * whenever it is present.
	 */
	public static final String EXTRA_ALERT_UUID = "alertUUID";

	public static final String EXTRA_ALERT_MINUTES = "alertMinutes";

	private Button mSave;

	private LinearLayout mAlertTimesLayout;

	private LinearLayout mCreateLayout;

	private LinearLayout mEditLayout;

	private CheckBox mYesCheckBox;

	private CheckBox m30MinsCheckBox;

	private CheckBox m1HrCheckBox;

	private CheckBox m2HrsCheckBox;

	private CheckBox m3HrsCheckBox;

	private CheckBox m4HrsCheckBox;

	private Button mCancel;

	private ImageView mFlightAirlines;

	private TextView mFlightNo;

	private Flight mFlight;

	private AlertFlight mAlertFlight;

	private FlightTrackerDB mFlightDb;

	private GeneralActivity mActivity;

	private boolean isFromTrackFlightEdit = false;

	private String mAlertUUID;

	/**
	 * Ten-slot alert array with flags at even indexes. In edit mode it comes from the intent and
	 * save writes the new flags back into it in place.
	 */
	private int[] minutes;

	private Button mDelete;

	/**
	 * Mirrors the last value given to setEnabled.
	 */
	private boolean mIsSavedEnabled = false;

	private LazyImageLoader imageLoader;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;

		mFlightDb = new FlightTrackerDB(mActivity);

		imageLoader = new LazyImageLoader(this); // get lazy image loading
		// module

		loadExtras(getIntent());
		// initGUI must run before updateGUI, which uses the views it finds. loadExtras must come
		// first because updateGUI reads mFlight. loadData only starts an async task, so updateGUI
		// runs while the fetch is still in progress.
		initGUI();
		loadData(this);
		updateGUI();
	}

	/**
	 * Queues the URL for lazy loading and shows the view only when both the view and the URL are
	 * present.
	 */
	protected void addLazyImage(ImageView imageView, CharSequence url) {
		if (imageView != null && url != null) {
			imageLoader.add(new LazyImageLoader.Task(url.toString(), imageView));
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	private void updateGUI() {
		if (isFromTrackFlightEdit) {
			mCreateLayout.setVisibility(View.GONE);
			mEditLayout.setVisibility(View.VISIBLE);
			mDelete.setVisibility(View.VISIBLE);
		}
		// Index mapping: 0 is 30 minutes, 2 is 1 hour, 4 is 2 hours, 6 is 3 hours and 8 is 4
		// hours. For example, {1,0,0,0,1,0,0,0,0,0} checks 30 minutes and 2 hours.
		if (minutes != null && minutes.length > 0) {
			setChecked(m30MinsCheckBox, minutes[0]);
			setChecked(m1HrCheckBox, minutes[2]);
			setChecked(m2HrsCheckBox, minutes[4]);
			setChecked(m3HrsCheckBox, minutes[6]);
			setChecked(m4HrsCheckBox, minutes[8]);
		}

		// Reset after the setChecked calls above, because each of them fires onCheckedChanged,
		// which enables Save in edit mode. Save therefore stays off until the user changes a time.
		mSave.setEnabled(false);

		// In create mode the time options are faded to 30% opacity and disabled until Yes is
		// checked.
		if (!isFromTrackFlightEdit) {
			setAlpha(1, .3f, mAlertTimesLayout);
			setEnabled(false);
		}
		mFlightNo.setText(mFlight.getFlightNumber());
		Airline mAirlines = mFlightDb.getAirLine(mFlight.getAirlineID(), true);
		// The URL is null when no airline is found for the ID, and addLazyImage then hides the
		// icon.
		CharSequence logoUrl = mAirlines != null ? mAirlines.getLogoURL() : null;
		Log.d("url", logoUrl + "");
		addLazyImage(mFlightAirlines, logoUrl);

		// An IllegalThreadStateException from start is ignored so that screen setup still
		// completes.
		try {
			imageLoader.start();
		} catch (IllegalThreadStateException e) {
		}
	}

	private void loadExtras(Intent intent) {
		if (intent != null) {
			if (intent.hasExtra(EXTRA_FLIGHT)) {
				mFlight = intent.getParcelableExtra(EXTRA_FLIGHT);
			}
			if (intent.hasExtra(EXTRA_ALERT_MINUTES)) {
				minutes = intent.getIntArrayExtra(EXTRA_ALERT_MINUTES);
			}
			if (intent.hasExtra(EXTRA_ALERT_UUID)) {
				isFromTrackFlightEdit = true;
				mAlertUUID = intent.getStringExtra(EXTRA_ALERT_UUID);
			}
		}

	}

	private void loadData(GeneralActivity context) {
		// FlightAlertTask shows a non-cancelable progress dialog until it finishes.
		new FlightAlertTask(mActivity).execute();
	}

	private void initGUI() {
		setContentResource(R.layout.flight_track_flight);
		updateFooter();

		mFlightAirlines = (ImageView) findViewById(R.id.flight_icon);
		mFlightNo = (TextView) findViewById(R.id.flight_number);

		mCreateLayout = (LinearLayout) findViewById(R.id.create_layout);
		mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);

		mYesCheckBox = (CheckBox) findViewById(R.id.yes_checkBox);
		mAlertTimesLayout = (LinearLayout) findViewById(R.id.alert_times_layout);
		m30MinsCheckBox = (CheckBox) findViewById(R.id.thirty_mins);
		m1HrCheckBox = (CheckBox) findViewById(R.id.one_hr);
		m2HrsCheckBox = (CheckBox) findViewById(R.id.two_hr);
		m3HrsCheckBox = (CheckBox) findViewById(R.id.three_hr);
		m4HrsCheckBox = (CheckBox) findViewById(R.id.four_hr);

		mSave = (Button) findViewById(R.id.save_alert);
		mCancel = (Button) findViewById(R.id.cancel_alert);
		mDelete = (Button) findViewById(R.id.delete_alert);

		mSave.setEnabled(false);

		mSave.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mDelete.setOnClickListener(this);

		mYesCheckBox.setOnCheckedChangeListener(this);

		m30MinsCheckBox.setOnCheckedChangeListener(this);
		m1HrCheckBox.setOnCheckedChangeListener(this);
		m2HrsCheckBox.setOnCheckedChangeListener(this);
		m3HrsCheckBox.setOnCheckedChangeListener(this);
		m4HrsCheckBox.setOnCheckedChangeListener(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
	 * boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int id = buttonView.getId();
		// Yes switches the time layout between 30% and full opacity. Unchecking it also clears
		// every time box through setEnabled(false).
		if (id == R.id.yes_checkBox) {
			if (isChecked) {
				setAlpha(.3f, 1, mAlertTimesLayout);
				setEnabled(true);
			} else {
				setAlpha(1, .3f, mAlertTimesLayout);
				setEnabled(false);
			}
		} else if ((id == R.id.thirty_mins || id == R.id.one_hr || id == R.id.two_hr || id == R.id.three_hr
				|| id == R.id.four_hr) && isFromTrackFlightEdit) {
			mSave.setEnabled(true);
		}
		if (buttonView.getId() == R.id.yes_checkBox) {
		}

	}

	private void setAlpha(float fromAlpha, float toAlpha, View view) {
		// A zero-duration animation with fillAfter holds the view at toAlpha, so it works as an
		// instant opacity change.
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);
	}

	private void setEnabled(boolean enabled) {
		m30MinsCheckBox.setEnabled(enabled);
		m1HrCheckBox.setEnabled(enabled);
		m2HrsCheckBox.setEnabled(enabled);
		m3HrsCheckBox.setEnabled(enabled);
		m4HrsCheckBox.setEnabled(enabled);

		// Disabling also unchecks every time box, so that no hidden selection is saved. Those
		// unchecks can fire onCheckedChanged and enable Save in edit mode, but the setEnabled call
		// below decides the final Save state.
		if (!enabled) {
			m30MinsCheckBox.setChecked(enabled);
			m1HrCheckBox.setChecked(enabled);
			m2HrsCheckBox.setChecked(enabled);
			m3HrsCheckBox.setChecked(enabled);
			m4HrsCheckBox.setChecked(enabled);
		}

		mSave.setEnabled(enabled);
		mIsSavedEnabled = enabled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.save_alert) {

			// Edit mode saves without needing Yes, but at least one time box must be checked.
			if (isFromTrackFlightEdit) {
				if (!m30MinsCheckBox.isChecked() && !m1HrCheckBox.isChecked() && !m2HrsCheckBox.isChecked()
						&& !m3HrsCheckBox.isChecked() && !m4HrsCheckBox.isChecked()) {
					showMessageDialog(getString(R.string.trackflight), getString(R.string.select_time));
				} else {
					// Odd slots of the incoming array are kept as they were, and only the even
					// flags are overwritten.
					minutes[0] = isChecked(m30MinsCheckBox);
					minutes[2] = isChecked(m1HrCheckBox);
					minutes[4] = isChecked(m2HrsCheckBox);
					minutes[6] = isChecked(m3HrsCheckBox);
					minutes[8] = isChecked(m4HrsCheckBox);

					// The update is matched by alert UUID. A positive row count counts as success
					// and starts the server sync task.
					int saved = mFlightDb.updateFlightAlert(mFlight, minutes, mAlertUUID, null);
					if (saved > 0) {
						Log.d("saved ", saved + " rows saved");

						new ProcessFlightAlertTask(mActivity, SAVE_OPERATION).execute();

					} else {
						showMessageDialog(getString(R.string.trackflight), getString(R.string.saving_failed));
					}
				}
			} else if (mYesCheckBox.isChecked()) {
				if (!m30MinsCheckBox.isChecked() && !m1HrCheckBox.isChecked() && !m2HrsCheckBox.isChecked()
						&& !m3HrsCheckBox.isChecked() && !m4HrsCheckBox.isChecked()) {
					showMessageDialog(getString(R.string.trackflight), getString(R.string.select_time));
				} else {
					saveAlert();
				}
			}
		} else if (id == R.id.cancel_alert) {

			finish();

		} else if (id == R.id.delete_alert) {

			// The confirmation dialog cannot be dismissed by back. Yes deletes the alert, and No
			// only closes the dialog.
			messageDialog = new CustomDialog(this, R.style.BrambletonDialogTheme);
			messageDialog.setTitle(getString(R.string.trackflight));
			messageDialog.setMessage(getString(R.string.flight_delete_alert));
			messageDialog.setCancelable(false);
			messageDialog.setButton1(getString(R.string.yes_button), new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mFlightDb != null && mFlight != null) {
						// The delete is matched by flight number rather than by alert UUID.
						int result = mFlightDb.deleteFlightAlert(mFlight.getFlightNumber());

						if (result > 0) {
							new ProcessFlightAlertTask(mActivity, DELETE_OPERATION).execute();
						} else {
							mActivity.showMessageDialog(getString(R.string.trackflight), getString(R.string.delete_failed));
						}
					}

				}
			});

			messageDialog.setButton2(getString(R.string.no), null);

			// Showing a dialog on an activity that is finishing would leak its window.
			if (!isFinishing()) {
				messageDialog.show();
			}

		}

	}

	/**
	 * Builds a fresh array for a new alert. Odd slots are always 0.
	 */
	private void saveAlert() {
		// alert flags at even indexes, one per alert time
		int[] minutes = new int[] { isChecked(m30MinsCheckBox), 0, isChecked(m1HrCheckBox), 0, isChecked(m2HrsCheckBox), 0,
				isChecked(m3HrsCheckBox), 0, isChecked(m4HrsCheckBox), 0 };
		String alertUUID = null;
		int[] parkingAlerts = null;
		// A new alert is saved with a null UUID and no parking alerts.
		long saved = mFlightDb.saveFlightAlert(mFlight, minutes, alertUUID, parkingAlerts);
		if (saved > 0) {
			Log.d("saved ", saved + " rows saved");
			new ProcessFlightAlertTask(mActivity, SAVE_OPERATION).execute();
		} else {
			mActivity.showMessageDialog(mActivity.getString(R.string.trackflight), getString(R.string.choice_saving_failed));
		}
	}

	/**
	 * Converts a checkbox into the 1/0 form stored in the alert array.
	 */
	private int isChecked(CheckBox chk) {
		return chk.isChecked() ? 1 : 0;
	}

	private void setChecked(CheckBox chk, int status) {
		// Only a value of exactly 1 checks the box; any other value unchecks it.
		if (status == 1) {
			chk.setChecked(true);
		} else {
			chk.setChecked(false);
		}
	}

	/**
	 * Runs client.loadProcessFlightAlertData off the UI thread after a local save or delete has
	 * succeeded. A ResponseException is kept in ex and reported on the UI thread.
	 */
	private class ProcessFlightAlertTask extends AsyncTask<String, Void, Void> {
		private Exception ex;
		private GeneralActivity mContext;
		private int mOperation;

		public ProcessFlightAlertTask(GeneralActivity context, int operation) {
			this.mContext = context;
			this.mOperation = operation;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mContext.showProgressDialog(getString(R.string.please_wait));
			mContext.setProgressDialogCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {

			MobilsoftClient client = mContext.getTC2Application().getClient();
			MobilsoftStorage storage = client.getStorage();
			try {
				client.loadProcessFlightAlertData();
			} catch (ResponseException e) {
				ex = e;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (ex != null) {
				mContext.dismissProgressDialog();
				// Appending an empty string turns a null message into the text "null" instead of
				// passing null.
				mContext.showMessageDialog("Error", ex.getMessage() + "");
			} else {
				// In create mode the choices-saved message is shown whatever mOperation is. In
				// both modes the result dialog is shown before the progress dialog is dismissed.
				if (isFromTrackFlightEdit) {
					if (mOperation == SAVE_OPERATION) {
						mActivity.showMessageDialog(getString(R.string.trackflight), getString(R.string.filght_changes_saved_success));
					} else if (mOperation == DELETE_OPERATION) {
						mActivity.showMessageDialog(getString(R.string.trackflight), getString(R.string.flight_alerts_canceled));
					}

					mActivity.setProgressDialogCancelable(false);
				} else {mActivity.showMessageDialog(getString(R.string.trackflight), getString(R.string.flight_choices_saved_success));
				mActivity.setProgressDialogCancelable(false);}
				mContext.dismissProgressDialog();

			}
		}
	}

	/**
	 * Loads flight alert data from the client. onPostExecute dismisses the progress dialog in both
	 * outcomes and shows an Error dialog when a ResponseException was caught.
	 */
	private class FlightAlertTask extends AsyncTask<String, Void, Void> {
		private Exception ex;
		private GeneralActivity mContext;

		public FlightAlertTask(GeneralActivity context) {
			this.mContext = context;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mContext.showProgressDialog(getString(R.string.please_wait));
			mContext.setProgressDialogCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {

			MobilsoftClient client = mContext.getTC2Application().getClient();
			MobilsoftStorage storage = client.getStorage();
			// The network load is skipped when the FLIGHT_ALERT_DATA file is already in storage,
			// so a repeat visit does not fetch again.
			if (!storage.checkForFileAvailability(MobilsoftStorageImpl.DBType.FLIGHT_ALERT_DATA.filename)) {
				try {
					client.loadFlightAlertData();
				} catch (ResponseException e) {
					ex = e;
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (ex != null) {
				mContext.dismissProgressDialog();
				mContext.showMessageDialog("Error", ex.getMessage() + "");
			} else {
				mContext.dismissProgressDialog();
			}
		}
	}

}
