/*
 * Composite gallery made of a thumbnail strip and a large BigImageGallery found among this
 * layout's inflated children, plus slideshow and full-screen buttons. Order matters: setDataModel
 * locates the children and hands the model to the big view, setActivityContext then attaches the
 * thumbnail adapter whose taps move the big view, and resize rebuilds that adapter using the
 * stored activity. The slideshow Timer advances the big view every 3 seconds on the UI thread and
 * keeps the strip's selection in step; detaching from the window stops it. Full screen opens
 * FullScreenGalleryActivity with the model and the selected index.
 */
package com.syreren.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicGallery;
import com.syreren.model.dyncontent.DynamicGalleryImage;
import com.syreren.ui.FullScreenGalleryActivity;
import com.syreren.ui.utils.RelationSizeUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyGalleryView extends LinearLayout implements
		CustomView<DynamicGallery>, View.OnClickListener {
	private BigImageGallery bigImageGallery;
	private Gallery galleryView;
	private Activity activity;
	private Timer slideTimer;

	private DynamicGallery dataModel;

	public MyGalleryView(Context context) {
		super(context);
	}

	public MyGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDataModel(DynamicGallery model) {
		dataModel = model;

		initView();
	}

	@Override
	public DynamicGallery getDataModel() {
		return dataModel;
	}

	private void initView() {
		// findViewById only finds these ids once the children are inflated, so the layout must be
		// inflated before setDataModel is called.
		bigImageGallery = (BigImageGallery) findViewById(R.id.big_image_gallery);

		bigImageGallery.setDataModel(dataModel);

		galleryView = (Gallery) this.findViewById(R.id.gallery_list);
		galleryView.setBackgroundColor(0xFF0000FF);

		bigImageGallery.setBackgroundColor(0xFFFFFF00);

		// Configure buttons
		findViewById(R.id.button_slideshow).setOnClickListener(this);
		findViewById(R.id.button_full_screen).setOnClickListener(this);
	}

	public void setActivityContext(Activity activity) {
		this.activity = activity;

		GalleryAdapter galleryAdapter = new GalleryAdapter(
				dataModel.getImageList(), activity);

		this.galleryView.setAdapter(galleryAdapter);
		this.galleryView.setOnItemClickListener(galleryAdapter);
	}

	@Override
	public void resize(int totalAvailableWidth, int totalAvailableHeight) {
		// Relies on setActivityContext having stored the activity, since the new adapter reads
		// styled attributes from it.
		galleryView.setAdapter(new GalleryAdapter(dataModel.getImageList(),
				activity));

		RelationSizeUtils sizeUtils = new RelationSizeUtils(
				totalAvailableWidth, totalAvailableHeight);

		// Model width and height are converted relative to the space offered before becoming fixed
		// layout params.
		int myWidth = sizeUtils.getAbsoluteSize(dataModel.getWidth(),
				RelationSizeUtils.Orientation.HORIZONTAL);

		int myHeight = sizeUtils.getAbsoluteSize(dataModel.getHeight(),
				RelationSizeUtils.Orientation.VERTICAL);

		this.setLayoutParams(new LinearLayout.LayoutParams(myWidth, myHeight));
	}

	@Override
	protected void onDetachedFromWindow() {
		// A running slideshow is cancelled and its label reset, since a Timer keeps its own thread
		// running after the view leaves the window.
		if (slideTimer != null) {
			slideTimer.cancel();
			slideTimer = null;
			((Button) findViewById(R.id.button_slideshow)).setText(activity.getString(R.string.slideshow));
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_slideshow) {
			final String labelSlideshow = activity.getString(R.string.slideshow);
			final String labelStop = activity.getString(R.string.stop);
			final Button buttonSlideshow = (Button) v;

			// The button's current label is the slideshow state: the slideshow label starts it and
			// the stop label stops it, so the two strings must differ.
			if (buttonSlideshow.getText().equals(labelSlideshow)) {
				slideTimer = new Timer();
                TimerTask timerTask = new TimerTask() {
                	
					@Override
					public void run() {
						// TimerTask runs on the Timer's background thread, so the view updates are
						// posted to the UI thread.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								bigImageGallery.showNextImage();
								galleryView.setSelection(bigImageGallery.getCurrentImage());
							}
						});
					}
				};
				
				// A delay of 0 advances at once, then every 3000 ms.
				slideTimer.schedule(timerTask, 0, 3000);
				buttonSlideshow.setText(labelStop);
			}
			else if (buttonSlideshow.getText().equals(labelStop)) {
				slideTimer.cancel();
                buttonSlideshow.setText(labelSlideshow);
                slideTimer = null;
		}
		}
		else if (v.getId() == R.id.button_full_screen) {
			// Gallery reports AdapterView.INVALID_POSITION (-1) when nothing is selected, and that
			// value is passed on as is.
			int selectedImage = galleryView.getSelectedItemPosition();
			Intent galleryIntent = new Intent(getContext(), FullScreenGalleryActivity.class);
			
			galleryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			galleryIntent.putExtra("gallery", dataModel);
			galleryIntent.putExtra("current_image", selectedImage);
			getContext().startActivity(galleryIntent);						
		}
	}

	private class GalleryAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private List<DynamicGalleryImage> imageList;
		private int galleryItemBackground;
		private Activity activity;
		private int heightStrip;

		@SuppressWarnings("deprecation")
		public GalleryAdapter(List<DynamicGalleryImage> imageList,
				Activity activity) {

			this.imageList = imageList;
			this.activity = activity;
			// The theme's gallery item background is resolved once per adapter, falls back to 0
			// when absent, and the TypedArray is recycled right after.
			TypedArray attr = activity.obtainStyledAttributes(R.styleable.StyleGallery);
			galleryItemBackground = attr.getResourceId(R.styleable.StyleGallery_android_galleryItemBackground,0);
			attr.recycle();
			
		}

		public int getCount() {
			return imageList.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			DynamicGalleryImage imageData = imageList.get(position);

			// Thumbnails are a fixed 150 by 100 px and FIT_XY stretches each image to fill it,
			// ignoring its aspect ratio.
			int width = 150, height = 100;

			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(new Gallery.LayoutParams(width, height));

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(galleryItemBackground);

			if (imageData.getImageUrl() != null) {
				TC2Application.imageLoader.push(
						imageData.getImageUrl(), imageView);
			}

			return imageView;
		}

		/**
		 * Taps on a thumbnail move the big gallery to the same index, so both lists must share one
		 * image order.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View imageView,
				int position, long id) {

			// Show the tapped thumbnail in the large gallery
			bigImageGallery.setCurrentImage(position);
		}
	}
}
