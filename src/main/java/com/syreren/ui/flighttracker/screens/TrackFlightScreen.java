/*
 * Shows a screen for setting alerts on one flight: five reminder-time checkboxes, plus an optional
 * single parking alert chosen from five radio buttons. The screen then saves or deletes that
 * choice in the local FlightTrackerDB. execute inflates and wires the views, starts
 * FlightAlertTask to fetch alert data when no stored copy exists, and then fills the views from
 * the constructor arrays. In create mode the options stay dimmed until the "yes" box is ticked; in
 * edit mode they start active and a delete button is shown. A successful DB write starts
 * ProcessFlightAlertTask, which calls the client and reports the outcome.
 */
package com.syreren.ui.flighttracker.screens;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.utils.LazyImageLoader;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

public class TrackFlightScreen extends DefaultScreen implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Host activity; it supplies strings, dialogs and the progress indicator, and every task built
	 * here runs against it.
	 */
	private DynamicPageActivity mActivity;
	private LinearLayout mAlertTimesLayout, mCreateLayout, mEditLayout,
			parking_alert_layout, parking_create_layout, parking_edit_screen;
	private CheckBox mYesCheckBox, m30MinsCheckBox, m1HrCheckBox,
			m2HrsCheckBox, m3HrsCheckBox, m4HrsCheckBox, yes_checkBox_parking;
	private Button mSave, mCancel, mDelete;
	private String mContentFrameUUID;
	private TextView mFlightNo;
	/**
	 * isFromTrackFlightEdit selects edit mode for the whole screen; it is fixed in the constructor
	 * and read by updateGUI, onCheckedChanged, onClick and the save task.
	 */
	private boolean isFromTrackFlightEdit = false, mIsSavedEnabled = false;
	private RadioGroup alert_radio_group;
	private ImageView mFlightAirlines;
	private LazyImageLoader imageLoader;
	private Flight mFlight;
	private FlightTrackerDB mFlightDb;
	private CustomDialog messageDialog;
	/**
	 * minutes has ten slots whose even indices 0,2,4,6,8 hold the 30 min, 1 h, 2 h, 3 h and 4 h
	 * flags as 1 or 0, while odd slots are written as 0. parkingAlerts has five slots, one flag
	 * per radio button in the same order.
	 */
	private int minutes[], parkingAlerts[];
	private AlertFlight mAlertFlight;
	private String mAlertUUID;
	private RadioButton alertRb30, alertRb60, alertRb120, alertRb180, alertRb240;

	/**
	 * Tells ProcessFlightAlertTask which success message to show in edit mode.
	 */
	private static final int SAVE_OPERATION = 1;
	private static final int DELETE_OPERATION = 2;

	public TrackFlightScreen(DynamicPageActivity activity,
			String contentFrameUUID, Flight flightObj, int[] minutes,
			String alertUUID, boolean isFromEdit, int[] parkingAlerts) {

		mActivity = activity;
		mContentFrameUUID = contentFrameUUID;
		mFlightDb = new FlightTrackerDB(mActivity);
		imageLoader = new LazyImageLoader(activity);
		mFlight = flightObj;
		// Arrays are kept only when non-empty, so null and empty both leave the field null and
		// updateGUI then skips restoring those controls.
		if (minutes != null) {
			if (minutes.length > 0) {
				this.minutes = minutes;
			}
		}
		if (parkingAlerts != null) {
			if (parkingAlerts.length > 0) {
				this.parkingAlerts = parkingAlerts;
			}
		}
		mAlertUUID = alertUUID;
		if (isFromEdit) {
			isFromTrackFlightEdit = true;
		}
	}

	@Override
	public View execute() {
		// Views must exist before updateGUI touches them, so initGUI runs first. loadData only
		// starts an async task, so updateGUI fills the views while the download may still be
		// running.
		View view = initGUI();
		loadData(mActivity);
		updateGUI();
		return view;
	}

	/**
	 * Add a new image task to the image loading queue.
	 * 
	 * @param imageView
	 *            -- ImageView to show the loaded image
	 * @param url
	 *            image url
	 */
	protected void addLazyImage(ImageView imageView, CharSequence url) {

		// A non-null view and URL queue a load task and show the view; the view is hidden when no
		// logo URL was found.
		if (imageView != null && url != null) {
			imageLoader.add(new LazyImageLoader.Task(url.toString(), imageView));
			imageView.setVisibility(View.VISIBLE);
		} else
			imageView.setVisibility(View.GONE);
	}

	/**
	 * Applies mode-specific visibility, restores saved flags, dims inactive controls and starts
	 * loading the airline logo.
	 */
	private void updateGUI() {
		if (isFromTrackFlightEdit) {
			mCreateLayout.setVisibility(View.GONE);
			parking_create_layout.setVisibility(View.GONE);
			parking_edit_screen.setVisibility(View.VISIBLE);
			mEditLayout.setVisibility(View.VISIBLE);
			mDelete.setVisibility(View.VISIBLE);
		}

		// Each setChecked call fires onCheckedChanged, which in edit mode enables Save. The
		// setEnabled(false) on Save further down runs afterwards, so restoring values alone never
		// leaves Save active.
		if (minutes != null) {
			if (minutes.length > 0) {
				setChecked(m30MinsCheckBox, minutes[0]);
				setChecked(m1HrCheckBox, minutes[2]);
				setChecked(m2HrsCheckBox, minutes[4]);
				setChecked(m3HrsCheckBox, minutes[6]);
				setChecked(m4HrsCheckBox, minutes[8]);
			}
		}

		if (parkingAlerts != null) {
			if (parkingAlerts.length > 0) {
				setRbChecked(alertRb30, parkingAlerts[0]);
				setRbChecked(alertRb60, parkingAlerts[1]);
				setRbChecked(alertRb120, parkingAlerts[2]);
				setRbChecked(alertRb180, parkingAlerts[3]);
				setRbChecked(alertRb240, parkingAlerts[4]);
			}
		}
		mSave.setEnabled(false);
		// In create mode setEnabled(false) also unchecks every box and radio button, so any flags
		// restored above are cleared here.
		if (!isFromTrackFlightEdit) {
			setAlpha(1.0f, 0.3f, mAlertTimesLayout);
			setAlpha(1.0f, 0.3f, alert_radio_group);
			setEnabled(false);
		}

		mFlightNo.setText(mFlight.getFlightNumber());
		// The logo URL comes from the airline row looked up by the flight's airline ID; a missing
		// row gives a null URL, and addLazyImage then hides the icon.
		Airline mAirLine = mFlightDb.getAirLine(mFlight.getAirlineID(), true);
		CharSequence logoUrl = mAirLine != null ? mAirLine.getLogoURL() : null;
		Log.d("url", logoUrl + "");
		addLazyImage(mFlightAirlines, logoUrl);
		// An IllegalThreadStateException from start is ignored, so updateGUI still completes
		// normally.
		try {
			imageLoader.start();
		} catch (IllegalThreadStateException e) {
		}
	}

	/**
	 * Only starts FlightAlertTask; the context parameter is not read and the task gets mActivity
	 * instead.
	 */
	private void loadData(GeneralActivity context) {
		new FlightAlertTask(mActivity).execute();
	}

	private View initGUI() {
		View layout = View.inflate(mActivity, R.layout.flight_track_flight,
				null);
		setDefaultHeader(mActivity, layout,
				mActivity.getString(R.string.trackflight), true, false);
		mFlightAirlines = (ImageView) layout.findViewById(R.id.flight_icon);
		mFlightNo = (TextView) layout.findViewById(R.id.flight_number);

		mCreateLayout = (LinearLayout) layout.findViewById(R.id.create_layout);
		mEditLayout = (LinearLayout) layout.findViewById(R.id.edit_layout);
		mYesCheckBox = (CheckBox) layout.findViewById(R.id.yes_checkBox);
		yes_checkBox_parking = (CheckBox) layout
				.findViewById(R.id.yes_checkBox_parking);

		mAlertTimesLayout = (LinearLayout) layout
				.findViewById(R.id.alert_times_layout);
		alert_radio_group = (RadioGroup) layout
				.findViewById(R.id.alert_radio_group);

		m30MinsCheckBox = (CheckBox) layout.findViewById(R.id.thirty_mins);
		m1HrCheckBox = (CheckBox) layout.findViewById(R.id.one_hr);
		m2HrsCheckBox = (CheckBox) layout.findViewById(R.id.two_hr);
		m3HrsCheckBox = (CheckBox) layout.findViewById(R.id.three_hr);
		m4HrsCheckBox = (CheckBox) layout.findViewById(R.id.four_hr);

		alertRb30 = (RadioButton) layout.findViewById(R.id.alertRadio30);
		alertRb60 = (RadioButton) layout.findViewById(R.id.alertRadio60);
		alertRb120 = (RadioButton) layout.findViewById(R.id.alertRadio120);
		alertRb180 = (RadioButton) layout.findViewById(R.id.alertRadio180);
		alertRb240 = (RadioButton) layout.findViewById(R.id.alertRadio240);

		parking_alert_layout = (LinearLayout) layout
				.findViewById(R.id.parking_alert_layout);
		parking_create_layout = (LinearLayout) layout
				.findViewById(R.id.parking_create_layout);
		parking_edit_screen = (LinearLayout) layout
				.findViewById(R.id.edit_parking_layout);

		// Save and the parking controls start disabled; they become usable through
		// onCheckedChanged or setEnabled.
		parking_alert_layout.setEnabled(false);

		mSave = (Button) layout.findViewById(R.id.save_alert);
		mCancel = (Button) layout.findViewById(R.id.cancel_alert);
		mDelete = (Button) layout.findViewById(R.id.delete_alert);

		alert_radio_group.setEnabled(false);
		mSave.setEnabled(false);

		// Set Listeners
		mSave.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mDelete.setOnClickListener(this);

		// All twelve compound buttons share this screen as listener, and onCheckedChanged tells
		// them apart by view ID.
		alertRb30.setOnCheckedChangeListener(this);
		alertRb60.setOnCheckedChangeListener(this);
		alertRb120.setOnCheckedChangeListener(this);
		alertRb180.setOnCheckedChangeListener(this);
		alertRb240.setOnCheckedChangeListener(this);
		mYesCheckBox.setOnCheckedChangeListener(this);
		yes_checkBox_parking.setOnCheckedChangeListener(this);
		m30MinsCheckBox.setOnCheckedChangeListener(this);
		m1HrCheckBox.setOnCheckedChangeListener(this);
		m2HrsCheckBox.setOnCheckedChangeListener(this);
		m3HrsCheckBox.setOnCheckedChangeListener(this);
		m4HrsCheckBox.setOnCheckedChangeListener(this);

		return layout;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The main "yes" box activates or dims the whole alert section, and the parking "yes" box
		// does the same for the radio group. Any time or parking choice only enables Save in edit
		// mode, because in create mode setEnabled(true) already enabled it.
		int id = buttonView.getId();
		if (id == R.id.yes_checkBox) {
			if (isChecked) {
				setAlpha(0.3f, 1.0f, mAlertTimesLayout);
				setAlpha(0.3f, 1.0f, parking_alert_layout);
				setEnabled(true);
			} else {
				setAlpha(1.0f, 0.3f, mAlertTimesLayout);
				setAlpha(1.0f, 0.3f, parking_alert_layout);
				setEnabled(false);
			}
		} else if (id == R.id.yes_checkBox_parking) {
			if (isChecked) {
				setAlpha(0.3f, 1.0f, alert_radio_group);
				setRbEnabled(true);
			} else {
				setAlpha(1.0f, 0.3f, alert_radio_group);
				setRbEnabled(false);
			}
		} else if (id == R.id.thirty_mins || id == R.id.one_hr
				|| id == R.id.two_hr || id == R.id.three_hr
				|| id == R.id.four_hr || id == R.id.alertRadio30
				|| id == R.id.alertRadio60 || id == R.id.alertRadio120
				|| id == R.id.alertRadio180 || id == R.id.alertRadio240) {
			if (isFromTrackFlightEdit) {
				mSave.setEnabled(true);
			}
		}

	}

	/**
	 * A zero-duration animation with fillAfter holds the end alpha, so 1.0 to 0.3 leaves the view
	 * dimmed and 0.3 to 1.0 restores it.
	 */
	private void setAlpha(float fromAlpha, float toAlpha, View layout) {
		AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
		anim.setDuration(0);
		anim.setFillAfter(true);
		layout.startAnimation(anim);
	}

	/**
	 * Disabling also unchecks everything and disables the parking radio buttons.
	 */
	private void setEnabled(boolean enabled) {
		m30MinsCheckBox.setEnabled(enabled);
		m1HrCheckBox.setEnabled(enabled);
		m2HrsCheckBox.setEnabled(enabled);
		m3HrsCheckBox.setEnabled(enabled);
		m4HrsCheckBox.setEnabled(enabled);
		yes_checkBox_parking.setEnabled(enabled);
		if (!enabled) {
			setRbEnabled(enabled);
			m30MinsCheckBox.setChecked(enabled);
			m1HrCheckBox.setChecked(enabled);
			m2HrsCheckBox.setChecked(enabled);
			m3HrsCheckBox.setChecked(enabled);
			m4HrsCheckBox.setChecked(enabled);
			yes_checkBox_parking.setChecked(enabled);
			alertRb30.setChecked(enabled);
			alertRb60.setChecked(enabled);
			alertRb120.setChecked(enabled);
			alertRb180.setChecked(enabled);
			alertRb240.setChecked(enabled);
		}
		mSave.setEnabled(enabled);
		mIsSavedEnabled = enabled;
	}

	/**
	 * When disabling, every radio button is also unchecked, so no parking choice survives after
	 * the parking box is cleared.
	 */
	private void setRbEnabled(boolean enabled) {
		alertRb30.setEnabled(enabled);
		alertRb60.setEnabled(enabled);
		alertRb120.setEnabled(enabled);
		alertRb180.setEnabled(enabled);
		alertRb240.setEnabled(enabled);
		if (!enabled) {
			alertRb30.setChecked(enabled);
			alertRb60.setChecked(enabled);
			alertRb120.setChecked(enabled);
			alertRb180.setChecked(enabled);
			alertRb240.setChecked(enabled);
		}
	}

	@Override
	public void onClick(View v) {
		// Save has two paths. Edit mode requires at least one time, overwrites the existing arrays
		// and calls updateFlightAlert. Create mode does nothing unless the "yes" box is ticked,
		// and then requires a time before saveAlert runs.
		int id = v.getId();
		if (id == R.id.save_alert) {
			if (isFromTrackFlightEdit) {
				if (!m30MinsCheckBox.isChecked() && !m1HrCheckBox.isChecked()
						&& !m2HrsCheckBox.isChecked()
						&& !m3HrsCheckBox.isChecked()
						&& !m4HrsCheckBox.isChecked()) {
					mActivity
							.showMessageDialog(
									mActivity
											.getString(R.string.trackflight),
									mActivity
											.getString(R.string.select_time));
				} else {
					// Writes into the arrays passed to the constructor, keeping their ten- and
					// five-slot layout; odd minute slots keep their earlier values.
					minutes[0] = isChecked(m30MinsCheckBox);
					minutes[2] = isChecked(m1HrCheckBox);
					minutes[4] = isChecked(m2HrsCheckBox);
					minutes[6] = isChecked(m3HrsCheckBox);
					minutes[8] = isChecked(m4HrsCheckBox);

					// The parking flags are overwritten only if some radio button is checked. With
					// none checked, the previously stored parkingAlerts go to updateFlightAlert
					// unchanged.
					if (alertRb30.isChecked() || alertRb60.isChecked()
							|| alertRb120.isChecked()
							|| alertRb180.isChecked()
							|| alertRb240.isChecked()) {
						parkingAlerts[0] = isRbChecked(alertRb30);
						parkingAlerts[1] = isRbChecked(alertRb60);
						parkingAlerts[2] = isRbChecked(alertRb120);
						parkingAlerts[3] = isRbChecked(alertRb180);
						parkingAlerts[4] = isRbChecked(alertRb240);
					}

					int result = mFlightDb.updateFlightAlert(mFlight, minutes,
							mAlertUUID, parkingAlerts);
					// A positive row count counts as success and starts the background step; zero
					// or less shows the saving-failed message and makes no network call.
					if (result > 0) {
						Log.d("saved ", result + " rows saved");
						new ProcessFlightAlertTask(mActivity, SAVE_OPERATION)
								.execute();
					} else {
						mActivity
								.showMessageDialog(
										mActivity
												.getString(R.string.trackflight),
										mActivity
												.getString(R.string.saving_failed));
					}
				}
			} else {
				if (mYesCheckBox.isChecked()) {
					if (!m30MinsCheckBox.isChecked()
							&& !m1HrCheckBox.isChecked()
							&& !m2HrsCheckBox.isChecked()
							&& !m3HrsCheckBox.isChecked()
							&& !m4HrsCheckBox.isChecked()) {
						mActivity
								.showMessageDialog(
										mActivity
												.getString(R.string.trackflight),
										mActivity
												.getString(R.string.select_time));
					} else {
						saveAlert();
					}
				}
			}

		} else if (id == R.id.cancel_alert) {
			// Cancel just pops the history stack back to the previous page without writing
			// anything.
			HistoryFramePage.getInstance().back(mActivity);

		} else if (id == R.id.delete_alert) {
			// Delete asks for confirmation in a non-cancelable dialog; only the yes button has a
			// listener, and the no button passes null.
			messageDialog = new CustomDialog(mActivity,
					R.style.BrambletonDialogTheme);
			messageDialog.setTitle(mActivity
					.getString(R.string.trackflight));
			messageDialog.setMessage(mActivity
					.getString(R.string.flight_delete_alert));
			messageDialog.setCancelable(false);
			messageDialog.setButton1(
					mActivity.getString(R.string.yes_button),
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (mFlightDb != null && mFlight != null) {
								// Deletion is keyed on the flight number alone, and a positive
								// result starts the delete-mode background step.
								int result = mFlightDb
										.deleteFlightAlert(mFlight
												.getFlightNumber());
								if (result > 0) {
									new ProcessFlightAlertTask(mActivity,
											DELETE_OPERATION).execute();
								} else {
									mActivity
											.showMessageDialog(
													mActivity
															.getString(R.string.trackflight),
													mActivity.getString(R.string.delete_failed));
								}
							}
						}
					});
			messageDialog.setButton2(mActivity.getString(R.string.no),
					null);
			messageDialog.show();
		}
	}

	/**
	 * Builds new arrays in the same layout updateGUI reads, e.g. ticking only 1 h and 3 h gives
	 * {0,0,1,0,0,0,1,0,0,0}, and passes null as the alert UUID because none exists yet.
	 */
	private void saveAlert() {

		int minutes[] = { isChecked(m30MinsCheckBox), 0,
				isChecked(m1HrCheckBox), 0, isChecked(m2HrsCheckBox), 0,
				isChecked(m3HrsCheckBox), 0, isChecked(m4HrsCheckBox), 0 };

		int parkingAlerts[] = { isRbChecked(alertRb30), isRbChecked(alertRb60),
				isRbChecked(alertRb120), isRbChecked(alertRb180),
				isRbChecked(alertRb240) };

		long result = mFlightDb.saveFlightAlert(mFlight, minutes, null,
				parkingAlerts);
		if (result > 0) {
			Log.d("saved ", result + " rows saved");
			new ProcessFlightAlertTask(mActivity, SAVE_OPERATION).execute();
		} else {
			mActivity.showMessageDialog(mActivity.getString(R.string.trackflight),
					mActivity.getString(R.string.choice_saving_failed));
		}
	}

	/**
	 * Converts a checkbox state to the 1/0 flag used in the stored arrays.
	 */
	private int isChecked(CheckBox box) {
		if (box.isChecked()) {
			return 1;
		} else {
			return 0;
		}
	}

	private int isRbChecked(RadioButton box) {
		if (box.isChecked()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Only a value of exactly 1 checks the box; 0 or any other value unchecks it.
	 */
	private void setChecked(CheckBox box, int status) {
		if (status == 1) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
	}

	private void setRbChecked(RadioButton box, int status) {
		if (status == 1) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
	}

	/**
	 * Runs after a successful save or delete. It shows a non-cancelable progress dialog, calls
	 * loadProcessFlightAlertData off the UI thread, then reports the outcome on the UI thread.
	 */
	private class ProcessFlightAlertTask extends AsyncTask<String, Void, Void> {

		private GeneralActivity mContext;
		/**
		 * Holds a ResponseException caught in doInBackground so onPostExecute, which runs on the
		 * UI thread, can report it.
		 */
		private Exception ex;
		private int mOperation;

		public ProcessFlightAlertTask(GeneralActivity context, int operation) {
			this.mContext = context;
			this.mOperation = operation;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mContext.showProgressDialog(mActivity
					.getString(R.string.please_wait) + "...");
			mContext.setProgressDialogCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			// The value returned by getStorage is not used here.
			MobilsoftClient client = mContext.getTC2Application().getClient();
			client.getStorage();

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
			// On failure the progress dialog is dismissed and the exception text shown; appending
			// "" turns a null message into the text "null".
			if (ex != null) {
				mContext.dismissProgressDialog();
				mContext.showMessageDialog("Error", ex.getMessage() + "");
			} else {
				// Edit mode picks its message from mOperation, while create mode always reports
				// saved choices. Each success path clears the page history, and the progress
				// dialog is dismissed last.
				if (isFromTrackFlightEdit) {
					if (mOperation == SAVE_OPERATION) {
						mActivity
								.showMessageDialog(
										mActivity
												.getString(R.string.trackflight),
										mActivity
												.getString(R.string.filght_changes_saved_success));
						HistoryFramePage.getInstance().clear();
					} else if (mOperation == DELETE_OPERATION) {
						mActivity
								.showMessageDialog(
										mActivity
												.getString(R.string.trackflight),
										mActivity
												.getString(R.string.flight_alerts_canceled));
						HistoryFramePage.getInstance().clear();
					}
					mActivity.setProgressDialogCancelable(false);
				} else {
					mActivity
							.showMessageDialog(
									mActivity
											.getString(R.string.trackflight),
									mActivity
											.getString(R.string.flight_choices_saved_success));
					mActivity.setProgressDialogCancelable(false);
					HistoryFramePage.getInstance().clear();
				}
				mContext.dismissProgressDialog();
			}
		}
	}

	/**
	 * Started from execute. It downloads flight alert data only when storage reports the data file
	 * missing, so a stored copy means no network call.
	 */
	private class FlightAlertTask extends AsyncTask<String, Void, Void> {

		private GeneralActivity mContext;
		private Exception ex;

		public FlightAlertTask(GeneralActivity context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mContext.showProgressDialog(mActivity
					.getString(R.string.please_wait) + "...");
			mContext.setProgressDialogCancelable(false);
		}

		@Override
		protected Void doInBackground(String... params) {
			MobilsoftClient client = mContext.getTC2Application().getClient();
			MobilsoftStorage storage = client.getStorage();
			// The file name comes from the FLIGHT_ALERT_DATA entry of MobilsoftStorageImpl.DBType,
			// the same store the client is expected to fill.
			boolean available = storage
					.checkForFileAvailability(MobilsoftStorageImpl.DBType.FLIGHT_ALERT_DATA.filename);

			if (!available) {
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
			// Both branches dismiss the progress dialog; only the failure branch shows a message.
			if (ex != null) {
				mContext.dismissProgressDialog();
				mContext.showMessageDialog("Error", ex.getMessage() + "");
			} else {
				mContext.dismissProgressDialog();
			}
		}
	}

}
