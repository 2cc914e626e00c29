/*
 * Shows the pages of a DynamicCarousel as a horizontally swiping row of large images whose URLs
 * come from each page's background. The constructor sets the background and an item click handler;
 * setDataModel must be called before setAdapter, resize or any tap, since the inner adapter and
 * the handler read dataModel. A tap on a page whose first element is a DynamicButton hands that
 * button to a DynamicPageConverter to start its activity, which requires the Context to be a
 * DynamicPageActivity. Horizontal fling speed is cut to a quarter.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.model.dyncontent.DynamicCarousel;
import com.syreren.model.dyncontent.DynamicCarouselPage;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.SplashActivity;
import com.syreren.ui.adapter.DynamicPageConverter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class MyCarousel extends Gallery implements
		CustomView<DynamicCarousel> {
	private DynamicCarousel dataModel;
	private Context context = null;
	private String contentParentFrameUUID;

	/**
	 * The parent frame UUID is kept only to pass on to the DynamicPageConverter built on each tap.
	 */
	public MyCarousel(Context context, String contentParentFrameUUID) {
		super(context);
		this.context = context;
		this.contentParentFrameUUID = contentParentFrameUUID;
		setWebServiceDrawable();
	}

	@Override
	public void setDataModel(DynamicCarousel model) {
		dataModel = model;
	}

	@Override
	public DynamicCarousel getDataModel() {
		return dataModel;
	}

	@Override
	public void resize(int totalAvailableWidth, int totalAvailableHeight) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();

		// Note: we are allowing the view to determine its own size
		// instead of allowing it to take up all available space
		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		// The model's alignment becomes the layout gravity inside the parent LinearLayout.
		lp.gravity = dataModel.getAlignment();

		this.setLayoutParams(lp);
	}

	/** The scrolling of the gallery is too fast. This is adjusted here. */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal velocity is reduced: a fling of 4000 px/s scrolls as if it were 1000
		// px/s.
		return super.onFling(e1, e2, velocityX / 4, velocityY);
	}

	public void setAdapter() {
		this.setAdapter(new CarouselImageAdapter());
	}

	protected void setWebServiceDrawable() {
		this.setBackgroundDrawable(DrawableSelector.getCarousel(context));
		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				DynamicCarouselPage imageData = dataModel.getPages().get(
						position);

				// Pages without elements are ignored; only the first element is examined, and only
				// a DynamicButton starts navigation.
				if (!imageData.getPage().getElements().isEmpty()) {
					DynamicElement dynElement = imageData.getPage()
							.getElements().get(0);

					if (dynElement instanceof DynamicButton) {
						DynamicButton dynButton = (DynamicButton) dynElement;

						DynamicPageActivity dynamicPageActivity = ((DynamicPageActivity) context);
						ArrayList<DynamicPage> pages = dynamicPageActivity.getTC2Application()
								.getAllPropertyPages();

						// A new converter is built on every tap from the application's property
						// pages and this carousel's parent frame UUID, and used only to start the
						// button's activity.
						DynamicPageConverter adapter = new DynamicPageConverter(
								(DynamicPageActivity) context, null, pages,
								contentParentFrameUUID);
						adapter.startButtonActivity(dynButton);
					}

				}
			}
		});
	}

	private class CarouselImageAdapter extends BaseAdapter {
		public CarouselImageAdapter() {

		}

		public int getCount() {
			return dataModel.getPages().size();
		}

		public Object getItem(int position) {
			// Item and id are both just the position; page data is read from dataModel by index.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			DynamicCarouselPage imageData = dataModel.getPages().get(position);
			ImageView iv;
			// A fresh ImageView is created for every position; convertView is not reused.
			iv = new ImageView(context);

			// With an image scale of exactly 1 each item spans the screen height minus the window
			// and status bar allowances and is 27 px wider than the screen; otherwise it is 17 px
			// wider and half the screen width tall, e.g. a 1080 px wide screen gives 1097 by 540.
			if (dataModel.getImageScale(context) == 1) {
				int height = (int) (DynamicPageActivity.metrics.heightPixels - DynamicPageActivity
						.getWindowHeightAdjustment())-getHeightAdjustedForNotificationBar();

				iv.setLayoutParams(new Gallery.LayoutParams(
						DynamicPageActivity.metrics.widthPixels+27, height));
			} else {
				iv.setLayoutParams(new Gallery.LayoutParams(
						DynamicPageActivity.metrics.widthPixels+17, DynamicPageActivity.metrics.widthPixels/2));
			}

			if (iv != null && imageData.getPage().getBackgroundURL() != null) {
				TC2Application.imageLoader.push(imageData.getPage()
						.getBackgroundURL(), iv);
			}

			return iv;
		}
	}

	private Drawable LoadImageFromWebOperations(String url) {
		Drawable d = null;
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			d = Drawable.createFromStream(is, "src name");
		} catch (Exception e) {
			Log.d("MyCarousel", "Exc=" + e);
		}
		return d;
	}

	/**
	 * Returns a fixed pixel allowance chosen by the density recorded in SplashActivity.metrics: 25
	 * for medium, 48 for high, 62 for extra high, 80 for extra-extra high and 48 for any other
	 * density.
	 */
	protected int getHeightAdjustedForNotificationBar() {
		int heightAdjustment;
		
		switch (SplashActivity.metrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			Log.d("display", "medium/default");
			heightAdjustment = 25;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			Log.d("display", "high");
			heightAdjustment = 48;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			Log.d("display", "high");
			heightAdjustment = 62;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			Log.d("display", "high");
			heightAdjustment = 80;
			break;
		default:
			Log.d("display", "Default Density assumed here is XHDPI");
			heightAdjustment = 48;
			break;
		}
		return heightAdjustment;
    }
}
