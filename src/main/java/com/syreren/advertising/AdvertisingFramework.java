/*
 * Wraps the advertising library in one shared instance that shows banners and interstitials on the
 * activity most recently passed to getInstance. Each show call first rolls a random percentage
 * read from a string resource. It then starts a library session for that activity, builds a
 * request for a zone id from resources and loads the ad. Listener callbacks end the session when
 * the ad closes, fails or leaves the app. setRootView must be called before showBanner, because
 * the banner is attached to that root view.
 */
package com.syreren.advertising;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syreren.R;
import com.syreren.utils.ScalingUtils;
import com.dorvofen.advertising.PwAdRequest;
import com.dorvofen.advertising.PwAdvertisingModule;
import com.dorvofen.advertising.PwBannerAdView;
import com.dorvofen.advertising.PwInterstitialAd;
import com.dorvofen.core.PwCoreSession;
import com.dorvofen.core.PwLog;

import java.util.Random;

/**
 * Process-wide singleton around the Pw advertising module. The ad session is tied to the activity
 * given on the latest getInstance call.
 */
public class AdvertisingFramework {

	private static AdvertisingFramework INSTANCE = null;
	
	/**
	 * Also used as the view tag that marks the banner container inside the root view.
	 */
	private static final String TAG = "AdvertisingSample";
	private ViewGroup rootView;
	/**
	 * Replaced on every getInstance call, so onStart and onStop act on whichever activity is
	 * current when they run. For a callback, that may be a later activity than the one that
	 * started the session.
	 */
	private Activity mActivity;
	
	/**
	 * Creating the instance installs the advertising module; each ad starts its own session.
	 */
	private AdvertisingFramework(Activity mActivity) {
		this.mActivity = mActivity;
		 PwLog.setShowLog(true);
	     PwCoreSession.getInstance().installModules(PwAdvertisingModule.getInstance());
	}
	
	/**
	 * The first call creates the instance, and each call makes its activity the current one.
	 */
	public static AdvertisingFramework getInstance(Activity mActivity)
	{
		if(INSTANCE == null)
		{
			INSTANCE = new AdvertisingFramework(mActivity);
		}
		else
		{
			INSTANCE.mActivity = mActivity;
		}
		return INSTANCE;
	}

	public void setRootView(ViewGroup rootView) {
		this.rootView = rootView;
	}
	
	public ViewGroup getRootView() {
		return rootView;
	}
	
	
	protected void onStart() {
		PwCoreSession.getInstance().activityStartSession(mActivity);
	}

