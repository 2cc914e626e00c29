package com.syreren.ui.maps;

import android.view.View;

import com.syreren.R;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.SuperSearchAmenities;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.search.MapScreenActivity;

/**
 * The indoor map screen: the venue map (PwNativeMapFragment) with its POI panel and search,
 * built for MapScreenActivity or slid into a frame of a dynamic page. A retailer to show is handed
 * to the map through the activity's intent, where the map fragment reads it.
 */
public class PwNativeMap extends DefaultScreen {

    private final DynamicPageActivity activity;
    private final DirectoryItem retailer;
    private final boolean showHeader;

    public PwNativeMap(DynamicPageActivity activity, DirectoryItem retailer) {
        this(activity, retailer, false);
    }

    /**
     * With showHeader the screen gets the default header, titled with the retailer, whose back
     * button steps back in the frame.
     */
    public PwNativeMap(DynamicPageActivity activity, DirectoryItem retailer, boolean showHeader) {
        super(activity);
        this.activity = activity;
        this.retailer = retailer;
        this.showHeader = showHeader;
    }

    /**
     * The map fragment marks no amenity; the amenity stays in MapScreenActivity's intent.
     */
    public PwNativeMap(DynamicPageActivity activity, DirectoryItem retailer, SuperSearchAmenities amenity) {
        this(activity, retailer, false);
    }

    @Override
    public View execute() {
        if (retailer != null) {
            activity.getIntent().putExtra(MapScreenActivity.EXTRA_RETAILER, retailer);
        } else {
            activity.getIntent().removeExtra(MapScreenActivity.EXTRA_RETAILER);
        }
        View view = View.inflate(activity, R.layout.native_map, null);
        if (showHeader) {
            setDefaultHeader(activity, view, retailer != null ? retailer.getName() : "", false, true);
        }
        return view;
    }
}
