/*
 * Shows the details of one airport directory entry, taken from the static selection fields on
 * AirportDirectoryAdapter rather than from the intent. onCreate reads the selected item and its
 * location list, then initGUI sets the fonts and fills in the name, the description and a
 * comma-joined gate list. initGUI also lazily loads up to three images whose strings look like web
 * URLs, and hides the enroll and call buttons when their data is empty. onClick sends taps to the
 * map screen, to a web view with the enroll URL, or to a confirm dialog that places a phone call.
 */
package com.syreren.ui.directory;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.directory.AirportDirectoryItem;
import com.syreren.ui.CustomFeatureActivity;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.maps.WebMapActivity;
import com.syreren.ui.utils.LazyImageLoader;
import com.syreren.webservice.WebViewActivity;

import java.util.List;

public class AirportDirectoryDetailsActivity extends CustomFeatureActivity implements View.OnClickListener {

	public static String extraRetailer = "retailer";
	public static String extraLocationlist = "extraLocationlist";

	private LazyImageLoader imageLoader;
	public AirportDirectoryItem retailer;
	public List<AirportDirectoryItem> locationlist;
	private DynamicPageActivity mActivity;

	private static String TAG = "AirportDirectoryDetailsActivity";

	// Map, Call and enroll buttons
	private RelativeLayout btn_Map, btn_Call, btn_enroll_for_miles;
	private LinearLayout tvThanksAgain;

	private ImageView mImageStore, ivDynLink1, ivDynLink2;
	private LinearLayout ll_DynLinks;

	protected ServiceConnection connection;

