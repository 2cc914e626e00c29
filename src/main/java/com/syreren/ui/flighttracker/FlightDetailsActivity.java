/*
 * Displays one flight's schedule, gate, status, airline logo, destination and current weather, and
 * lets the user store an alert for it. onCreate reads the Airline, Flight and Airport parcelables
 * from the launching intent, wires the views, fills them and starts a WeatherLoader. The track
 * button leads through a confirmation dialog that downloads alert data, saves the alert to
 * FlightTrackerDB and runs alert processing through the client. It then offers a second dialog
 * that turns on parking alerts. The map button opens MapFlightActivity. The minutes and
 * parkingAlerts arrays are shared fields that helper methods rewrite before each database write.
 */
package com.syreren.ui.flighttracker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.Weather;
import com.syreren.model.flighttracker.Airline;
import com.syreren.model.flighttracker.Airport;
import com.syreren.model.flighttracker.Flight;
import com.syreren.task.flighttracker.AlertsDisplayer;
import com.syreren.task.flighttracker.TotalAlertsTask;
import com.syreren.ui.CustomFeatureActivity;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.utils.LazyImageLoader;
import com.syreren.webservice.flighttrackerdb.FlightTrackerDB;

import java.util.List;

/**
 * FlightDetailsActivity shows information related to one flight, this may also
 * allow a user to create an alert on this flight.
 */
