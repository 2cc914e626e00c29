/*
 * Feeds a list of Event objects to a list view, one event_list_item row per event. Each row shows
 * the HTML-rendered name and subtitle, a lazily loaded thumbnail and a shared background drawable.
 * The adapter keeps the caller's list reference, so getCount and getView follow later changes to
 * that list. Tapping a row builds an EventDetailsScreen and slides its view into the content frame
 * named by contentFrameUUID through SlidePage2. It then records that step as a HistoryNode in the
 * HistoryFramePage singleton.
 */
package com.syreren.ui.events.screen;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.Event;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.frame.animation.SlidePage2;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.frame.history.HistoryNode;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends BaseAdapter {

	private List<Event> events = new ArrayList<Event>();
	private DynamicPageActivity context;
	private String contentFrameUUID;
	private Drawable eventBackground;

	public EventAdapter(DynamicPageActivity context, List<Event> events,
			String contentFrameUUID) {

		this.events = events;
		this.context = context;
		this.contentFrameUUID = contentFrameUUID;

		// Resolved once here and reused for every row; it may be null, in which case rows keep the
		// layout's own background.
		this.eventBackground = DrawableSelector
				.getEventsDirectoryBackground(context);

	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled. A null name or subtitle below leaves whatever the recycled row showed
		// before.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.event_list_item, null);
		}

		final Event event = events.get(position);
		TextView textHeadline = (TextView) convertView
				.findViewById(R.id.default_list_item_title);
		textHeadline.setVisibility(View.VISIBLE);

		TextView textArticle = (TextView) convertView
				.findViewById(R.id.default_list_item_message);
		textArticle.setVisibility(View.VISIBLE);

		ImageView thumbImage = (ImageView) convertView
				.findViewById(R.id.default_list_item_left_icon);
		thumbImage.setVisibility(View.VISIBLE);

		if (event.getName() != null) {
			textHeadline.setText(Html.fromHtml(event.getName()));
		}

		if (event.getSubDiscription() != null) {
			textArticle.setText(Html.fromHtml(event.getSubDiscription()));
		}

		if (thumbImage != null) {
			// A thumbnail is pushed to the shared image loader only for URLs that pass
			// checkForImageURL; otherwise the image is cleared so a recycled row does not keep the
			// previous event's picture.
			if (checkForImageURL(event.getThumbnail_Url())) {
				TC2Application.imageLoader.push(event.getThumbnail_Url(),
						thumbImage);
			} else {
				thumbImage.setImageDrawable(null);
			}
		}

		LinearLayout event_background = (LinearLayout) convertView
				.findViewById(R.id.default_list_item);
		if (eventBackground != null) {
			event_background.setBackgroundDrawable(eventBackground);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The detail view is built at click time from the event captured when the row was
				// bound; the same HistoryNode instance goes to the slide task and is then added to
				// the history.
				EventDetailsScreen screen = new EventDetailsScreen(context,
						event);
				HistoryNode historyNode = new HistoryNode();
				SlidePage2 slide2 = new SlidePage2(context, contentFrameUUID,
						null, screen.execute());
				slide2.execute(new HistoryNode[] { historyNode });
				HistoryFramePage.getInstance().add(historyNode);
			}
		});

		notifyDataSetChanged();
		return convertView;
	}

	private boolean checkForImageURL(String URL) {
		return URL != null
				&& !URL.equalsIgnoreCase("")
				&& (URL.startsWith("http") || URL
						.startsWith("www."));
	}

}
