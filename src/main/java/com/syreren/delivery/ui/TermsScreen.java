/*
 * Shows terms text passed in the launching intent and lets the user accept them for one vendor.
 * onCreate builds the layout and a disabled I Agree footer button, and enables it only once both
 * the vendor UUID and terms extras are present and the text is shown. Pressing it runs
 * UpdateTermsStatusTask, which calls the client off the UI thread. It then either shows the error
 * in a dialog or returns RESULT_OK to the caller and closes.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.ResponseException;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.tools.MyButton;

public class TermsScreen extends DefaultGeneralActivity {
	public static final String EXTRA_VENDOR_UUID = "vendorUuid";
	public static final String EXTRA_TERMS = "terms";

	private TC2Application app;
	private String vendorUuid;
	private String terms;

	private Button agreeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = getTC2Application();
		
		setContentResource(R.layout.eula);
		setHeaderResource(R.layout.default_header);
		setFooterResource(R.layout.default_footer);
		setTitle("Terms");

		// The button must exist before updateGUI runs, because updateGUI enables it.
		setAgreeButton();

		if (loadExtra(getIntent())) {
			updateGUI(terms);
		}
	}

	private boolean loadExtra(Intent intent) {
		vendorUuid = intent.getStringExtra(EXTRA_VENDOR_UUID);
		terms = intent.getStringExtra(EXTRA_TERMS);

		// Both extras are required; if either is missing the text stays empty and the agree button
		// stays disabled.
		return vendorUuid != null && terms != null;
	}

	private void setAgreeButton() {
		ViewGroup footerContent = (ViewGroup) findViewById(FOOTER_CONTENT_MANAGER);

		agreeButton = new MyButton(this);
		agreeButton.setText("I Agree");
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new UpdateTermsStatusTask().execute(vendorUuid);
			}
		});
		agreeButton.setEnabled(false);
		footerContent.addView(agreeButton);
	}
	
	private void updateGUI(String terms) {
		// Turns Windows line endings into single newlines so each CRLF shows as one line break.
		String filteredText = terms.replaceAll("\r\n", "\n");

		TextView eulaTextView = (TextView) findViewById(R.id.eula_text);
		eulaTextView.setText(filteredText);
		
		agreeButton.setEnabled(true);
	}
	
	private class UpdateTermsStatusTask extends AsyncTask<String, Void, Void> {
		/**
		 * Set on the background thread and read in onPostExecute; null there means the update
		 * succeeded, so the screen returns RESULT_OK and closes.
		 */
		private ResponseException ex;
		
		@Override
		protected void onPreExecute() {
			showProgressDialog("Updating terms status...");
		}

		@Override
		protected Void doInBackground(String... params) {
			String vendorUuid = params[0];

			try {
				app.getClient().updateTermsStatus(vendorUuid);
			} catch (ResponseException e) {
				ex = e;
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			dismissProgressDialog();
			
			if (ex != null) {
				showMessageDialog(getResources().getString(R.string.error),
						ex.getMessage());
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
