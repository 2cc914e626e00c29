/*
 * Binds DirectoryWithOffer entries into list rows, each showing a name, a level, a sale dot and an
 * image. The image source is picked in order: a logo URL through UniversalImageLoader, then a
 * storefront URL loaded as a round image, then the raw logo bytes decoded locally, otherwise the
 * image is cleared. Tapping a row opens DirectoryDetailsActivity with the item and its sale. The
 * inner listener handles name or arrow taps by either calling a custom listener through
 * DynamicPageConverter, with the item in static mRetailer, or by opening the details screen.
 */
package com.syreren.ui.directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.directory.DirectoryWithOffer;
import com.syreren.ui.adapter.DynamicPageConverter;
import com.syreren.ui.tools.UniversalImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class DirectoryAdapter extends BaseAdapter {

	private List<DirectoryWithOffer> retailers;
	private Context context;
	private String mContentFrameUUID;
	/**
	 * Static, so the value is shared through the class rather than one adapter;
	 * OnClickListenerRetailer sets it just before calling DynamicPageConverter.callCustomListener.
	 */
	public static DirectoryItem mRetailer = null;
	private boolean isShowImage = true;

	public DirectoryAdapter(Activity context, List<DirectoryWithOffer> retailers, String contentFrameUUID) {
		this.retailers = retailers;
		this.context = context;
		this.mContentFrameUUID = contentFrameUUID;
	}

	/**
	 * This constructor leaves mContentFrameUUID null, while the other one leaves isShowImage at
	 * true.
	 */
	public DirectoryAdapter(Activity context, List<DirectoryWithOffer> retailers, boolean isShowImage) {
		this.retailers = retailers;
		this.context = context;
		this.isShowImage = isShowImage;
	}

	public Object getItem(int position) {
		return retailers.get(position).getDirectoryItem();
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public int getCount() {
		return retailers.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		// Recycled rows keep earlier state, so every branch below sets the dot visibility and the
		// image explicitly.
		if (convertView != null) {
			view = convertView;
		} else {
			view = View.inflate(context, R.layout.item_list_h, null);
		}

		final DirectoryWithOffer dwo = retailers.get(position);

		if (dwo != null) {

			final DirectoryItem data = dwo.getDirectoryItem();
			TextView storeName = ((TextView) view.findViewById(R.id.store_name));
			// A new Typeface is created from assets for both text views on every bind.
			storeName.setTypeface(Typeface.createFromAsset(TC2Application.getAppContext().getAssets(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font)));

			TextView storeLevel = ((TextView) view.findViewById(R.id.store_level));
			storeLevel.setTypeface(Typeface.createFromAsset(TC2Application.getAppContext().getAssets(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font)));

			ImageView imageStore = (ImageView) view.findViewById(R.id.image_store);
			if (!isShowImage)
				imageStore.setVisibility(View.INVISIBLE);

			ImageView dotimage = (ImageView) view.findViewById(R.id.dot);
			dwo.getOffer();
			// The dot is visible only when the item has a sale; getOffer's result is not used.
			if (data.getSale() != null) {
				dotimage.setVisibility(View.VISIBLE);
			} else {
				dotimage.setVisibility(View.GONE);
			}
			storeName.setText(Html.fromHtml(data.getName()));
			storeLevel.setText(data.getLevel());

			if (checkForImageURL(data.getLogoName()) && isShowImage) {
				Log.d("url", data.getLogoName());
				if (imageStore != null && data.getLogoName() != null) {
					UniversalImageLoader.getINSTANCE().displayImage(data.getLogoName(), imageStore);
				}
			} else if (checkForImageURL(data.getStoreFrontUrl()) && isShowImage) {
				Log.d("url", data.getStoreFrontUrl());
				if (imageStore != null && data.getStoreFrontUrl() != null) {
					UniversalImageLoader.getINSTANCE().displayImageRound(data.getStoreFrontUrl(), imageStore);
				}
			} else if (data.getLogo() != null && isShowImage) {
				SoftReference<Bitmap> bmp = null;

				// On OutOfMemoryError it runs finalization and GC, then decodes once more with
				// default options, and a second error propagates. Any other exception leaves bmp
				// null, so the image is left unchanged.
				try {
					bmp = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(data.getLogo(), 0, data.getLogo().length));
				} catch (OutOfMemoryError e) {
					System.runFinalization();
					System.gc();
					BitmapFactory.Options options = new BitmapFactory.Options();
					bmp = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(data.getLogo(), 0, data.getLogo().length, options));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (bmp != null) {
					imageStore.setImageBitmap(bmp.get());
				}
			} else if (imageStore != null) {
				// Clears the image so a recycled row does not keep showing the previous item's
				// picture.
				imageStore.setImageDrawable(null);
			}

			// The listener is replaced on each bind and captures this position's dwo.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DirectoryDetailsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("RETAILER", dwo.getDirectoryItem());
					intent.putExtra("EXTRA_SALE", dwo.getDirectoryItem().getSale());
					context.startActivity(intent);
				}
			});
		}

		return view;
	}

	private boolean checkForImageURL(String URL) {
		return ((URL != null) && (!URL.equalsIgnoreCase(""))) && ((URL.startsWith("http")) || (URL.startsWith("www.")));
	}

	private class OnClickListenerRetailer implements View.OnClickListener {

		private static final String TAG = "ON_CLICK_LISTENER_RETAILER";

		private DirectoryItem retailer;
		private String customizedButtons = null;
		private String buttonModel = null;

		public OnClickListenerRetailer(DirectoryItem retailer) {
			this.retailer = retailer;
			// Captures the type of the static DynamicPageConverter.mButtonModel when the listener
			// is built, not when it is clicked.
			buttonModel = String.valueOf(DynamicPageConverter.mButtonModel.getType());
		}

		@Override
		public void onClick(View v) {

			if ((v.getId() == R.id.apartment_name) || (v.getId() == R.id.arrow)) {
				Log.d("ON_CLICK_LISTENER_RETAILER", "Click on item.");
				// Each customized_buttons entry that contains buttonModel sets mRetailer and calls
				// the custom listener, so two matching entries fire it twice. The details screen
				// opens only when the array is empty; a non-empty array with no match does
				// nothing.
				final String[] customIds = context.getResources().getStringArray(R.array.customized_buttons);
				if (customIds.length > 0) {
					for (int i = 0; i < customIds.length; i++) {
						if (customIds[i].contains(String.valueOf(buttonModel))) {
							mRetailer = retailer;
							DynamicPageConverter.callCustomListener(DynamicPageConverter.mButtonModel);
						}
					}
				} else {
					Intent intent = new Intent(context, DirectoryDetailsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("RETAILER", retailer);
					Log.d("ON_CLICK_LISTENER_RETAILER", "Passage retailer " + retailer.getName() + " url: " + retailer.getStoreFrontUrl());
					context.startActivity(intent);
				}
			}
		}
	}
}
