/*
 * Builds a button whose size, text color, alignment and background come from a DynamicButton
 * model. setDataModel sizes the view from the model and, when an image URL is present, loads the
 * normal image through TC2Application.imageLoader; if a selected-image URL also exists, a second
 * Target is created inside the first callback, and when both bitmaps arrive createCustomBackground
 * merges them into one state-dependent drawable. Without an image URL the shared DrawableSelector
 * style is applied instead. resize reads dynModel to scale the model's size against the space
 * offered, so setDataModel must run first.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.utils.CustomViewStyle;
import com.syreren.ui.utils.RelationSizeUtils;
import com.dorvofen.core.PwLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MyButton extends Button implements CustomView<DynamicButton> {
	public Context context = null;
	private DynamicButton dynModel;
	public String clickOrigin;
	/**
	 * Holds the Target of the load in progress, because Picasso keeps only weak references to
	 * targets and one held by a local alone could be collected before its callback runs; it is
	 * swapped for the selected-image Target and set to null whenever a load ends.
	 */
	private Target mTarget;

	public MyButton(Context context) {
		super(context);
		this.context = context;

		// isInEditMode is true inside the layout editor, where the DrawableSelector styling is
		// skipped.
		if (!isInEditMode()) {
			DrawableSelector.applyButtonStyle(this);
		}

		clickOrigin = "Custom";
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			DrawableSelector.applyButtonStyle(this);
		}
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			DrawableSelector.applyButtonStyle(this);
		}
	}

	public void setClickOrigin(String s) {
		clickOrigin = s;
	}

	@Override
	public void setDataModel(final DynamicButton buttonModel) {
		dynModel = buttonModel;

		// Width and height from the model are used as raw pixel values here; resize later replaces
		// them with sizes scaled to the parent's space.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonModel.getWidth(), buttonModel.getHeight());

		// A null or empty origin in the model becomes "Custom", the same default the first
		// constructor gives the view's own clickOrigin field.
		if (buttonModel.getClickOrigin() == null || buttonModel.getClickOrigin().isEmpty()) {
			dynModel.setClickOrigin("Custom");
		} else {
			dynModel.setClickOrigin(buttonModel.getClickOrigin());
		}
		this.setLayoutParams(lp);

		final String enabledImageUrl = buttonModel.getImageUrl();
		final String selectedImageUrl = buttonModel.getSelectedImageUrl();

		// Only override the background if there is an image URL
		// else the style will be applied
		if ((enabledImageUrl != null) && (enabledImageUrl.length() > 0)) {
			mTarget = new Target() {

				@Override
				public void onPrepareLoad(Drawable arg0) {
				}

				@Override
				public void onBitmapLoaded(final Bitmap enabledBitmap,
						Picasso.LoadedFrom from) {
					PwLog.d("MyButton", "Bitmap load completed for " + enabledImageUrl + " from " + from.toString());

					// The enabled-image load is over, so its Target is released before deciding
					// whether a second load is needed.
					mTarget = null;

					if ((selectedImageUrl != null) && !(selectedImageUrl
							.isEmpty())) {
						mTarget = new Target() {

							@Override
							public void onPrepareLoad(Drawable arg0) {
							}

							@Override
							public void onBitmapLoaded(Bitmap selectedBitmap,
									Picasso.LoadedFrom from) {
								// Only here are both bitmaps available: enabledBitmap is captured
								// from the enclosing callback and selectedBitmap has just arrived.
								StateListDrawable background =
										createCustomBackground(
												enabledBitmap, selectedBitmap);
								MyButton.this.setBackgroundDrawable(background);

								mTarget = null;
							}

							@Override
							public void onBitmapFailed(Drawable arg0) {
								PwLog.e("MyButton",
										"Bitmap load failed for " +
										selectedImageUrl);

								// When the selected image fails, the already loaded enabled image
								// still becomes the background for every state.
								if (enabledBitmap != null) {
									// Only the enabled image could be loaded, so use it
									MyButton.this.setBackgroundDrawable(new BitmapDrawable(
											getResources(), enabledBitmap));
								}

								mTarget = null;
							}
						};

						TC2Application.imageLoader.push(selectedImageUrl,
								mTarget);
					} else {
						// Only the enabled image is set, so use it as the background for all states
						if (enabledBitmap != null) {
							MyButton.this.setBackgroundDrawable(new BitmapDrawable(
									getResources(), enabledBitmap));
						}
					}
				}

				@Override
				public void onBitmapFailed(Drawable arg0) {
					PwLog.e("MyButton", "Bitmap load failed for " +
							enabledImageUrl);

					// When the enabled image fails, no background is set here, so the background
					// set earlier stays in place.
					mTarget = null;
				}
			};

			TC2Application.imageLoader.push(enabledImageUrl, mTarget);

			// The model's text color is applied only on this image branch.
			this.setTextColor(dynModel.getTextColor());
		} else {
			// With no image URL the shared button style is applied again and the model's size is
			// set once more.
			DrawableSelector.applyButtonStyle(this);

			this.setLayoutParams(new LinearLayout.LayoutParams(
					buttonModel.getWidth(), buttonModel.getHeight()));
		}

		this.setVisibility(View.VISIBLE);

		initTextAlignment();
	}

	public void initTextAlignment() {
		this.setGravity(CustomViewStyle.getGravity(dynModel.getTextAlignment()));
	}

	/**
	 * Maps the checked, pressed, focused and selected states to the selected image and the empty
	 * state set, which matches any state, to the enabled image; StateListDrawable uses the first
	 * entry that matches, so the catch-all must be added last.
	 */
	protected StateListDrawable createCustomBackground(Bitmap bitmapEnable,
			Bitmap bitmapSelected) {
		BitmapDrawable drawableEnabled = new BitmapDrawable(getResources(),
				bitmapEnable);
		BitmapDrawable drawableSelected = new BitmapDrawable(getResources(),
				bitmapSelected);

		StateListDrawable drawableBackground = new StateListDrawable();
		drawableBackground.addState(
				new int[] { android.R.attr.state_checked }, drawableSelected);
		drawableBackground.addState(
				new int[] { android.R.attr.state_pressed }, drawableSelected);
		drawableBackground.addState(
				new int[] { android.R.attr.state_focused }, drawableSelected);
		drawableBackground
				.addState(new int[] { android.R.attr.state_selected },
						drawableSelected);
		drawableBackground.addState(new int[] {}, drawableEnabled);

		return drawableBackground;
	}

	@Override
	public DynamicButton getDataModel() {
		return dynModel;
	}

	@Override
	public void resize(int newWidth, int newHeight) {

		// The cast requires the button to sit inside a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();

		// Note that we are checking for 0 width and 0 height and allowing the
		// button to size itself only in this case.
		if (isEqual(dynModel.getWidth(), 0) && isEqual(dynModel.getHeight(), 0)) {
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		} else {
			RelationSizeUtils sizeUtils = new RelationSizeUtils(newWidth,
					newHeight);
			double scale = dynModel.getImageScale(getContext());

			lp.width = sizeUtils.getAbsoluteSize(dynModel.getWidth() / scale,
					RelationSizeUtils.Orientation.HORIZONTAL);
			lp.height = sizeUtils.getAbsoluteSize(dynModel.getHeight() / scale,
					RelationSizeUtils.Orientation.VERTICAL);
		}
		Log.d("MyButton", "this is "+dynModel.getAlignment());
		setLayoutParams(lp);
	}
	/**
	 * Counts two doubles as equal when they differ by less than 1e-7, so a tiny rounding residue
	 * still counts as zero.
	 */
	private boolean isEqual(double d1, double d2) {
		return (d1 == d2) || (Math.abs(d1-d2) < 0.0000001);
	}
}
