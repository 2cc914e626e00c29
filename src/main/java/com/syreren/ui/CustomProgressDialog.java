/*
 * A progress dialog with a themed background, an animated loader image, a title and an optional
 * message. Both constructors run initContent, which inflates the layout and keeps the two text
 * views. setTitle and setMessage hide the message while it is empty. onStart and onStop start and
 * stop a timer that keeps starting the loader animation until it is running.
 */
package com.syreren.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomProgressDialog extends Dialog {

	private Timer loaderTimer;
	
	private TextView titleView;
	private TextView messageView;
	
	public CustomProgressDialog(Context context) {
		super(context);
		initContent(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		initContent(context);
	}

	private void initContent(Context context) {
		// A transparent window lets only the inflated view's own background show.
		getWindow().setBackgroundDrawable(DrawableSelector.getTransparent(context));
		View view = View.inflate(context, R.layout.custom_progress_dialog, null);
		view.setBackgroundDrawable(DrawableSelector.getDialogBackground(context));
		setContentView(view);
		
		ImageView loaderView = getLoaderView();
		// The loader drawable must be an AnimationDrawable, because getLoader casts to it.
		loaderView.setImageDrawable(DrawableSelector.getLoader(context));
		
		titleView = (TextView) findViewById(R.id.custom_progress_dialog_title); 
		messageView = (TextView) findViewById(R.id.custom_progress_dialog_message);
		
		// A null color keeps the text colors from the layout.
		Integer color = DrawableSelector.getDialogTextColor(getContext()); 
		if(color != null) {
			titleView.setTextColor(color);
			messageView.setTextColor(color);
		}	
	}
	
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// Only hides an empty message; it never shows it again, that is left to setMessage.
		if("".equals(messageView.getText().toString()) || messageView.getText().toString() == null) {
			messageView.setVisibility(TextView.GONE);
		}
	}
	
	/**
	 * Despite the parameter name this sets the message: null or empty text hides it, anything else
	 * shows it.
	 */
	public void setMessage(CharSequence title) {
		if(title == null || "".equals(title.toString()) || title.toString() == null) {
			
			messageView.setVisibility(TextView.GONE);
		}else {
			messageView.setVisibility(TextView.VISIBLE);
			messageView.setText(title);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		stopLoader();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		startLoader();
	}
	
	protected ImageView getLoaderView() {
		return (ImageView) findViewById(R.id.custom_progress_dialog_loader);
	}
	
	protected AnimationDrawable getLoader() {
		return (AnimationDrawable) getLoaderView().getDrawable();
	}
	
	protected void startLoader() {
		if (getLoaderView() != null) {
			// Cancels any earlier timer so two never run together; a cancelled java.util.Timer
			// cannot be reused, hence the new one.
			stopLoader();		
			loaderTimer = new Timer();
			// First try after 200 ms, then every 1000 ms. The task keeps starting the animation
			// until isRunning reports true, then cancels its own timer. The view is touched on the
			// UI thread.
			loaderTimer.scheduleAtFixedRate(new TimerTask() {			
				@Override
				public void run() {
					getLoaderView().post(new Runnable() {
						@Override
						public void run() {
							if (getLoader().isRunning()) {
								loaderTimer.cancel();
							} else {
								getLoader().start();
							}
						}
					});
				}
			}, 200, 1000);
		}
	}
	
	protected void stopLoader() {
		if (loaderTimer != null) {
			// The field keeps the cancelled timer; startLoader always replaces it.
			loaderTimer.cancel();
		}
	}
	

}
