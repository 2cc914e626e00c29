/*
 * Builds its whole layout in code: a black FrameLayout holding a VideoView that fills it, with a
 * MediaController anchored to the video. Playback is asked to start as soon as the activity is
 * created, from the URI taken from the intent. The completion listener and the error listener both
 * finish the activity, so the screen never stays on a stopped video.
 */
package com.syreren.ui;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the extra "videoUrl" full screen, with the standard playback controls, and
 * closes when it ends or cannot be played.
 */
public class PlayVideoActivity extends GeneralActivity {

	public static final String EXTRA_VIDEO_URL = "videoUrl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		VideoView videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentView(root);

		MediaController controller = new MediaController(this);
		// The controller is anchored to the video view, so its bar is placed over the video rather
		// than elsewhere in the window.
		controller.setAnchorView(videoView);
		videoView.setMediaController(controller);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				finish();
				// Returning true marks the error as handled, so the player does not go on to call
				// the completion listener and the video view shows no error dialog of its own.
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
		// VideoView accepts start before the video is prepared and begins playback once
		// preparation ends.
		videoView.start();
	}
}
