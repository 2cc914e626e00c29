package com.syreren.delivery.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.syreren.R;
import com.syreren.delivery.model.WebService;
import com.syreren.model.ResponseException;
import com.syreren.ui.DefaultGeneralActivity;

/**
 * Base of the delivery screens that load through the delivery web service: startLoadData shows a
 * progress dialog, runs loadData in the background and then updateGUI on the UI thread.
 */
public abstract class DefaultDeliveryScreen extends DefaultGeneralActivity {

	/**
	 * The service binds asynchronously; a load waits for it up to this many times 100 ms.
	 */
	private static final int SERVICE_WAIT_STEPS = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (findViewById(R.id.general_stub_footer) != null) {
			setFooterResource(R.layout.default_footer);
		}
		getTC2Application().getWebService();
	}

	/**
	 * Runs in the background. Results are kept in fields for updateGUI.
	 */
	protected abstract void loadData(WebService service) throws ResponseException;

	/**
	 * Runs on the UI thread after each load, also after a failed one.
	 */
	protected abstract void updateGUI();

	protected void startLoadData(String message) {
		showProgressDialog(message);
		waitForService(0);
	}

	private void waitForService(final int step) {
		WebService service = getTC2Application().getWebService();
		if (service != null) {
			new LoadDataTask().execute(service);
		} else if (step < SERVICE_WAIT_STEPS) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					waitForService(step + 1);
				}
			}, 100);
		} else {
			dismissProgressDialog();
			showMessageDialog(getString(R.string.error), "The delivery service is not available.");
		}
	}

	/**
	 * Shows the footer's second right button with the given text and returns it.
	 */
	protected Button initConfirmengButton(String text) {
		Button button = (Button) findViewById(FOOTER_RIGHT_BUTTON_2);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		return button;
	}

	private class LoadDataTask extends AsyncTask<WebService, Void, ResponseException> {
		@Override
		protected ResponseException doInBackground(WebService... services) {
			try {
				loadData(services[0]);
				return null;
			} catch (ResponseException e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(ResponseException error) {
			dismissProgressDialog();
			if (error != null) {
				showMessageDialog(getString(R.string.error), error.getSmpkStatusMessage());
			}
			updateGUI();
		}
	}
}
