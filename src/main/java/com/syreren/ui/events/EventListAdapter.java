/*
 * Binds a list of Event objects to R.layout.item_list_h rows for a ListView. Each row shows the
 * name, a subtitle taken from the start date or else the sub-description, an optional thumbnail
 * and a shared background. Tapping a row opens EventDetailsScreenActivity with that Event as a
 * parcelled extra. The list passed to a constructor is used directly, and the four-argument
 * constructor lets callers hide thumbnails, as the search results in EventsScreenActivity do.
 */
package com.syreren.ui.events;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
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

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends BaseAdapter {

    private List<Event> events = new ArrayList<Event>();
    private DynamicPageActivity context;
    private String contentFrameUUID;
    /**
     * Loaded once per adapter and set on every row; when it is null, rows keep their layout
     * background.
     */
    private Drawable eventBackground;
    private boolean isShowImage = true;

    /**
     * Thumbnails stay shown with this constructor; EventsScreenActivity uses it for the full list.
     */
    public EventListAdapter(DynamicPageActivity context, List<Event> events, String contentFrameUUID) {
        super();
        this.events = events;
        this.context = context;
        this.contentFrameUUID = contentFrameUUID;
        eventBackground = DrawableSelector.getEventsDirectoryBackground(context);
    }

    public EventListAdapter(DynamicPageActivity context, List<Event> events, String contentFrameUUID,
            boolean isShowImage) {
        super();
        this.events = events;
        this.context = context;
        this.contentFrameUUID = contentFrameUUID;
        eventBackground = DrawableSelector.getEventsDirectoryBackground(context);
        this.isShowImage = isShowImage;
    }

    public int getCount() {
        return events.size();
    }

    public Object getItem(int position) {
        return events.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so each bind below sets the subtitle and thumbnail again,
        // clearing them when there is no value, so values from an earlier event do not show
        // through.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_h, null);
        }

        final Event event = events.get(position);
        TextView textHeadline = (TextView) convertView.findViewById(R.id.store_name);
        TextView textArticle = (TextView) convertView.findViewById(R.id.store_level);
        ImageView thumbImage = (ImageView) convertView.findViewById(R.id.image_store);
        if (!isShowImage)
            thumbImage.setVisibility(View.GONE);
        if (event.getName() != null) {
            textHeadline.setText(Html.fromHtml(event.getName()));
        }
        if (event.getStartDate() != null) {
            textArticle.setText(Html.fromHtml(event.getStartDate()));
        } else if (event.getSubDiscription() != null) {
            textArticle.setText(Html.fromHtml(event.getSubDiscription()));
        } else {
            textArticle.setText("");
        }

        
    	// Here the loader receives the view itself rather than a Target; rows with no usable URL,
    	// or with images hidden, get their drawable cleared so a recycled row shows no stale
    	// thumbnail.
    	if (thumbImage != null && checkForImageURL(event.getThumbnail_Url())&&isShowImage) {
			TC2Application.imageLoader.push(event.getThumbnail_Url(), thumbImage);
        } else if (thumbImage != null) {
            thumbImage.setImageDrawable(null);
        }

        LinearLayout event_background = (LinearLayout) convertView.findViewById(R.id.default_list_item);
        if (eventBackground != null) {
            event_background.setBackgroundDrawable(eventBackground);
        }

        // A new listener is set on each bind and captures this position's final event, so a
        // recycled row opens the event it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EventDetailsScreenActivity.class);
                // CLEAR_TOP makes Android close any activities above an existing instance of the
                // details screen in the task instead of stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(EventDetailsScreenActivity.EXTRA_EVENT, (Parcelable) event);

                context.startActivity(intent);
            }
        });

        notifyDataSetChanged();
        return convertView;
    }

    private boolean checkForImageURL(String URL) {
        if (URL != null && !URL.equalsIgnoreCase("")
                && (URL.startsWith("http") || URL.startsWith("www."))) {
            return true;
        } else {
            return false;
        }
    }

}
