/*
 * Shows one advertisement banner fetched from the web service by a UUID taken from the launching
 * intent, and acts on a tap on it. onCreate builds the screen, reads the UUID and only then starts
 * a background task; the task stores its result in the advertisement field, which the
 * call-confirmation dialog later reads for the number. A tap either asks to confirm a phone call
 * or opens the advertisement's value as a URI.
 */
package com.syreren.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syreren.R;
import com.syreren.model.Advertisement;
import com.syreren.model.ResponseException;
import com.syreren.model.WebService;
import com.syreren.webservice.WebServiceStub;

public class AdvertisementActivity extends DefaultGeneralActivity {

	public static final String EXTRA_ADVERTISEMENT_UUID = "advertisementUuid";

	private static final int DIALOG_ID_CALL_REQUEST = 1;

	private String advertisementUuid;
	private WebService service;															

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service must be set before the task starts, because doInBackground calls it.
		this.service = WebServiceStub.getInstance(getApplicationContext());
		initGUI();
		if (loadExtras()) {
			// Without a UUID no request is made and the screen stays empty.
			new LoadAdvertisementTask().execute();
		}
	}

	private boolean loadExtras() {
		Intent intent = getIntent();
		if (intent != null) {			
			this.advertisementUuid = intent.getStringExtra(EXTRA_ADVERTISEMENT_UUID);
		}
		// True only when the extra is present; a null intent leaves the UUID null and returns
		// false.
		return advertisementUuid != null;
	}
	
	private void initGUI() {
		setBackButton(HEADER_LEFT_BUTTON);
		setHomeButton(HEADER_RIGHT_BUTTON);
		setTitle("Advertisement");
		setContentResource(R.layout.advertisement);
		if (getFooter() != null) {
			getFooter().setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDialogFinished(DialogInterface dialog, int which) {
		// Yes confirms the call request
		if (dialogId == DIALOG_ID_CALL_REQUEST && which == BUTTON_YES) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			// Reads the field set in onPostExecute; the call dialog can only open from the banner
			// listener installed there, so the field is filled by then.
			intent.setData(Uri.parse("tel:" + advertisement.getValue()));
			startActivity(intent);
		} 
	}

	/**
	 * Set on the UI thread from the task's result; it is null when the load failed.
	 */
	private Advertisement advertisement;

	private class LoadAdvertisementTask extends AsyncTask<Void, Void, Advertisement> {

		/**
		 * Holds the failure from the background thread so onPostExecute can report it on the UI
		 * thread.
		 */
		private ResponseException e;
		
		@Override
		protected void onPreExecute() {
			showProgressDialog("Getting Advertisement");
		}
		
		@Override
		protected Advertisement doInBackground(Void... params) {
			Advertisement advertisement = null;
			try {
				// Runs off the UI thread; on a ResponseException the result stays null and the
				// exception is kept.
				advertisement = service.getAdvertisement(AdvertisementActivity.this, advertisementUuid);
			} catch (ResponseException e) {
				this.e = e;
			}
			return advertisement;
		}
		
		@Override
		protected void onPostExecute(final Advertisement result) {
			advertisement = result;
			dismissProgressDialog();
			// The banner is shown and made clickable only after a successful load that carries a
			// banner. A failed load reports its error; otherwise nothing is displayed.
			if (e == null && result != null && result.getBanner() != null) {
				ImageView advertisementView = (ImageView) findViewById(R.id.advertisement_image);
				advertisementView.setImageBitmap(result.getBanner());
				advertisementView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String action = result.getAction();
						String value = result.getValue();
						
						// A "PhoneCall" goes through the confirmation dialog handled in
						// onDialogFinished. Any action other than these two does nothing.
						if (action.equals("PhoneCall")) {
							showChoiceDialog("Phone call", "You are about to make a call to this number: " + value + "\nContinue?", DIALOG_ID_CALL_REQUEST);						
						} else if (action.equals("NavigateUrl")) {
							Intent i = new Intent();
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.setAction(Intent.ACTION_VIEW);
							i.setData(Uri.parse(value));
							startActivity(i);	
						}
					}
				});
			} else if (e != null) {
				showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
			}
		}
	}

}
