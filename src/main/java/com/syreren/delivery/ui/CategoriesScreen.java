/*
 * Lists the delivery categories available at an address passed in the intent, as a grid of three
 * per row with image and name, and opens the provider list of a tapped category. The address is
 * built in onCreate before loading starts; loadData asks the web service for providers at that
 * address, reads the category list stored for it and records the address as visited, and updateGUI
 * builds the grid once categories are loaded.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.delivery.model.Address;
import com.syreren.delivery.model.Category;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.service.DataStorage;
import com.syreren.model.ResponseException;

import java.util.List;

public class CategoriesScreen extends DefaultDeliveryScreen {
    private static final String TAG = "CATEGORIES_SCREEN";
    
    private List<Category> categories;
    private Address address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultHeader("Categories", false, false);

        // The address must exist before startLoadData, since loadData reads it.
        getExtras();

        startLoadData(getString(R.string.loader_dialog_categories));

    }

    private void getExtras() {
        Intent intent = getIntent();

        String address1 = intent.getStringExtra("address1");
        String address2 = intent.getStringExtra("address2");
        String zipcode = intent.getStringExtra("zipcode");

        // Any of the three extras may be null; Address receives them as given.
        address = new Address(address1, address2, zipcode);
    }

    @Override
    protected void updateGUI() {
        if (categories != null) {
            // A row is added after every third category and a final partial row after the loop: 7
            // categories give rows of 3, 3 and 1, while 6 give exactly two rows because the empty
            // trailing row is skipped.
            final int countItemInRow = 3;

            // The layout is set here rather than in onCreate, so the grid content appears only
            // after categories are loaded.
            setContentResource(R.layout.delivery_category_content);
            getFooter().setVisibility(View.GONE);

            TableLayout tableLayout = (TableLayout) findViewById(R.id.table_categories);
            TableRow tableRow = new TableRow(this);

            int i = 1;
            for (Category category : categories) {
                View categoryItemView = getCategoryView(category);
                tableRow.addView(categoryItemView);

                if (i++ % countItemInRow == 0) {
                    Log.d(TAG, "Create table row " + i / countItemInRow);
                    tableLayout.addView(tableRow);
                    tableRow = new TableRow(this);
                }
            }
            
            if (tableRow.getChildCount() > 0) {
                Log.d(TAG, "Create last table row " + i / countItemInRow);
                tableLayout.addView(tableRow);
            }
        }
    }

    @Override
    protected void loadData(WebService service) throws ResponseException {
        DataStorage dataStorage = new DataStorage(getApplicationContext());

        service.loadProviderList(address.getTotalAddress(), address.getZipcode());

        // Categories are read from storage under the same total address the provider request used.
        categories = dataStorage.getCategoryList(address.getTotalAddress());

        dataStorage.saveVisitedAddress(address);
    }

    private View getCategoryView(final Category category) {
        Log.d(TAG, "Init category " + category.getName());
        
        View categoryView = View.inflate(getApplicationContext(), R.layout.delivery_category_view, null);

        TextView textCategory = (TextView) categoryView.findViewById(R.id.text_category);
        ImageView imageCategory = (ImageView) categoryView.findViewById(R.id.image_category);

        if (category.getImageUrl() != null) {
            // Only categories with an image URL are handed to the shared image loader.
            TC2Application.imageLoader.push(category.getImageUrl(), imageCategory);
        }
        
        textCategory.setText(category.getName());

        // One listener serves both the text and the image, passing the category id and name to
        // ProviderListScreen.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProviderListScreen.class);
                intent.putExtra("categoryId", category.getCategoryId());
                intent.putExtra("categoryName", category.getName());

                startActivity(intent);
            }
        };
        
        textCategory.setOnClickListener(clickListener);
        imageCategory.setOnClickListener(clickListener);

        return categoryView;
    }
}
