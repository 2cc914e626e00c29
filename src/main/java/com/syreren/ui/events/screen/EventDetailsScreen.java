/*
 * Builds the detail view for a single Event. execute first inflates event_description and caches
 * its views in initGUI, then updateGUI fills them. They must run in that order because updateGUI
 * uses the fields initGUI sets. As a side effect, the activity's main title switches to the events
 * string.
 */
package com.syreren.ui.events.screen;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.Event;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.DynamicPageActivity;

public class EventDetailsScreen extends DefaultScreen {

	private View seperator;
	private TextView eventname;
	private TextView eventdescription;
	private ImageView event_image;

	private Event event;

	private DynamicPageActivity mActivity;

	public EventDetailsScreen(DynamicPageActivity activity, Event event) {
		this.event = event;
		mActivity = activity;
	}

	@Override
	public View execute() {
		View view = initGUI();
		updateGUI();
		return view;

	}

	private View initGUI() {
		mActivity.tvMainTitle.setText(R.string.EVENTS);
		View view = View.inflate(mActivity, R.layout.event_description, null);
		eventname = (TextView) view.findViewById(R.id.event_name);
		eventdescription = (TextView) view.findViewById(R.id.event_subdiscription);
		event_image = (ImageView) view.findViewById(R.id.event_image);

		seperator = view.findViewById(R.id.vertical_view);

		// The themed separator replaces the layout's default only when DrawableSelector returns
		// one.
		if (DrawableSelector.getTableCellSeperator(mActivity) != null) {
			seperator.setBackgroundDrawable(DrawableSelector
					.getTableCellSeperator(mActivity));
		}

		setDefaultHeader(mActivity, view, null, true, true, false, false);
		return view;
	}

	private void updateGUI() {
		eventname.setText(Html.fromHtml(event.getName()));
		eventdescription.setText(Html.fromHtml(event.getSubDiscription()));
		if (checkForImageURL(event.getImagUrl())) {
			addLazyImage(event_image, event.getImagUrl());
		}

	}

	private boolean checkForImageURL(String URL) {
		return URL != null
				&& !URL.equalsIgnoreCase("")
				&& (URL.startsWith("http") || URL
						.startsWith("www."));
	}

	/**
	 * Queues the URL on the shared loader and shows the view; a null URL hides the view with
	 * INVISIBLE, which keeps its layout space.
	 */
	protected void addLazyImage(ImageView imageView, CharSequence url) {
		if (imageView != null && url != null) {
			TC2Application.imageLoader.push(url.toString(), imageView);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
	}

}
