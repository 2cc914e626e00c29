/*
 * Shows a URL from the starting intent, but first routes some URLs elsewhere. onCreate sets the
 * layout and header, then calls updateGUI, which checks the URL in a fixed order. One fixed store
 * link is swapped for a store listing. HTTP YouTube watch links and youtu.be links go to a
 * vnd.youtube URI, and URLs ending in ".pdf" go to ACTION_VIEW. Everything else loads in the
 * WebView with zoom and wide viewport enabled. onClick drives the WebView from the toolbar
 * buttons, and onStop uses the page UUID that updateGUI stored.
 */
package com.syreren.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syreren.R;
import com.syreren.utils.ScalingUtils;

/**
 * Shows a URL in a WebView, or hands it to another app for YouTube links and PDFs. When a page
 * UUID was passed, it reopens that dynamic page when it closes.
 */
public class ModalWebViewActivity extends DefaultGeneralActivity implements View.OnClickListener {
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_PAGE_UUID = "puuid";
	private static final String LOG_TAG = ModalWebViewActivity.class.getSimpleName();
	private static final String YOUTUBE_PREF1 = "^http://(www\\.)?youtube.+";
	private static final String YOUTUBE_PREF2 = "^http://(www\\.)?youtu\\.be/.+";
	private static final String PDF_SUFFIX = ".pdf";
	/**
	 * Cast from getContent() in onCreate; updateGUI and onClick both need it set first.
	 */
	private WebView webView;
	/**
	 * Read in updateGUI before any routing returns, so onStop can reopen the page even after the
	 * URL went to another app.
	 */
	private String mPuuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentResource(R.layout.web_view);
		// Most callers (messages, web links, maps) send no title.
		if (getIntent().getStringExtra("title") != null) {
			setPageHeaderText(getIntent().getStringExtra("title"));
		}
		// The layout's content view must be a WebView, or this cast fails.
		this.webView = (WebView)getContent();
		updateGUI();
	}
	
    private void updateGUI() {
        // The intent must carry EXTRA_URL; a null value throws on the first equals call.
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url.equals("https://itunes.apple.com/us/app/wwe/id551798799?mt=8")) {
     	   //  redirect to google play:
     	   Intent i = new Intent(Intent.ACTION_VIEW);
           url = "https://play.google.com/store/apps/details?id=com.obrarel.universe";
     	   i.setData(Uri.parse(url));
     	   startActivity(i);
     	   finish();
        }
        mPuuid = getIntent().getStringExtra(EXTRA_PAGE_UUID);
        Log.d(LOG_TAG, "URL: " + url);
        
        
        // first let's check for youtube links:
        try {
        	if (url.matches(YOUTUBE_PREF1)) {
	            String[] urlStrings = url.split("\\?");
	            String videoId = null;
	            String [] urlParams = urlStrings[1].split("&");
	            for (String param : urlParams) {
	                if (param.startsWith("v=")) {
	                    videoId = param.substring(2);
                        Log.d(LOG_TAG, "Find youtube with videoID: " + videoId);
                        break;
	                }
	            }
	            // With no v= parameter the URL is not handed off and continues to the checks
	            // below.
	            if (videoId != null) {
	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
	                startActivity(intent);
	                finish();
	                return;
		        }
        	}
        	if (url.matches(YOUTUBE_PREF2)) {
	            String[] urlStrings = url.split("youtu.be/");
	            String videoId = urlStrings[1].split("[?&]")[0];
                Log.d(LOG_TAG, "Find youtu.be/ with videoID: " + videoId);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
                startActivity(intent);
                finish();
                return;
	        }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
                
        // check for extension
        if (url.endsWith(PDF_SUFFIX)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            finish();
            return;
        }
        else {        
	        WebSettings webSettings = webView.getSettings();  
	        webSettings.setBuiltInZoomControls(true);  
	        webSettings.setSupportZoom(true); 
	        webSettings.setUseWideViewPort(true);
	        webSettings.setLoadWithOverviewMode(true);
	        webSettings.setDomStorageEnabled(true);
	        
	        // ScalingUtils derives the scale from the WebView's current width, and the result is
	        // applied below as the initial zoom.
	        int webViewScale = ScalingUtils.getWebViewScale(webView.getWidth());
	
	        webView.setPadding(0, 0, 0, 0);
	        webView.setInitialScale(webViewScale);
	        webView.loadUrl(url);
	        // A plain WebViewClient makes followed links load inside this WebView rather than in a
	        // separate browser.
	        webView.setWebViewClient(new WebViewClient());
        }
    }

    /**
     * Handles four button ids from the layout; clicks from any other view do nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.button_back) {
            webView.goBack();
        }
        else if (view.getId() == R.id.button_next) {
            webView.goForward();
        }
        else if (view.getId() == R.id.button_refresh) {
            webView.reload();
        }
        else if (view.getId() == R.id.button_close) {
            finish();
        }
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// This runs when the page closes (back, or handing the URL to another app), not when the
    	// app is left. CLEAR_TOP closes anything above an existing DynamicPageActivity.
    	if (isFinishing() && mPuuid != null && mPuuid.length() > 0) {
        	Intent intent = new Intent(this, DynamicPageActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        	intent.putExtra(EXTRA_PAGE_UUID, mPuuid);
        	startActivity(intent);
    	}
    }
}
