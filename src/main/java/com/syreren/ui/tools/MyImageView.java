/*
 * Sizes an image view from a DynamicImage model, or sizes its RelativeLayout parent instead, and
 * shows images as a stretched background. setDataModel must run before resize, which reads the
 * model's layout code, scale, width and height.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syreren.model.dyncontent.DynamicImage;
import com.syreren.ui.utils.RelationSizeUtils;

/**
 * 
 * Custom view for images
 *
 */
public class MyImageView extends ImageView implements CustomView<DynamicImage>, CustomBackground {

	private DynamicImage dataModel;
	private Drawable image;
	private boolean hasRelativeLayout = false;
	private static final String LOG_TAG = MyImageView.class.getName();
	
	public MyImageView(Context context) {
		super(context);
	}
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean hasRelativeLayout() {
		return hasRelativeLayout;
	}
	
	@Override
	public void setDataModel(DynamicImage dataModel) {
		this.dataModel = dataModel;
		// Layout codes above 4 make resize size the parent, which must then be a RelativeLayout.
		hasRelativeLayout = dataModel.getLayout() > 4;
	}

	@Override
	public void setImage(Drawable image) {
		this.image = image;
		
		// The image goes in as the background, stretched to the view's bounds.
		this.setBackgroundDrawable(image);
		this.setScaleType(ScaleType.FIT_XY);
	}
	
	@Override
	public DynamicImage getDataModel() {
		return dataModel;
	}

	@Override
	public void resize(int maxWidth, int maxHeight) {
		View mainLayout;
		if (!hasRelativeLayout) {
			mainLayout = this;
		} else {
			mainLayout = (RelativeLayout)getParent();
		}
		
		double scale = dataModel.getImageScale(getContext());
		// A zero scale is treated as 1 so the divisions below stay finite.
		if (scale == 0) {
			scale = 1.0;
		}
		
		ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
		// Width and height both zero, within 1e-7, mean the content is wrapped.
		if (isEqual(dataModel.getWidth(), 0) && isEqual(dataModel.getHeight(), 0)) {
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			
			RelationSizeUtils sizeUtils = new RelationSizeUtils(maxWidth, maxHeight);
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
			// Model sizes are divided by the image scale first: width 300 at scale 1.5 passes 200
			// to RelationSizeUtils.
			lp.width = sizeUtils.getAbsoluteSize(dataModel.getWidth() / scale, RelationSizeUtils.Orientation.HORIZONTAL);
			lp.height = sizeUtils.getAbsoluteSize(dataModel.getHeight() / scale, RelationSizeUtils.Orientation.VERTICAL);
		}
		
		Log.d(LOG_TAG, "Image width: " + lp.width + " height: " + lp.height);
		mainLayout.setMinimumWidth(lp.width);
		mainLayout.setLayoutParams(lp);
	}
	
	/**
	 * An exact match or a difference below 1e-7 counts as equal, absorbing floating-point
	 * rounding.
	 */
	private boolean isEqual(double a, double b) {
		return (a == b) || (Math.abs(a - b) < 0.0000001);
	}
}
