/*
 * Shows one sale from its intent extras. The title and description are parsed as HTML, the image
 * is loaded from its URL, and the retailer's name is looked up in the stored directory of the last
 * property. The layout's retailer action buttons are hidden.
 */
package com.syreren.ui.sales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.ui.DefaultGeneralActivity;

/**
 * One sale: its title, the store that offers it, the description and the image.
 */
public class SalesDetailsScreen extends DefaultGeneralActivity {

	/**
	 * The same key strings are used as literals by SalesSearchAdapter, so changing a value here
	 * breaks that caller.
	 */
	public static final String EXTRA_IMAGE_URL = "IMAGE_URL";
	public static final String EXTRA_DESCRIPTION = "DESCRIPTION";
	public static final String EXTRA_TITLE = "TITLE";
	public static final String EXTRA_RETAILER_ID = "RETAILER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.directory_detail);
		setDefaultHeader("Sale", true, true);

		Intent intent = getIntent();
		String title = intent.getStringExtra(EXTRA_TITLE);
		String description = intent.getStringExtra(EXTRA_DESCRIPTION);
		String imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
		String retailerId = intent.getStringExtra(EXTRA_RETAILER_ID);

		((TextView) findViewById(R.id.text_retailer_name)).setText(title == null ? "" : Html.fromHtml(title));
		((TextView) findViewById(R.id.description_retailer)).setText(description == null ? ""
				: Html.fromHtml(description));
		// A missing id, or an id not found in the directory, leaves the field empty; the store's
		// name goes in the field that the layout labels as a level.
		DirectoryItem retailer = retailerId == null ? null : TC2Application.getStorage().getDirectoryByDirectoryId(
				TC2Application.getStorage().getLastPropertyUuid(), retailerId);
		((TextView) findViewById(R.id.text_retailer_level)).setText(retailer == null ? "" : retailer.getName());
		// An empty URL is skipped just like a missing one, so no load is queued for it.
		if (imageUrl != null && imageUrl.length() > 0) {
			TC2Application.imageLoader.push(imageUrl, (ImageView) findViewById(R.id.image_store));
		}
		// Each button is checked for null, so a layout without some of these ids still works.
		for (int id : new int[] { R.id.button_website_retailer, R.id.button_map_retailer, R.id.button_call_retailer,
				R.id.button_offers_retailer, R.id.ibtn_share, R.id.ibtn_direction }) {
			View button = findViewById(id);
			if (button != null) {
				button.setVisibility(View.GONE);
			}
		}
	}
}
