package com.syreren.ui.maps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syreren.model.directory.AirportDirectoryItem;
import com.syreren.ui.ModalWebViewActivity;
import com.syreren.ui.search.MapScreenActivity;
import com.syreren.utils.PwUtils;

/**
 * Shows where an airport retailer (extra "retailer") is: the venue map opens at the retailer's
 * point, in the venue named by Type (the default venue when empty). With an extra
 * "ENROLL_FOR_MILES_URL" that page is shown instead.
 */
public class WebMapActivity extends Activity {

    /** The venue of the next map shown; callers set it before starting this screen. */
    public static String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        String url = source.getStringExtra("ENROLL_FOR_MILES_URL");
        AirportDirectoryItem retailer = source.getParcelableExtra("retailer");
        if (url != null) {
            Intent intent = new Intent(this, ModalWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ModalWebViewActivity.EXTRA_URL, url);
            startActivity(intent);
        } else if (retailer != null) {
            Intent intent = new Intent(this, MapScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            long poiId = PwUtils.parseLong(retailer.getLocation());
            if (poiId != 0) {
                intent.putExtra(MapScreenActivity.EXTRA_POI_ID, poiId);
            }
            if (Type != null && Type.length() > 0) {
                intent.putExtra(MapScreenActivity.EXTRA_VENUE, Type);
            }
            startActivity(intent);
        }
        finish();
    }
}
