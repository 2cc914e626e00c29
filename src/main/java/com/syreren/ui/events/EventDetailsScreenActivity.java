/*
 * Shows one Event passed in through the launching Intent as a scrolling detail page. onCreate
 * builds the header and the share and direction buttons, then calls loadExtraData, initGUI and
 * setupScrollAnimation in that order; initGUI needs the event that loadExtraData reads and draws
 * nothing while it is null. The image is fetched by handing a Picasso Target to the application's
 * image loader. The Target keeps the delivered bitmap in mImageBitmap so the share button can pass
 * it to ImageManager.shareImage along with the event's texts.
 */
package com.syreren.ui.events;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.Event;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.utils.ImageManager;
import com.dorvofen.core.PwLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class EventDetailsScreenActivity extends DefaultGeneralActivity implements View.OnClickListener {
    /**
     * Intent extra key for the Parcelable Event; EventListAdapter puts the tapped event under this
     * key when it opens this screen.
     */
    public static final String EXTRA_EVENT = "EVENT";

    private DynamicPageActivity mActivity;
    private Event event;
    /**
     * Stays null until the image loader delivers a bitmap, so sharing before then, or for an event
     * without a usable image URL, passes null as the image.
     */
    private Bitmap mImageBitmap = null;
    private TextView eventname;
    private TextView eventdescription;
    private TextView eventSubTitle;
    private ImageView event_image;
    private View seperator;
    private ShareActionProvider mShareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentResource(R.layout.directory_detail);
        setHeaderResource(R.layout.default_header);
        getHeader().setBackgroundDrawable(DrawableSelector.getHeader(this));
        ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.customLeftButton)).setBackgroundResource(R.drawable.button_back_enabled);
        ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.customLeftButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((ImageView) findViewById(R.id.ibtn_share)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ibtn_direction)).setOnClickListener(this);
        mActivity = DynamicPageActivity.mActivity;

        // Extras must be read before initGUI, which checks event for null.
        loadExtraData();
        initGUI();
        setupScrollAnimation();
    }

    /**
     * -1 means the header position has not been captured yet; the scroll listener offsets the
     * header from this value.
     */
    private int initialHeaderY = -1;

    /**
     * Moves the header with the scroll position and scrolls the image with a parallax effect.
     */
    private void setupScrollAnimation() {
        final View header = findViewById(R.id.details_header);
        final ScrollView scView = (ScrollView) findViewById(R.id.content_scroller);
        final View imageStore = findViewById(R.id.image_store);
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Captured only on the first layout pass, because later passes would read a Y that
                // the scroll listener has already moved.
                if (initialHeaderY < 0) {
                    initialHeaderY = (int) findViewById(R.id.details_header).getY();

                }
                // Keeps the description at least as tall as the root view, so even a short
                // description leaves room to scroll; the comparison avoids resetting the same
                // height on every layout pass.
                int rootHeight = getRootView().getMeasuredHeight();
                if (findViewById(R.id.description_retailer).getMinimumHeight() != rootHeight)
                    findViewById(R.id.description_retailer).setMinimumHeight(rootHeight);
            }
        });

        scView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scView.getScrollY();
                // Moves the image at one eighth of the content's speed for the parallax: at
                // scrollY 400 the image scrolls by 50 pixels.
                imageStore.scrollTo(0, scrollY / 8);
                // Moves the header up with the content until it pins at the top: with
                // initialHeaderY 300 and scrollY 120 it sits at 180, and from scrollY 300 on it
                // stays at 0.
                header.setY(Math.max(0, initialHeaderY - scrollY));

            }

        });
    }

    private void loadExtraData() {
        // Without extras, event stays null and initGUI leaves the layout as inflated.
        if (getIntent().getExtras() != null) {
            event = getIntent().getExtras().getParcelable(EXTRA_EVENT);
        }

    }

    private void initGUI() {

        if (event != null) {
            // Sets the title on the host screen's static title view, shared with
            // EventsScreenActivity.
            DynamicPageActivity.tvMainTitle.setText(R.string.EVENTS);
            eventname = (TextView) findViewById(R.id.text_retailer_name);
            eventSubTitle = (TextView) findViewById(R.id.text_retailer_level);
            eventdescription = (TextView) findViewById(R.id.description_retailer);
            event_image = (ImageView) findViewById(R.id.image_store);

            eventname.setText(Html.fromHtml(event.getName()));

            // The start date takes priority for the subtitle; the sub-description appears only
            // when no start date is set.
            if (event.getStartDate() != null) {
                eventSubTitle.setText(Html.fromHtml(event.getStartDate()));
            } else {
                eventSubTitle.setText(Html.fromHtml(event.getSubDiscription()));
            }

            eventdescription.setText(Html.fromHtml(event.getDescripion()));

            // The image is only requested for URLs that pass checkForImageURL.
            if (checkForImageURL(event.getImagUrl()))
                addLazyImage(event_image, event.getImagUrl());
        }
    }

    private boolean checkForImageURL(String URL) {
        if (URL != null && !URL.equalsIgnoreCase("")
                && (URL.startsWith("http") || URL.startsWith("www."))) {
            return true;
        } else
            return false;
    }

    protected void addLazyImage(ImageView imageView, final CharSequence url) {
        if (imageView != null && url != null) {
            // Only a weak reference is kept, so a pending load does not keep the view alive after
            // the screen is gone.
            final WeakReference<ImageView> ivRef = new WeakReference<ImageView>(imageView);
            Target target = new Target() {
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Stored before the view check, so sharing gets the bitmap even when the view
                    // is no longer shown.
                    mImageBitmap = bitmap;
                    ImageView iv = ivRef.get();
                    // The tag check drops a result when the view has since been tagged with
                    // another Target for a newer load.
                    if (iv != null && iv.getTag() == this) {
                        iv.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    PwLog.d("EventDetails", "Bitmap load failed for " + String.valueOf(url));
                }
            };
            // The tag identifies the current load for onBitmapLoaded and gives the Target a strong
            // reference from the view.
            imageView.setTag(target);
            TC2Application.imageLoader.push(url.toString(), target);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_share) {
            // Without an event, every text passed to the share helper falls back to an empty
            // string.
            ImageManager.shareImage(EventDetailsScreenActivity.this, event != null ? event.getDescripion() : "",
                    event != null ? event.getHeadline() : "", event != null ? event.getName() : "", mImageBitmap);
        } else if (v.getId() == R.id.ibtn_direction) {

        }

    }

}