	private Typeface mTypefaceLight;
	private Typeface mTypefaceMedium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airport_directory_detail);
		mActivity = this;
		// Both values come from static fields of AirportDirectoryAdapter, so those must be set
		// before this activity starts; initGUI expects locationlist to be non-null whenever
		// retailer is non-null.
		retailer = AirportDirectoryAdapter.dataSelected;
		locationlist = AirportDirectoryAdapter.itemListSelected;
		imageLoader = new LazyImageLoader(mActivity);

		initGUI();
	}

	private void initGUI() {
		mTypefaceLight = TC2Application.get(TC2Application.getAppContext(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font_light));
		mTypefaceMedium = TC2Application.get(TC2Application.getAppContext(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font_medium));

		tvMainTitle.setText(R.string.shop_eat);
		((TextView) findViewById(R.id.text_retailer_name)).setTypeface(mTypefaceMedium);
		((TextView) findViewById(R.id.text_retailer_level)).setTypeface(mTypefaceMedium);
		((TextView) findViewById(R.id.description_retailer)).setTypeface(mTypefaceLight);
		((TextView) findViewById(R.id.tvMap)).setTypeface(mTypefaceLight);
		((TextView) findViewById(R.id.tvCall)).setTypeface(mTypefaceLight);
		((TextView) findViewById(R.id.tvEnroll)).setTypeface(mTypefaceLight);
		((TextView) findViewById(R.id.tvEnrollInThanks)).setTypeface(mTypefaceLight);
		btn_Map = (RelativeLayout) findViewById(R.id.btn_map_retailer);
		btn_Call = (RelativeLayout) findViewById(R.id.btn_call);
		btn_enroll_for_miles = (RelativeLayout) findViewById(R.id.btn_enroll_for_miles);

		btn_Map.setOnClickListener(this);
		btn_Call.setOnClickListener(this);
		btn_enroll_for_miles.setOnClickListener(this);
		tvThanksAgain = (LinearLayout) findViewById(R.id.enroll_for_miles_textView);

		// Enroll is hidden when there is no retailer or its OpenTable id is empty; the code calls
		// length() on the id, so it assumes a non-null string.
		if (retailer == null || retailer.getOpenTableId().length() < 1) {
			btn_enroll_for_miles.setVisibility(View.GONE);
		}

		if (retailer != null) {
			((TextView) findViewById(R.id.description_retailer)).setText(retailer.getDescription());
			((TextView) findViewById(R.id.text_retailer_name)).setText(Html.fromHtml(retailer.getName()));

			// Builds "A1,B2," and then drops the last character, so locations A1 and B2 show as
			// the gate label followed by "A1,B2"; this expects at least one location, because the
			// trim takes length minus one.
			String Locations = "";
			AirportDirectoryItem data;
			for (int i = 0; i < locationlist.size(); i++) {
				data = locationlist.get(i);
				Locations += data.getLocation() + ","; 
			}
			((TextView) findViewById(R.id.text_retailer_level)).setText(mActivity.getString(R.string.gate)+ Locations.substring(0, Locations.length()-1));
			
			mImageStore = (ImageView) findViewById(R.id.image_store);

			ll_DynLinks = (LinearLayout) findViewById(R.id.ll_DynLinks);
			ivDynLink1 = (ImageView) findViewById(R.id.ivDynLink1);
			ivDynLink2 = (ImageView) findViewById(R.id.ivDynLink2);

			// The panel appears if any of the three strings passes checkForImageURL, but each
			// image is then loaded only if its own string passes, so the panel can show with only
			// some images filled; the account id and dyn-link page are used as image URLs here.
			if (checkForImageURL(retailer.getStoreFrontUrl()) || checkForImageURL(retailer.getAccountId()) || checkForImageURL(retailer.getDynLinkPage())) {
				ll_DynLinks.setVisibility(View.VISIBLE);
				if (checkForImageURL(retailer.getStoreFrontUrl())) {
					addLazyImage(mImageStore, retailer.getStoreFrontUrl());
				}

				if (checkForImageURL(retailer.getAccountId())) {
					addLazyImage(ivDynLink1, retailer.getAccountId());
				}

				if (checkForImageURL(retailer.getDynLinkPage())) {
					addLazyImage(ivDynLink2, retailer.getDynLinkPage());
				}
			} else {
				ll_DynLinks.setVisibility(View.GONE);
			}

			// The call button stays visible only for a non-null, non-empty phone number.
			if (retailer.getPhoneNumber() == null || retailer.getPhoneNumber().equalsIgnoreCase("")) {
				btn_Call.setVisibility(View.GONE);
			}
		}
	}

	private boolean checkForImageURL(String URL) {
		return ((URL != null) && (!URL.equalsIgnoreCase(""))) && ((URL.startsWith("http")) || (URL.startsWith("www.")));
	}

	/**
	 * Each call makes its own LazyImageLoader holding a single task and starts it, so every image
	 * loads through a separate loader rather than the imageLoader field.
	 */
	protected void addLazyImage(ImageView imageView, CharSequence url) {
		LazyImageLoader imageLoader = new LazyImageLoader(mActivity);
		LazyImageLoader.Task task = new LazyImageLoader.Task(url.toString(), imageView);
		imageLoader.add(task);
		imageLoader.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_map_retailer) {

			Intent i = new Intent(mActivity, WebMapActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// WebMapActivity.Type is reset to empty before launch, and the retailer is passed
			// under the extraRetailer key; CLEAR_TOP reuses an existing WebMapActivity in the task
			// and finishes anything above it.
			WebMapActivity.Type = "";
			i.putExtra(extraRetailer, retailer);
			mActivity.startActivity(i);

		} else if (id == R.id.btn_enroll_for_miles) {
			// Re-checks that the id is non-empty and passes it to WebViewActivity under the
			// ENROLL_FOR_MILES_URL key.
			if (retailer.getOpenTableId().length() > 0) {
				Intent webIntent = new Intent(mActivity, WebViewActivity.class);
				webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Bundle extras = new Bundle();
				extras.putString("ENROLL_FOR_MILES_URL", retailer.getOpenTableId());
				webIntent.putExtras(extras);

				mActivity.startActivity(webIntent);
			}
		} else if (id == R.id.btn_call) {
			if (retailer.getPhoneNumber() != null) {
				// dialPhoneNumber
				String UUID = mActivity.getTC2Application().getStorage().getLastPropertyUuid();

				// Asks for confirmation first; only the Yes button dismisses the dialog and starts
				// ACTION_CALL, which dials directly and on Android needs the CALL_PHONE
				// permission. No just dismisses the dialog.
				mActivity.showMessageDialog("Place a Call", "Are you sure you want to call: " + retailer.getPhoneNumber());
				mActivity.getMessageDialog().setButton1("  Yes  ", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "Phone Number: " + retailer.getPhoneNumber());
						mActivity.dismissMessageDialog();

						Uri callUri = Uri.parse("tel:" + retailer.getPhoneNumber());
						Log.d(TAG, "on Click call phone: " + callUri.getPath());
						Intent intentCall = new Intent(Intent.ACTION_CALL, callUri);
						intentCall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mActivity.startActivity(intentCall);

					}
				});

				mActivity.getMessageDialog().setButton2("   No   ", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.dismissMessageDialog();
					}
				});
			}
		}
	}
}
