/*
 * Runs the splash stage and starts app loading. Each onStart opens a core session, starts a timed
 * analytics event, and creates and starts a fresh BootLoader that reports back through onProgress,
 * onLoadCompleted and onError. onStop stops and drops that loader. showIntroVideo picks a raw
 * video, sizes the VideoView to fill the screen without distortion, and plays it muted. Subclasses
 * supply updateProgress and may override onVideoPlayCompleted, which is called when the video ends
 * or fails.
 */
package com.syreren.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.BootLoader;
import com.syreren.model.ApplicationDetails;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.core.PwCoreSession;
import com.dorvofen.core.PwLog;

public abstract class StartActivity extends DefaultGeneralActivity implements BootLoader.BootLoaderProgress 
{
	/**
	 * Dialog id passed with both error dialogs in onError.
	 */
	protected static final int DIALOG_ID_EXIT					= 1;
	
	private static final String TAG = "StartActivity";

	private BootLoader mBootLoader = null;

	protected TC2Application app;
	private ApplicationDetails appDetails;
	
 
    /**
     * Called with true once per BootLoader progress report and once when the video completes
     * normally.
     */
    protected abstract void updateProgress(boolean increment);

	@Override
	protected void onStart() 
	{
		super.onStart();
		Log.d(TAG, "####START APP ->Start Activity");
		
		PwCoreSession.getInstance().activityStartSession(this);
		// TODO: These event names should be represented by constants.
        PwAnalyticsModule.startTimedEvent(TC2Application.getAppContext(), "App Session Time");
		
		// A new loader is built on every start, so returning from the background restarts loading
		// from scratch.
		mBootLoader = new BootLoader((TC2Application)getApplication(), this);
		mBootLoader.start();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		// Relies on onStart having run first; mBootLoader is null until then.
		mBootLoader.stop();
		mBootLoader = null;
	}
	
	/**
	 * Empty hook with no behaviour here.
	 */
	public void loadData()
	{
	};
	
	public void showIntroVideo(VideoView mSplashVideoView, int videoDensity)
	{	
		int videoRef;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		
		// A positive argument is used directly as the raw resource id; zero or less falls back to
		// a density-based choice.
		if(videoDensity > 0)
		{
			videoRef = videoDensity;
		}
		else
		{
			videoRef = R.raw.splash_xhdpi; // set default video resource
			if (metrics!=null)
			{
				// Medium, high and extra-high densities and any other value use the xhdpi video;
				// only extra-extra-high uses xxhdpi.
				switch (metrics.densityDpi)
				{
					case DisplayMetrics.DENSITY_MEDIUM:
					case DisplayMetrics.DENSITY_HIGH:
						videoRef = R.raw.splash_xhdpi;
						break;
						
					case DisplayMetrics.DENSITY_XHIGH:
						videoRef = R.raw.splash_xhdpi;
						break;
						
					case DisplayMetrics.DENSITY_XXHIGH:
						videoRef = R.raw.splash_xxhdpi;
						break;
						
					default:
						videoRef = R.raw.splash_xhdpi;
						break;
				}
			}
		}
		
		try
		{
			// This player exists only to read the video's size and is released at once; if create
			// fails and returns null, the resulting exception is caught below, the layout is left
			// unchanged, and playback is still attempted.
			final MediaPlayer mp = MediaPlayer.create(this, videoRef);
			float videoProportion = (float) mp.getVideoHeight() / (float) mp.getVideoWidth();
			mp.release();
			
			PwLog.d(TAG, "Video proportions = " + videoProportion);
			
			int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
			float screenProportion = (float) screenHeight / (float) screenWidth;

			android.view.ViewGroup.LayoutParams lp = mSplashVideoView.getLayoutParams();

			// Scales to cover the screen and centres the overflow: a 1280x720 video (0.5625) on a
			// 1080x1920 screen (1.778) gets height 1920, width 1920/0.5625 = 3413, and
			// translationX (1080-3413)/2 = -1166, cropping both sides. A taller video fits the
			// width and is shifted vertically instead.
			if (videoProportion < screenProportion)
			{
				lp.height = screenHeight;
				lp.width = (int) ((float) screenHeight / videoProportion);
				mSplashVideoView.setTranslationX((screenWidth - lp.width) / 2);
			} 
			else
			{
				lp.width = screenWidth;
				lp.height = (int) ((float) screenWidth * videoProportion);
				mSplashVideoView.setTranslationY((screenHeight - lp.height) / 2);
			}
			mSplashVideoView.setLayoutParams(lp);
		}
		catch (Exception e)
		{
			PwLog.e(TAG, "Exception changing video dimensions", e);
		}
		
		// Builds an android.resource URI from the package name and the numeric resource id.
		String uriPath = "android.resource://" + getPackageName() + "/" + videoRef;
		mSplashVideoView.setVideoURI(Uri.parse(uriPath));
		mSplashVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				// Returning true marks the error as handled, so the completion listener does not
				// also run; onVideoPlayCompleted is called once, without a progress step.
				mp.setOnErrorListener(new MediaPlayer.OnErrorListener()
				{
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra)
					{
						onVideoPlayCompleted();
						return true;
					}
				});
				// Mute video
				mp.setVolume(0, 0);
				mp.setLooping(false);
			}
		});
		
		mSplashVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				updateProgress(true);
				onVideoPlayCompleted();
				
			}
		});
		mSplashVideoView.start();
	}

	/**
	 * Override this method to perform an action when the splash video has been played to completion.
	 */
	protected void onVideoPlayCompleted() {}

	@Override
	public void onProgress(int progress) 
	{
		PwLog.d(TAG, "On progress "+progress);
		// The reported value is only logged; each report advances the progress display by one
		// step.
		updateProgress(true);
		
	}

	@Override
	public void onLoadCompleted(String propertyUuid) 
	{
		// Before the EULA is accepted, or with no language stored (as after Clear Cache), the splash
		// leads to the language and EULA screens instead.
		if (!TC2Application.getStorage().isEulaAccepted() || (TC2Application.getStorage().getLanguage().equals("")
				&& getString(R.string.language_selector).equalsIgnoreCase("true"))) {
			// Returning here leaves the activity in place and opens no lobby.
			return;
		}
		Intent nextIntent = new Intent(this, LobbyPageActivity.class);
		// Brings an existing lobby instance to the front instead of stacking a second one.
		nextIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		nextIntent.putExtra("propertyUuid", propertyUuid);
		startActivity(nextIntent);
	}

	@Override
	public void onError(Exception ex) 
	{
		// Only the dialog title differs between the offline case and other failures; both show the
		// exception's message.
		if(isAirplaneModeOn(TC2Application.getAppContext()) || hasDisableOtherConnectivity(TC2Application.getAppContext()))
		{
			showMessageDialog(getResources().getString(R.string.internet_offline), ex.getMessage(), DIALOG_ID_EXIT);
		}
		else
		{
			showMessageDialog(getResources().getString(R.string.error), ex.getMessage(), DIALOG_ID_EXIT);
		}
	}
}