	protected void onStop() {
		PwCoreSession.getInstance().activityStopSession(mActivity);
	}
	
	
	/**
	 * Parses frequency as a percentage chance of showing an ad; a non-numeric value throws
	 * NumberFormatException. Only 1 to 100 can pass, because nextInt(100) gives 0 to 99 and
	 * numbers below freq win. So "30" wins on 30 of the 100 outcomes and "100" always wins, while
	 * "0" or "150" never does.
	 */
	private boolean adDisplayFrecuency(String frequency)
	{
		boolean result = false;
		int freq = Integer.parseInt(frequency);
		int MAX = 100;
		int MIN = 0;
		if(freq > MIN && freq <= MAX)
		{
			Random r = new Random();
			int numRand =  r.nextInt(MAX);
			Log.d(TAG, "Random: " + numRand);
			if(numRand < freq)
			{
				result = true;
			}
		}
		return result;		
	}
	
	
	public void showBanner()
	{
		// One banner a page: a page that shows again keeps the banner it has.
		if(getRootView().findViewWithTag(TAG) == null && adDisplayFrecuency(mActivity.getResources().getString(R.string.banner_display_freq)))
		{
			// The session starts only after both the tag check and the roll pass, so a page that
			// keeps its banner or loses the roll starts no session.
			onStart();
			PwBannerAdView bannerAdView = new PwBannerAdView(mActivity);
			final RelativeLayout layoutBanner = new RelativeLayout(mActivity);
			// This tag is what the findViewWithTag check looks for on later calls.
			layoutBanner.setTag(TAG);
			layoutBanner.setBackgroundColor(Color.BLACK);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The container sits at the bottom centre of the root view, and the banner is centred
			// inside it.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams paramsBanner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsBanner.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutBanner.addView(bannerAdView, paramsBanner);
			
			getRootView().addView(layoutBanner, params);
	        
	        // Setting this too low can result in unnecessary load to your device or the Dorvofen servers.
	        // Setting the interval to zero will disable automatic reloads.
	        bannerAdView.setAdUpdateInterval(30);
	        // Test mode is off, so live ads are requested for the zone named in resources.
	        PwAdRequest request = PwAdvertisingModule.get().getAdRequestBuilder(mActivity.getResources().getString(R.string.banner_zone_id)).setTestMode(false).getPwAdRequest();
	       	        	        
	        bannerAdView.setListener(new PwBannerAdView.BannerAdListener() {
				
				@Override
				public void onReceiveBannerAd(PwBannerAdView ad) {
					 Log.d(TAG, "Banner onReceiveBannerAd");
					 //Add close button
					 if (mActivity.getResources().getString(R.string.is_banner_dismissable).equalsIgnoreCase("true"))
						{
							// The close button is added only when the is_banner_dismissable
							// resource reads true in any letter case. Its side is 25 times the
							// button scale from ScalingUtils.
							Button btn = new Button(mActivity);
							btn.setBackgroundResource(R.drawable.ad_close);
							RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams((int)(25.0*ScalingUtils.getButtonScale()), (int)(25.0*ScalingUtils.getButtonScale()));
							paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							paramsBtn.addRule(RelativeLayout.CENTER_VERTICAL);
							layoutBanner.addView(btn, paramsBtn);
							btn.setOnClickListener(new View.OnClickListener() {							
								public void onClick(View v) {
									// Removing the container lets the next showBanner on this root
									// view place a new banner.
									getRootView().removeView(layoutBanner);
									onStop();
								}
							});
						}	 
				}
				
				@Override
				public void onBannerAdFullscreen(PwBannerAdView ad) {
					Log.d(TAG, "Banner onBannerAdFullscreen");				
				}
				
				@Override
				public void onBannerAdError(PwBannerAdView ad, String errorMsg) {
					Log.d(TAG, "Banner onBannerAdError: " + errorMsg);
					// Each ending callback closes the session started in showBanner;
					// onBannerAdFullscreen only logs.
					onStop();
				}

				@Override
				public void onBannerAdDismissFullscreen(PwBannerAdView ad) {
					Log.d(TAG, "Banner onBannerAdDismissFullscreen");	
					onStop();
				}

				@Override
				public void onBannerAdLeaveApplication(PwBannerAdView ad) {
					Log.d(TAG, "Banner onBannerAdLeaveApplication");	
					onStop();
				}
			});
	        
	        bannerAdView.startRequestingAds(request);
		}		
		
	}
	
	public void showInterstitial()
	{	
		if(adDisplayFrecuency(mActivity.getResources().getString(R.string.fullpage_display_freq)))
		{
			onStart();
			// Interstitials have no once-per-page check, so every call that wins the roll loads a
			// new one.
			PwAdRequest request = PwAdvertisingModule.get().getAdRequestBuilder(mActivity.getResources().getString(R.string.intrs_zone_id)).setTestMode(false).getPwAdRequest();
			PwInterstitialAd interstitialAd = PwAdvertisingModule.get().getInterstitialAd(mActivity, request);
			
			interstitialAd.setListener(new PwInterstitialAd.PwInterstitialAdListener() {
				@Override
				public void interstitialDidLoad(PwInterstitialAd ad) {
					Log.d(TAG, "Interstitial Did Load");
					// Ad is ready for display; show immediately.
					ad.show();
				}

				@Override
				public void interstitialDidClose(PwInterstitialAd ad) {
					Log.d(TAG, "Interstitial Did Close");
					onStop();
				}

				@Override
				public void interstitialDidFail(PwInterstitialAd ad, String error) {
					Log.d(TAG, "Interstitial Did Fail: " + error);
					onStop();
				}
			
				@Override
				public void interstitialActionWillLeaveApplication(PwInterstitialAd ad) {
					Log.d(TAG, "Interstitial Will Leave App");
					onStop();
				}
			});
			// The ad is shown from interstitialDidLoad once loading finishes, not here.
			interstitialAd.load();
		}		
		
	}	
	
	
	
}
