/*
 * Plays the video at a DynamicMovie's URL, setting looping, playback controls and auto-start from
 * the model's flags in setMovieContent.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syreren.model.dyncontent.DynamicMovie;

public class MyMovieView extends VideoView {

	public MyMovieView(Context context) {
		super(context);
	}
	
	public MyMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMovieContent(DynamicMovie movie) {
		setVideoURI(Uri.parse(movie.getUrl()));
		
		Log.d("MyMovieView", "Movie url: " + movie.getUrl());
		
		if (movie.isRepeat()) {
			setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Rewinding and restarting on completion makes the video loop indefinitely.
					mp.seekTo(0);
					mp.start();
				}
			});
		}
		
		if (movie.isShowControls()) {
			MediaController controller = new MediaController(getContext());
			// Anchoring to this view places the controls over the video.
			controller.setAnchorView(this);
			setMediaController(controller);
		}
		
		if (movie.isAutoPlay()) {
			// Playback is requested right after the URI is set.
			start();
		}
	}
}
