/*
 * Shows a web registration form in a WebView, reads the entered values back through a JavaScript
 * bridge, and signs the user in with them. onCreate builds the layout and, only when a title extra
 * arrived, configures the WebView and loads a URL made from the url extra or the service base URL,
 * plus property, device type and application id parameters. After each page load, injected script
 * passes the page's username, password, message and button text to the bridge's process method.
 * That method fills and shows a result panel whose button starts LoadAuthDetails, which
 * authenticates, marks one new alert as read, and on success opens the lobby with the returned
 * pages.
 */
package com.syreren.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.lang.AuthenticationDetails;
import com.syreren.model.ResponseException;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.messages.Message;
import com.syreren.model.messages.MessageBox;
import com.syreren.webservice.RequestParam;
import com.syreren.webservice.WebServiceStub;

import java.util.List;

public class RegistrationActivity extends DefaultGeneralActivity {
	/**
	 * Intent extra keys: the title is required for any page to load, while the url is optional and
	 * falls back to the default form address.
	 */
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";

	private WebView webView;

	private String title;
	private String url;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initGUI must run first because it inflates the layout and looks up webView, which
		// updateGUI then configures.
		initGUI();
		// Without a title extra the layout is shown but no page is loaded.
		if (loadExtras()) {
			updateGUI();
		}
	}

	private boolean loadExtras() {
		Intent intent = getIntent();
		title = intent.getStringExtra(EXTRA_TITLE);
		url = intent.getStringExtra(EXTRA_URL);
		// Only the title decides success; a missing url is handled in updateGUI.
		return title != null;
	}

	private void initGUI() {
		setBackButton(HEADER_LEFT_BUTTON);
		setHomeButton(HEADER_RIGHT_BUTTON);

		setContentResource(R.layout.registration);
		getFooter().setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.registration_web);
	}

	private void updateGUI() {
		setTitle(title);

		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is visible to page script as window.HTMLOUT, the name the script injected in
		// onPageFinished calls.
		webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The progress dialog opens on each page start and is dismissed on finish or on a
				// load error.
				showProgressDialog("Loading Registration Form...");
				Log.e("RegistrationActivity", "onPageStarted url: " + url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				Log.e("RegistrationActivity", "onLoadResource url: " + url);
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissProgressDialog();
				Log.e("RegistrationActivity", "onPageFinished url: " + url);
				// Runs after every finished page, so the page must define getUsernameValue,
				// getPasswordValue, getMessageTextValue and getButtonTextValue on window for
				// process to receive values.
				view.loadUrl(
					"javascript:window.HTMLOUT.process(window.getUsernameValue(), window.getPasswordValue(), " +
					"window.getMessageTextValue(), window.getButtonTextValue());");
				super.onPageFinished(view, url);
			}	
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				dismissProgressDialog();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so the page is not shown.
				handler.cancel();
			}
		});
		
		StringBuilder urlBuffer = new StringBuilder();
		// A null, empty or "0" url all select the default registration page under the service URL.
		if (url == null || url.length() == 0 || url.equals("0")) {
			urlBuffer.append(RequestParam.getInstance(getApplicationContext()).getServiceUrl() + "mobileregistration/default.aspx");
		} else {
			urlBuffer.append(url);			
		}
	   	String propertyUuid = getTC2Application().getStorage().getLastPropertyUuid();
	   	// Picks the separator for the extra parameters: ".../default.aspx" gets "?", while a url
	   	// that already has "?a=1" gets "&", giving for example
	   	// ".../default.aspx?propertyuuid=P&devicetype=D&applicationuuid=A".
	   	boolean urlHasQuestionMark = urlBuffer.toString().indexOf("?") > -1 ? true : false;
    	if (urlHasQuestionMark) {
    		urlBuffer.append("&");
    	} else {
    		urlBuffer.append("?");				    			
    	}
    	// propertyuuid is added only when a property was visited; its trailing "&" keeps
    	// devicetype joined correctly, and without it the url reads "...?devicetype=D&...".
    	if (propertyUuid != null) {
           	urlBuffer.append("propertyuuid=" + propertyUuid + "&");
    	}
    	final RequestParam requestParam = RequestParam.getInstance(getApplicationContext());
       	urlBuffer.append("devicetype=" + requestParam.getDeviceType(this) + "&applicationuuid=" + getString(R.string.app_uuid));

       	webView.loadUrl(urlBuffer.toString());
	}

	private void showHomepage(List<DynamicPage> pages) {
    	// The WebView is torn down before leaving, so the form cannot be used again after sign-in.
    	webView.destroy();
		final Intent intent = new Intent(RegistrationActivity.this, LobbyPageActivity.class);
		// The pages are stored on the application object before the lobby activity starts.
		getTC2Application().setAllPropertyPages(pages);
		// REORDER_TO_FRONT brings an existing LobbyPageActivity instance forward instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}


	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
	
	
	//**********************************************************************************************
	// INNER CLASSES
	//**********************************************************************************************

	class MyJavaScriptInterface {

		@SuppressWarnings("unused")
		public void showUsername(String username) {
			// Null or empty input only logs and shows no dialog.
			if ((username == null) || (username.length() == 0)) {
				Log.w("MyJavaScriptInterface", "showUsername");
				return;
			}

			Log.w("MyJavaScriptInterface", "showUsername (" + username + ")");
			new AlertDialog.Builder(RegistrationActivity.this)
				.setTitle("HTML")
				.setMessage("Username: " + username)
				.setPositiveButton(android.R.string.ok, null)
				.setCancelable(false)
				.create()
				.show();
		}

		@SuppressWarnings("unused")
		public void showPassword(String password) {
			if ((password == null) || (password.length() == 0)) {
				Log.w("MyJavaScriptInterface", "showPassword");
				return;
			}

			Log.w("MyJavaScriptInterface", "showPassword");
			new AlertDialog.Builder(RegistrationActivity.this)
				.setTitle("HTML")
				.setMessage("Password: " + password)
				.setPositiveButton(android.R.string.ok, null)
				.setCancelable(false)
				.create()
				.show();
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void process(String username, String password, String message, String button) {
			Log.w("MyJavaScriptInterface", "process");
			if ((username == null) || (password == null)) {
				return;
			}

			// Bridge methods are invoked on a WebView background thread, so dialogs and view
			// changes must be posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new AlertDialog.Builder(RegistrationActivity.this)
						.setTitle("HTML")
						.setMessage("username='" + username + "', message='" + message + "', button='" + button + "'.")
						.setPositiveButton(android.R.string.ok, null)
						.setCancelable(false)
						.create()
						.show();

					// The result panel shows the page's message, and its commit view carries the
					// page's button text and starts sign-in with the captured credentials.
					View resultView = findViewById(R.id.registration_result);
					TextView messageView = (TextView) resultView.findViewById(R.id.registration_message);
					messageView.setText(message);
					TextView commitView = (TextView) resultView.findViewById(R.id.registration_commit);
					commitView.setText(button);
					commitView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A new task is created on each tap because an AsyncTask instance can
							// be executed only once.
							new LoadAuthDetails().execute(username, password);
						}
					});

					resultView.setVisibility(View.VISIBLE);
				}
			});
		}
	}


	/**
	 * Signs in off the UI thread; params are username, then password. A failure is kept in ex and
	 * reported in onPostExecute, where UI work is allowed.
	 */
	private class LoadAuthDetails extends AsyncTask<String, Void, AuthenticationDetails> {
		private ResponseException ex;

		@Override
		protected void onPreExecute() {
			showProgressDialog(getResources().getString(R.string.signin_in));
		}

		@Override
		protected AuthenticationDetails doInBackground(String... params) {
			String username = params[0];
			String password = params[1];
			AuthenticationDetails authDetails = null;
			try {
				// The message lookup runs only if authentication did not throw. If authentication
				// succeeds but the message calls throw, authDetails is non-null and ex is also
				// set.
				authDetails = getTC2Application().getClient().loadAuthenticationDetails(username, password, "", "");

				List<MessageBox> messages = WebServiceStub.getInstance(getApplicationContext()).getMessages();
				CheckForReadMessages(messages);				
			} catch (ResponseException e) {
				ex = e;
			}
			return authDetails;
		}

		@Override
		protected void onPostExecute(AuthenticationDetails authDetails) {
			dismissProgressDialog();

			// A null result without an exception is turned into an "Empty response" error, so both
			// failure kinds reach the same dialog.
			if ((ex == null) && (authDetails == null)) {
				ex = new ResponseException("", "Empty response from server.");
			}

			// A stored exception always wins, even when authDetails came back before a later
			// message call failed.
			if (ex != null) {
				showMessageDialog(getResources().getString(R.string.error), ex.getSmpkStatusMessage());
			} else {
				// The authenticated flag is set before the lobby is opened.
				getTC2Application().setAuthenticated(true);

				showHomepage(authDetails.getPages());
			}
		}
		
		/**
		 * Marks at most one message read per sign-in: the first message with status "new" (any
		 * case) in the first box named "Alerts" that has one. For boxes [Inbox, Alerts{read, new
		 * id 7, new id 9}], only id 7 is read. A null or empty list does nothing.
		 */
		private void CheckForReadMessages(List<MessageBox> messages) throws ResponseException{			
			String msbid = null;
			String mid = null;
			boolean breakouterloop = false;
			
			if(messages != null && (messages.size() > 0)){
				int size = messages.size();				
				for(int i = 0; i < size ; i++){
					MessageBox mb = messages.get(i);
					if(mb.getName().equalsIgnoreCase("Alerts")){
						for(int j = 0 ; j < mb.size();  j++){
							Message m = mb.get(j);
							if(m.getStatus().equalsIgnoreCase("new")){
								msbid = mb.getId();
								mid = m.getId();
								// break leaves only the inner loop, so this flag stops the outer
								// loop too.
								breakouterloop = true;
								break;
							}
						}
					}	
					if(breakouterloop){
						break;
					}
				}								
			}
			if((msbid != null && mid != null)){
				WebServiceStub.getInstance(getApplicationContext()).readMessage(msbid,mid);
			}
		}
	}

}
