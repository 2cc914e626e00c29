/*
 * Loads the user's message boxes on a background task and lists them in one ListView, whose
 * adapter and click listener are swapped as the user moves between the box list and a single box's
 * messages. LoadMessagesTask fills the shared boxes field off the UI thread; its onPostExecute
 * then chooses between an error dialog, an empty notice, a single box or the box list. The
 * showingBox flag links these views to the back key, so back steps out of a box before it leaves
 * the screen. Opening a message starts a separate mark-read request and then launches the web
 * viewer.
 */
package com.syreren.ui.messages;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.ResponseException;
import com.syreren.model.messages.Message;
import com.syreren.model.messages.MessageBox;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.ModalWebViewActivity;
import com.syreren.ui.adapter.MessagesAdapter;
import com.syreren.webservice.WebServiceStub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's message boxes, loaded from the server. With one box its messages show at once,
 * otherwise the boxes are listed first. A message is marked read and opened in the message viewer
 * page. Back from a box's messages returns to the boxes. Dialog id 5 closes the screen.
 */
public class MessagesMainActivity extends DefaultGeneralActivity {

	/**
	 * Passed as the dialog id whenever loading fails or finds nothing, so onDialogFinished can
	 * tell these dialogs apart and finish the screen.
	 */
	private static final int DIALOG_ID_CLOSE = 5;

	private ListView listView;
	private List<MessageBox> boxes;
	/**
	 * True only while a box's messages are shown and there is a box list to return to; onKeyDown
	 * reads it to decide what back does.
	 */
	private boolean showingBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.vendor_list);
		setDefaultHeader("Messages", true, true);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		listView = (ListView) getContent();
		// Loading starts right after the list view is bound, because every later step uses
		// listView and boxes.
		new LoadMessagesTask().execute();
	}

	private void showBoxes() {
		showingBox = false;
		setTitle("Messages");
		List<String> names = new ArrayList<String>();
		for (MessageBox box : boxes) {
			// Each row shows the box name and its message count, e.g. "Inbox (3)"; row positions
			// match indexes in boxes, which the click handler relies on.
			names.add(box.getName() + " (" + box.size() + ")");
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBox(boxes.get(position));
			}
		});
	}

	private void showBox(final MessageBox box) {
		// With a single box there is no list to go back to, so the flag stays false and back
		// leaves the screen.
		showingBox = boxes.size() > 1;
		setTitle(box.getName());
		final MessagesAdapter adapter = new MessagesAdapter(this, box);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter, not boxes, resolves the position, because the rows here are the
				// box's messages.
				open(box, adapter.getItem(position));
			}
		});
	}

	/**
	 * Marks the message read in the background and shows it in the viewer page; the message's text
	 * names the communication to view.
	 */
	private void open(final MessageBox box, final Message message) {
		// The mark-read request runs on its own and nothing waits for it, so the viewer opens even
		// if the request is still running or fails.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					WebServiceStub.getInstance(getApplicationContext()).readMessage(box.getId(), message.getId());
				} catch (ResponseException e) {
					// Still shown; it stays unread on the server.
				}
				return null;
			}
		}.execute();
		try {
			// Both query values are URL-encoded; the message text is sent as the communication's
			// identifier together with the stored language.
			String url = WebServiceStub.requestParams.getServiceUrl() + "Messages/MessageViewer.aspx?masscommuuid="
					+ URLEncoder.encode(message.getText(), "UTF-8") + "&lang="
					+ URLEncoder.encode(TC2Application.getStorage().getLanguage(), "UTF-8");
			Intent intent = new Intent(this, ModalWebViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(ModalWebViewActivity.EXTRA_URL, url);
			startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java platforms, so this exception is not expected in
			// practice.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when showingBox is set; in every other case it falls through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && showingBox) {
			showBoxes();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDialogFinished(DialogInterface dialog, int which) {
		if (dialogId == DIALOG_ID_CLOSE) {
			finish();
		} else {
			super.onDialogFinished(dialog, which);
		}
	}

	private class LoadMessagesTask extends AsyncTask<Void, Void, ResponseException> {

		@Override
		protected void onPreExecute() {
			showProgressDialog(getResources().getString(R.string.please_wait));
		}

		@Override
		protected ResponseException doInBackground(Void... params) {
			try {
				// Assigned on the background thread and read in onPostExecute, which AsyncTask
				// runs after doInBackground has finished.
				boxes = WebServiceStub.getInstance(getApplicationContext()).getMessages();
				return null;
			} catch (ResponseException e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(ResponseException e) {
			dismissProgressDialog();
			// The order matters: an error takes precedence, then a null or empty result, then the
			// one-box shortcut.
			if (e != null) {
				showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage(), DIALOG_ID_CLOSE);
			} else if (boxes == null || boxes.isEmpty()) {
				showMessageDialog("No data", "No messages", DIALOG_ID_CLOSE);
			} else if (boxes.size() == 1) {
				showBox(boxes.get(0));
			} else {
				showBoxes();
			}
		}
	}
}