public class FlightDetailsActivity extends CustomFeatureActivity implements
		View.OnClickListener, AlertsDisplayer {

	protected static final String TAG = "FlightDetailsActivity";

	public static final String EXTRA_AIRLINE = "AIRLINE";
	public static final String EXTRA_FLIGHT = "flight";
	public static final String EXTRA_AIRPORT = "AIRPORT";

	private DynamicPageActivity mActivity;
	private TextView mTo;
	private TextView mWeather;
	private TextView mEstimated;
	private TextView mRemarks;
	private TextView mGateNumber;
	private TextView mScheduled;
	private TextView mFlightNumber;
	private ImageView ivWeather;
	private ImageView mFlightLogo;
	private ImageView mTrackFlightButton;
	private ImageView mMapFlightButton;

	private AlertsDisplayer mDisplayer;

	private Typeface mTypeface;

	private Airline mAirline;
	private Flight mFlight;
	private Airport mAirport;

	private List<Weather> weatherList;

	private FlightTrackerDB mFlightDb;

	private static final int SAVE_OPERATION = 1;
	private static final int DELETE_OPERATION = 2;
	/**
	 * Both arrays are reused across calls: the helpers below overwrite them in place and return
	 * the same instance, so an array already handed to the database is the one later helpers
	 * modify.
	 */
	private int minutes[] = new int[10];
	private int parkingAlerts[] = new int[5];
	private LazyImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// The activity itself serves as the AlertsDisplayer given to TotalAlertsTask.
		mDisplayer = this;
		mFlightDb = new FlightTrackerDB(mActivity);
		imageLoader = new LazyImageLoader(this);
		// Extras are loaded before initGUI because updateTrackFlightButton, called from it, needs
		// mFlight. updateGUI then reads mFlight, mAirport and mAirline without null checks, so all
		// three extras are required.
		loadExtras(getIntent());
		initGUI();
		updateGUI();

	}

	/**
	 * Fills the ten entries alternately with 1 and 0 starting at index 0 (1, 0, 1, 0, ...) and
	 * returns the shared minutes field.
	 */
	private int[] getFlightAlertMinutes() {
		minutes[0] = 1;
		minutes[1] = 0;
		minutes[2] = 1;
		minutes[3] = 0;
		minutes[4] = 1;
		minutes[5] = 0;
		minutes[6] = 1;
		minutes[7] = 0;
		minutes[8] = 1;
		minutes[9] = 0;

		return minutes;
	}

	/**
	 * Clears all five parking flags to 0; used when an alert is first saved.
	 */
	private int[] initParkingAlerts() {
		parkingAlerts[0] = 0;
		parkingAlerts[1] = 0;
		parkingAlerts[2] = 0;
		parkingAlerts[3] = 0;
		parkingAlerts[4] = 0;

		return parkingAlerts;
	}

	/**
	 * Sets all five parking flags to 1; used only after the user accepts parking alerts.
	 */
	private int[] setParkingAlerts() {
		parkingAlerts[0] = 1;
		parkingAlerts[1] = 1;
		parkingAlerts[2] = 1;
		parkingAlerts[3] = 1;
		parkingAlerts[4] = 1;

		return parkingAlerts;
	}

	/**
	 * Queues a LazyImageLoader task for the URL and shows the view, or sets the view GONE when the
	 * URL is null; updateGUI calls imageLoader.start right after queuing the logo.
	 */
	protected void addLazyImage(ImageView imageView, CharSequence url) {
		if (imageView != null && url != null) {
			imageLoader.add(new LazyImageLoader.Task(url.toString(), imageView));
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads extras from given intent, restoring state.
	 * 
	 * @param intent
	 *            incoming information used to restore state
	 */
	private void loadExtras(Intent intent) {
		// Each extra is read only when present, so a missing one leaves the matching field null.
		if (intent != null) {
			if (intent.hasExtra(EXTRA_AIRLINE)) {
				mAirline = intent.getParcelableExtra(EXTRA_AIRLINE);
			}
			if (intent.hasExtra(EXTRA_FLIGHT)) {
				mFlight = intent.getParcelableExtra(EXTRA_FLIGHT);
			}
			if (intent.hasExtra(EXTRA_AIRPORT)) {
				mAirport = intent.getParcelableExtra(EXTRA_AIRPORT);
			}
		}
	}

	/**
	 * Initialize the user interface elements found in the flight details UI,
	 * this also attaches any click or touch listeners to these elements.
	 */
	private void initGUI() {
		tvMainTitle.setText(R.string.flight_info_details);

		setContentResource(R.layout.flight_info_details);

		updateFooter();

		mTypeface = TC2Application.get(TC2Application.getAppContext(),
				TC2Application.getAppContext().getResources()
						.getString(R.string.avenir_font_light));

		mTo = (TextView) findViewById(R.id.to);
		mWeather = (TextView) findViewById(R.id.tvWeather);
		mScheduled = (TextView) findViewById(R.id.schedule_time);
		mEstimated = (TextView) findViewById(R.id.estimated_time);
		mRemarks = (TextView) findViewById(R.id.remarks);
		mGateNumber = (TextView) findViewById(R.id.gate_number);
		mFlightLogo = (ImageView) findViewById(R.id.flight_icon);
		mFlightNumber = (TextView) findViewById(R.id.flight_number);
		ivWeather = (ImageView) findViewById(R.id.ivWeather);

		// Flight info Details

		mTo.setTypeface(mTypeface);
		mWeather.setTypeface(mTypeface);
		mScheduled.setTypeface(mTypeface);
		mEstimated.setTypeface(mTypeface);
		mRemarks.setTypeface(mTypeface);
		mGateNumber.setTypeface(mTypeface);
		mFlightNumber.setTypeface(mTypeface);

		mTrackFlightButton = (ImageView) findViewById(R.id.track_flight);
		mMapFlightButton = (ImageView) findViewById(R.id.map_flight);

		mMapFlightButton.setVisibility(getResources().getBoolean(
				R.bool.show_map_flight) ? View.VISIBLE : View.GONE);

		// set on click holder...
		mTrackFlightButton.setOnClickListener(this);
		mMapFlightButton.setOnClickListener(this);

		updateTrackFlightButton();
	}

	/**
	 * Hides the track flight button if an alert for the flight we are looking
	 * at has already been saved in our db, otherwise shows it.
	 */
	private void updateTrackFlightButton() {
		if(mFlightDb != null && mFlight != null) {
			// Looks the alert up by flight number, so once a save succeeds the button disappears
			// and the same flight cannot be tracked twice from this screen.
			final boolean result = mFlightDb.containsFlightAlert(mFlight.getFlightNumber());
			mTrackFlightButton.setVisibility(result ? View.GONE : View.VISIBLE);
		}
	}

	private void updateGUI() {

		// For flights of type 2 the label beside the city shows the from_ string instead of the
		// layout's default; the same type value is forwarded to MapFlightActivity.
		if (mFlight.getType() == 2) {
			final TextView tvTo = (TextView) findViewById(R.id.to_label);
			tvTo.setText(R.string.from_);
		}

		mFlightNumber.setText(mFlight.getFlightNumber());

		// Destination text is the city followed by the airport code in parentheses: city "X" with
		// code "ABC" gives "X(ABC)".
		mTo.setText(mAirport.getCity() + "(" + mAirport.getCode() + ")");
		mScheduled.setText(mFlight.getScheduled());
		mEstimated.setText(mFlight.getEstimated());
		mRemarks.setText(mFlight.getStatus());
		mGateNumber.setText(mFlight.getGate());

		addLazyImage(mFlightLogo, mAirline.getLogoURL());
		// An IllegalThreadStateException from start is swallowed so setup continues on to the
		// weather fetch.
		try {
			imageLoader.start();
		} catch (IllegalThreadStateException ex) {

		}

		WeatherLoader weatherLoader = new WeatherLoader();
		weatherLoader.execute();

	}

	private void setWeather(List<Weather> weatherList) {
		// Only the first forecast entry is shown. Icon flags are compared with "1" in the order
		// sun, thunder, rain, snow, and the first match wins: sun "0", thunder "1", rain "1" gives
		// the thunder icon. If none is "1", the icon is left unchanged.
		if (!weatherList.isEmpty()) {
			mWeather.setText(weatherList.get(0).getMaximumTemperature() + "° "
					+ weatherList.get(0).getDescription() + "  ");
			if (weatherList.get(0).getSun().equalsIgnoreCase("1")) {
				ivWeather.setBackgroundResource(R.drawable.sunny);

			} else if (weatherList.get(0).getThunder().equalsIgnoreCase("1")) {
				ivWeather.setBackgroundResource(R.drawable.thunder);
			} else if (weatherList.get(0).getRain().equalsIgnoreCase("1")) {
				ivWeather.setBackgroundResource(R.drawable.rain);
			} else if (weatherList.get(0).getSnow().equalsIgnoreCase("1")) {
				ivWeather.setBackgroundResource(R.drawable.snow);

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.track_flight:
			// Confirmation dialog for creating the alert; nothing is saved unless the user presses
			// yes.
			final Dialog alertDialog = new Dialog(mActivity);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.flight_alert_confirmation);

			final Button btnConfirmationYes = (Button) alertDialog
					.findViewById(R.id.btn_alert_yes);
			btnConfirmationYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					/*
					 * Get the flight alert data from th server and store
					 * it in file in the local device.
					 */
					FlightAlertTask flightAlertTask = new FlightAlertTask(mActivity);
					// The download runs in the background while the database save below happens at
					// once on the UI thread; the task skips the download when the alert data file
					// already exists.
					flightAlertTask.execute();

					// save into db
					final long result = mFlightDb.saveFlightAlert(mFlight,
							getFlightAlertMinutes(), null, initParkingAlerts());
					// New alerts start with the alternating minute pattern and all parking flags
					// off. A result of zero or less leaves the confirmation dialog open and starts
					// none of the follow-up tasks.
					if (result > 0) {

						ProcessFlightAlertTask processFlightAlertTask = new ProcessFlightAlertTask(
								mActivity, SAVE_OPERATION);
						processFlightAlertTask.execute();

						// display total and current Flight alerts
						TotalAlertsTask task = new TotalAlertsTask(mActivity,
								mDisplayer);
						task.execute();

						// dismiss the flight alert dialog
						alertDialog.dismiss();
						
						// update the track flight button
						updateTrackFlightButton();

						// By this point the alert is saved and the track button hidden; this
						// second dialog only changes the parking flags of that saved alert.
						final Dialog parkingAlertDialog = new Dialog(
								mActivity);
						parkingAlertDialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						parkingAlertDialog
								.setContentView(R.layout.flight_parking_alert_confirmation);

						final Button btnParkingConfirmationYes = (Button) parkingAlertDialog
								.findViewById(R.id.btn_alert_yes);
						btnParkingConfirmationYes
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										// Reuses the minutes array filled during the earlier save
										// and switches every parking flag to 1, then runs alert
										// processing again with the same SAVE_OPERATION code.
										mFlightDb.updateFlightAlert(mFlight,
												minutes, null,
												setParkingAlerts());

										ProcessFlightAlertTask processFlightAlertTask = new ProcessFlightAlertTask(
												mActivity, SAVE_OPERATION);
										processFlightAlertTask.execute();

										// dismiss the parking alert dialog
										parkingAlertDialog.dismiss();
									}
								});

						final Button btnParkingConfirmationNo = (Button) parkingAlertDialog
								.findViewById(R.id.btn_alert_no);
						btnParkingConfirmationNo
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// dismiss the parking alert dialog
										parkingAlertDialog.dismiss();
									}
								});

						parkingAlertDialog.show();

					}
				}
			});

			final Button btnFlightConfirmationNo = (Button) alertDialog
					.findViewById(R.id.btn_alert_no);
			btnFlightConfirmationNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// dismiss the flight alert dialog
					alertDialog.dismiss();
				}
			});

			alertDialog.show();

			break;

		case R.id.map_flight:
			// Passes the flight number, flight type and airline logo URL under plain string keys
			// rather than the EXTRA_ constants.
			Intent airportIntent = new Intent(mActivity,
					MapFlightActivity.class);
			airportIntent.putExtra("flightNumber", mFlight.getFlightNumber());
			airportIntent.putExtra("flightType", mFlight.getType());
			airportIntent.putExtra("airlineLogo", mAirline.getLogoURL());
			mActivity.startActivity(airportIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches weather for the last stored property UUID into the weatherList field off the UI
	 * thread, then shows it or an error dialog.
	 */
	private class WeatherLoader extends AsyncTask<Void, Void, Void> {

		private ResponseException ex;

		protected void onPreExecute() {

			showProgressDialog("Please wait..");
		}

		// weather
		protected Void doInBackground(Void... params) {

			MobilsoftClient mobilsoftClient = getTC2Application().getClient();

			try {

				weatherList = mobilsoftClient.loadWeather(getTC2Application()
						.getStorage().getLastPropertyUuid());

			} catch (ResponseException e) {
				// The exception is kept so that onPostExecute, on the UI thread, can report it
				// instead of touching views from the background.
				this.ex = e;

			}

			return null;
		}

		protected void onPostExecute(Void result) {

			dismissProgressDialog();

			if (ex != null) {
				showMessageDialog("Error", ex.getSmpkStatusMessage());

				// Replaces the message dialog's first button with an OK that only dismisses the
				// dialog.
				getMessageDialog().setButton1("OK", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						dismissMessageDialog();

					}
				});
			} else {

				// A null list leaves the weather views unchanged, and setWeather ignores an empty
				// one.
				if (weatherList != null) {
					setWeather(weatherList);

				}

			}

		}

	}

	/**
	 * Runs the client's loadProcessFlightAlertData call in the background behind a progress
	 * dialog, after each change to the stored alert.
	 */
	private class ProcessFlightAlertTask extends
			AsyncTask<String, Void, Void> {

		private GeneralActivity mContext;
		private int mOperation;

		private Exception ex;

		public ProcessFlightAlertTask(GeneralActivity context, int operation) {
			this.mContext = context;
			this.mOperation = operation;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.please_wait) + "...");
		}

		@Override
		protected Void doInBackground(String... params) {
			MobilsoftClient mobilsoftClient = mContext
					.getTC2Application().getClient();
			MobilsoftStorage storage = mobilsoftClient.getStorage();
			try {
					mobilsoftClient.loadProcessFlightAlertData();
			} catch (ResponseException e) {
				this.ex = e;
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			dismissProgressDialog();

			if (ex != null) {
				// Appending "" turns a null message into the text "null" rather than passing null
				// to the dialog.
				showMessageDialog("Error", ex.getMessage() + "");
			}
		}
	}

	/**
	 * Downloads flight alert data only when the local file named by the FLIGHT_ALERT_DATA entry is
	 * not present yet, so later alerts reuse the saved file.
	 */
	private class FlightAlertTask extends AsyncTask<String, Void, Void> {

		private GeneralActivity mContext;
		private Exception ex;

		public FlightAlertTask(GeneralActivity context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(getString(R.string.please_wait));
		}

		@Override
		protected Void doInBackground(String... params) {
			MobilsoftClient mobilsoftClient = mContext
					.getTC2Application().getClient();
			MobilsoftStorage storage = mobilsoftClient.getStorage();
			if (!storage
					.checkForFileAvailability(MobilsoftStorageImpl.DBType.FLIGHT_ALERT_DATA.filename)) {
				try {
					mobilsoftClient.loadFlightAlertData();
				} catch (ResponseException e) {
					this.ex = e;
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			dismissProgressDialog();

			if (ex != null) {
				showMessageDialog("Error", ex.getMessage() + "");
			}
		}
	}

}
