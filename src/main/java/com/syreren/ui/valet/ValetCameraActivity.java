/*
 * Shows the status of one vehicle request. When the status carries a video URL longer than three
 * characters, it keeps reloading a camera image every three seconds. onCreate reads the request
 * extra and starts a task that fetches the status; that result fills the status text and cancel
 * button and decides whether the image timer runs. The timer thread only posts download tasks to
 * the UI thread through the handler, and the isLoadingImage flag stops a new download from
 * starting while one is pending. onStart and onStop tie the timer to visibility, and the cancel
 * button sends a cancel call in the background.
 */
package com.syreren.ui.valet;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.valet.VehicleRequest;
import com.syreren.model.valet.VehicleRequestStatus;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.LobbyPageActivity;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.utils.ImageManager;
import com.syreren.webservice.WebServiceStub;

import java.util.Timer;
import java.util.TimerTask;

public class ValetCameraActivity extends DefaultGeneralActivity {

	public static final String EXTRA_VEHICLE_REQUEST = "vehicleRequest";
	
	private VehicleRequest request;
	private VehicleRequestStatus requestStatus;
	
	
	/**
	 * Set by the timer thread before it posts a download and cleared on the UI thread when the
	 * download finishes. It is volatile so each thread sees the other's write.
	 */
	private volatile boolean isLoadingImage;
	
	/** The update period timer. */
	private Timer updateTimer;
	private int updateDelay = 0;
	/**
	 * Milliseconds between timer ticks. With a delay of 0, the first download is posted as soon as
	 * the timer starts.
	 */
	private int updatePeriod = 3000;
 
	/**
	 * Created in onCreate on the UI thread, so runnables posted to it from the timer thread run on
	 * the UI thread, where AsyncTask.execute must be called.
	 */
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		initGUI();
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		if (loadExtras()){
			new LoadRequestStatusTask().execute();
		}
	}

	private boolean loadExtras() {
		Intent intent = getIntent();
		if (intent != null){
			request = intent.getParcelableExtra(EXTRA_VEHICLE_REQUEST);
		}
		return request != null;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Uses the same length-over-three test as LoadRequestStatusTask to decide whether there is
		// a camera to poll. requestStatus stays null until that task has stored a result.
		if (requestStatus != null && requestStatus.getVideoUrl().length() > 3) {
			startUpdateTimer();
		}
	}
	
	@Override
	protected void onStop() {
		// Stops the image refresh while the screen is not visible. LoadRequestStatusTask starts
		// the timer, and onStart restarts it once the status is loaded.
		stopUpdateTimer();
		super.onStop();
	}
	
	private void initGUI(){
		setContentResource(R.layout.valet_camera_details);
		setDefaultHeader("Vehicle Status", true, true);
	}
	
	private void updateGUI(){
		if (requestStatus != null) {
			TextView statusView = (TextView) findViewById(R.id.valet_camera_details_status);
			statusView.setText(requestStatus.getDescription());
			
			View cancelView = findViewById(R.id.valet_camera_details_cancel);
			cancelView.setBackgroundDrawable(DrawableSelector.getButton(this));
			// INVISIBLE rather than GONE keeps the button's space in the layout. The click
			// listener is attached only when cancelling is allowed.
			cancelView.setVisibility(requestStatus.isCancelable() ? View.VISIBLE : View.INVISIBLE);
			
			if (requestStatus.isCancelable()) {
				cancelView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						new CancelRequestTask().execute();
					}
				});
			}
		}
	}

	private ImageView getCameraImageView() {
		return (ImageView) findViewById(R.id.camera_details_image);
	}

	/** Starts the timer that reloads the camera image every update period. */
	private void startUpdateTimer() {
		// Cancelling any existing timer first means repeated calls from onStart and the status
		// task never leave two timers posting downloads.
		stopUpdateTimer();
		// The timer runs on a daemon thread, so it does not keep the process alive.
		updateTimer = new Timer(true);
		updateTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Ticks that arrive while a download is pending are dropped rather than queued, so
				// a slow camera slows the refresh instead of piling up tasks.
				if (!isLoadingImage){
					isLoadingImage = true;
					handler.post(new Runnable() {
						public void run() {
							new DownloadImageTask().execute();
						}
					});
				}
			}
		},updateDelay,updatePeriod);
	}
	
	/** Stops the update timer. */
	private void stopUpdateTimer() {
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
	}
	
	private class LoadRequestStatusTask extends AsyncTask<Void, Void, Void>{
		private ResponseException e = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("Getting Request Status Info");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				WebServiceStub stub = WebServiceStub.getInstance(getApplicationContext());
				// Written on the background thread, then read in onPostExecute, by
				// DownloadImageTask and by onStart.
				requestStatus = stub.getVehicleRequestStatus(request);

			} catch (ResponseException e) {
				this.e = e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (e == null){
				String videoUrl=requestStatus.getVideoUrl();
				Log.e("LoadRequestStatusTask","video url: "+videoUrl+").");
				updateGUI();
				dismissProgressDialog();
				View stub = findViewById(R.id.image_stub);
				// A URL of three characters or fewer counts as no camera: the placeholder stub is
				// shown, the camera name is hidden and no timer starts.
				if (videoUrl.length()>3){
					startUpdateTimer();
					stub.setVisibility(View.GONE);
					findViewById(R.id.camera_details_name).setVisibility(View.VISIBLE);
				}else{
					stub.setVisibility(View.VISIBLE);
					findViewById(R.id.camera_details_name).setVisibility(View.GONE);
				}
				
			} else {
				dismissProgressDialog();
				showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
			}
		}
	}
	
	
	private class CancelRequestTask extends AsyncTask<Void, Void, Void>{
		private ResponseException e = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("Cancelling Request");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				WebServiceStub stub = WebServiceStub.getInstance(getApplicationContext());
				stub.cancelVehicleRequest(request);
				
				
			} catch (ResponseException e) {
				this.e = e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			dismissProgressDialog();
			if (e != null){
				// Only the error path reacts here. It stops the image refresh and shows the
				// server's message, and its OK button clears the history page and brings the lobby
				// screen to the front.
				stopUpdateTimer();
				showMessageDialog("", e.getSmpkStatusMessage());
				getMessageDialog().setButton1("OK", new View.OnClickListener() {
					public void onClick(View v) {
						HistoryFramePage.getInstance().clear();
						Intent intent = new Intent(ValetCameraActivity.this, LobbyPageActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);

					}
				});
			}
		}
	}
	
	private class DownloadImageTask extends AsyncTask<Void, Void, Drawable> {
		@Override
		protected Drawable doInBackground(Void... params) {
			// Raised by the timer before this task is posted and cleared in onPostExecute, whether
			// or not an image came back.
			Log.e("DownloadImageTask","Loading image from web camera...");
			// Loads from the video URL of the status fetched earlier; the timer that posts this
			// task is only started once that status exists.
			return ImageManager.getInstance().loadBitmap(ValetCameraActivity.this, requestStatus.getVideoUrl()); 
		}
		@Override
		protected void onPostExecute(Drawable d) {
			if (d != null){
				Log.e("DownloadImageTask","Updating UI...");
				getCameraImageView().setBackgroundDrawable(d);
			}
			// Clearing the flag in every case, even after a failed load, lets the next timer tick
			// post another download.
			isLoadingImage = false;
		}
	}
	
	
}
