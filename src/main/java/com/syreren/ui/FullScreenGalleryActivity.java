/*
 * Shows a gallery passed in as a parcelable extra over the whole screen, on a black background
 * with the action bar hidden. The first image shown is the requested index, or the first image
 * when that index is out of range. The screen closes straight away when the gallery has no images.
 */
package com.syreren.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.syreren.model.dyncontent.DynamicGallery;
import com.syreren.ui.tools.BigImageGallery;

/**
 * A gallery (extra "gallery") over the whole screen, starting at the image "current_image"; a
 * swipe shows the next or the previous image.
 */
public class FullScreenGalleryActivity extends GeneralActivity {

	public static final String EXTRA_GALLERY = "gallery";
	public static final String EXTRA_CURRENT_IMAGE = "current_image";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();

		DynamicGallery gallery = getIntent().getParcelableExtra(EXTRA_GALLERY);
		final BigImageGallery imageGallery = new BigImageGallery(this);
		imageGallery.setBackgroundColor(Color.BLACK);
		// The content view is set before the check, so even a screen that closes at once shows
		// black rather than an empty window.
		setContentView(imageGallery);
		if (gallery == null || gallery.getImageList() == null || gallery.getImageList().isEmpty()) {
			finish();
			return;
		}
		imageGallery.setDataModel(gallery);
		int current = getIntent().getIntExtra(EXTRA_CURRENT_IMAGE, 0);
		// An index outside the list falls back to the first image: with 3 images, 5 or -1 both
		// give 0.
		imageGallery.setCurrentImage(current >= 0 && current < gallery.getImageList().size() ? current : 0);
		imageGallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch goes to the slide detector. Returning true consumes the touch, so
				// the gallery's own touch handling does not see it.
				imageGallery.getSlideDetector().onTouchEvent(event);
				return true;
			}
		});
	}
}
