package com.syreren.ui.supersearch;

import android.app.Activity;

import com.syreren.model.directory.DirectoryWithOffer;
import com.syreren.ui.directory.DirectoryAdapter;

import java.util.List;

/**
 * The stores found by a search, shown as directory rows with their logos; a row opens the store's
 * details.
 */
public class StoreAdapter extends DirectoryAdapter {

    public StoreAdapter(Activity context, List<DirectoryWithOffer> stores) {
        super(context, stores, true);
    }
}
