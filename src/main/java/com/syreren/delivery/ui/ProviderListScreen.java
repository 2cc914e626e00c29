/*
 * Shows the providers of one category. The category id and name are read from the intent, the
 * header, footer and content are set up, the providers for that id are fetched from DataStorage,
 * and a ProviderAdapter is bound to the list. The same adapter also serves as the list's
 * item-click listener.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.delivery.model.Provider;
import com.syreren.delivery.service.DataStorage;
import com.syreren.ui.DefaultGeneralActivity;

import java.util.List;

public class ProviderListScreen extends DefaultGeneralActivity {

    private static final String TAG = "PROVIDER_LIST_SCREEN";

    public static final String EXTRA_CATEGORY_ID   = "categoryId";
    public static final String EXTRA_CATEGORY_NAME = "categoryName";

    private String categoryId;
    private String categoryName;
    private ProviderAdapter adapter;
    private List<Provider> providers;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // The extras are read before setTitle, because the title is the category name.
        loadExtras();
        setHeaderResource(R.layout.default_header);
        setTitle(categoryName);
        setFooterResource(R.layout.default_footer);
        getFooter().setVisibility(View.GONE);
        setBackButton(DefaultGeneralActivity.HEADER_LEFT_BUTTON);
        setHomeButton(DefaultGeneralActivity.HEADER_RIGHT_BUTTON);
        // The content layout must be set before updateGUI looks up list_provider.
        setContentResource(R.layout.delivery_provider_list);

        DataStorage dataStorage = new DataStorage(getApplicationContext());
        // The id comes straight from the intent; if the extra is absent, null is passed to the
        // lookup.
        providers = dataStorage.getProviderList(categoryId);

        updateGUI();
    }

    private void loadExtras() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID);
        categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME);
        Log.d(TAG, "Category id: " + categoryId);
    }

    private void updateGUI() {
        // If the lookup returns null, the list gets no adapter and stays empty.
        if (providers != null) {
            ListView listView = (ListView)findViewById(R.id.list_provider);
            adapter = new ProviderAdapter(this, providers);
            listView.setAdapter(adapter);
            // The adapter handles its own clicks, so a tap position indexes the same providers
            // list it displays.
            listView.setOnItemClickListener(adapter);
        }
    }
}
