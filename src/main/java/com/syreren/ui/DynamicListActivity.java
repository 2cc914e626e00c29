/*
 * Submits an optional form, loads a data source's dynamic list in the background, and hands the
 * result on to DynamicPageActivity. A progress dialog covers the load. Both failure dialogs use
 * DIALOG_ID_FAILED, so dismissing either one closes this screen. When the load succeeds, this
 * activity finishes after starting the page screen.
 */
package com.syreren.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.ResponseException;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.webservice.WebServiceStub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Loads a dynamic list (extra "dataSourceUuid") of the current property and shows it: with a
 * "formXML" extra the form is sent to that data source first. The list's pages become the
 * application's result pages, and the list's lobby page (else its first page) opens as a dynamic
 * page reading from them. On failure the error closes this screen.
 */
public class DynamicListActivity extends DefaultGeneralActivity {

	public static final String EXTRA_DATA_SOURCE = "dataSourceUuid";
	public static final String EXTRA_FORM_XML = "formXML";
	/**
	 * Marks the two message dialogs whose dismissal closes the screen.
	 */
	private static final int DIALOG_ID_FAILED = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		new LoadListTask().execute(intent.getStringExtra(EXTRA_DATA_SOURCE), intent.getStringExtra(EXTRA_FORM_XML));
	}

	@Override
	public void onDialogFinished(DialogInterface dialog, int which) {
		// Dialogs with any other id fall through to the default handling.
		if (dialogId == DIALOG_ID_FAILED) {
			finish();
		} else {
			super.onDialogFinished(dialog, which);
		}
	}

	private class LoadListTask extends AsyncTask<String, Void, ArrayList<DynamicPage>> {

		/**
		 * Set on the worker thread and read in onPostExecute. When it is set, the returned pages
		 * are ignored.
		 */
		private ResponseException error;

		@Override
		protected void onPreExecute() {
			showProgressDialog(getResources().getString(R.string.please_wait));
		}

		@Override
		protected ArrayList<DynamicPage> doInBackground(String... params) {
			String dataSourceUuid = params[0];
			String formXml = params[1];
			try {
				if (formXml != null) {
					// Only the form XML is URL-encoded, so "<a/>" is sent as "%3Ca%2F%3E". The
					// data source UUID is appended as it is.
					WebServiceStub.getInstance(getApplicationContext()).formSubmit(
							"form=" + URLEncoder.encode(formXml, "UTF-8") + "&datasource=" + dataSourceUuid);
				}
				// The list is loaded whether or not a form was sent, and always for the last
				// stored property.
				return getTC2Application().getClient().loadDynamicList(
						TC2Application.getStorage().getLastPropertyUuid(), dataSourceUuid);
			} catch (ResponseException e) {
				error = e;
			} catch (UnsupportedEncodingException e) {
				// The encoding error is wrapped as a ResponseException so the same error dialog
				// can show it.
				error = new ResponseException("", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<DynamicPage> pages) {
			dismissProgressDialog();
			// An error takes priority over the pages. A missing or empty list gets its own
			// message.
			if (error != null) {
				showMessageDialog(getResources().getString(R.string.error), error.getSmpkStatusMessage(), DIALOG_ID_FAILED);
			} else if (pages == null || pages.isEmpty()) {
				showMessageDialog("No data", "The list is empty", DIALOG_ID_FAILED);
			} else {
				// The first page is the default. The loop replaces it with the first lobby page it
				// finds.
				DynamicPage first = pages.get(0);
				for (DynamicPage page : pages) {
					if (page.isLobby()) {
						first = page;
						break;
					}
				}
				// This is set before the activity starts, because DynamicPageActivity reads its
				// pages from the application's result list.
				getTC2Application().setAllResultPages(pages);
				Intent intent = new Intent(DynamicListActivity.this, DynamicPageActivity.class);
				intent.putExtra(DynamicPageActivity.EXTRA_PAGE_UUID, first.getPuuid());
				intent.putExtra(DynamicPageActivity.EXTRA_SOURCE_PAGES, DynamicPageActivity.SOURCE_RESULT_LIST);
				startActivity(intent);
				// Finishing means that going back from the page screen skips this loading screen.
				finish();
			}
		}
	}
}
