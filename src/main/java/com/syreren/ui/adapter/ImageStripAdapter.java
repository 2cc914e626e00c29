/*
 * Supplies gallery cells that each show one DynamicISImage thumbnail. Each cell is a new
 * fixed-size ImageView, themed with the gallery item background and handed to the shared image
 * loader with the thumbnail URL.
 */
package com.syreren.ui.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicISImage;

import java.util.List;

/**
 * Adapter class for showing images in a gallery like view
 */
public class ImageStripAdapter extends BaseAdapter {
	private List<DynamicISImage> imageList;
	private Activity activity;
	private int galleryItemBackground;

	public ImageStripAdapter(List<DynamicISImage> imageList, Activity context) {
		this.imageList = imageList;
		this.activity = context;
		// Resolves the theme's galleryItemBackground resource once, falling back to 0 when the
		// attribute is absent. The TypedArray is recycled right after reading.
		TypedArray attr = context.obtainStyledAttributes(R.styleable.StyleGallery);
		galleryItemBackground = attr.getResourceId(
				R.styleable.StyleGallery_android_galleryItemBackground, 0);
		attr.recycle();
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DynamicISImage imageData = imageList.get(position);
		// Builds a fresh 150 by 100 pixel ImageView on every call without using convertView.
		// FIT_XY stretches the thumbnail to those bounds whatever its aspect ratio.
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new Gallery.LayoutParams(150, 100));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(galleryItemBackground);
		// Images without a thumbnail URL get no load request and show only the background.
		if (null != imageView && imageData.getThumbImageUrl() != null)
			TC2Application.imageLoader.push(
					imageData.getThumbImageUrl(), imageView);
		return imageView;
	}
}
