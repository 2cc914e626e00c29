/*
 * Lists one provider's menu categories. onCreate reads the provider from the intent, builds the
 * header, the list content and the footer cart button, then starts the shared background load.
 * loadData asks the service to fetch the categories and then reads them back from DataStorage into
 * the categories field. updateGUI turns that field into a list of names, and onItemClick looks up
 * the tapped position in the same field to pass the chosen category on.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.delivery.model.MenuCategory;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.service.DataStorage;
import com.syreren.delivery.ui.listeners.CartClickListener;
import com.syreren.model.ResponseException;
import com.syreren.ui.DrawableSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu categories of one provider. Tapping one opens its items in MenuSubCategoryScreen.
 */
public class MenuCategoriesScreen extends DefaultDeliveryScreen implements AdapterView.OnItemClickListener {

    public static final String EXTRA_PROVIDER_ID = "providerId";
    public static final String EXTRA_PROVIDER_NAME = "providerName";

    private String providerId;
    /**
     * Null until a load succeeds. updateGUI attaches the click listener only when this field is
     * set, so onItemClick never reads it while it is null.
     */
    private List<MenuCategory> categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        providerId = getIntent().getStringExtra(EXTRA_PROVIDER_ID);
        setDefaultHeader(getIntent().getStringExtra(EXTRA_PROVIDER_NAME), true, true);
        setContentResource(R.layout.vendor_list);
        getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));

        // The button comes from the footer that super.onCreate installs when the footer stub
        // exists.
        Button cartButton = initConfirmengButton("Cart");
        cartButton.setOnClickListener(new CartClickListener(this));

        startLoadData(getString(R.string.loader_dialog_menu));
    }

    @Override
    protected void loadData(WebService service) throws ResponseException {
        service.loadMenuCategories(providerId);
        // The service call fills local storage rather than returning a list, so the categories are
        // read back by provider id. If the fetch throws, this line is skipped and the field keeps
        // its old value.
        categories = new DataStorage(getApplicationContext()).getMenuCategories(providerId);
    }

    @Override
    protected void updateGUI() {
        if (categories != null) {
            // Names are added in the same order as categories, so list position 2 maps back to
            // categories.get(2) in onItemClick.
            List<String> names = new ArrayList<String>();
            for (MenuCategory category : categories) {
                names.add(category.getName());
            }
            ListView listView = (ListView) getContent();
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuCategory category = categories.get(position);
        Intent intent = new Intent(this, MenuSubCategoryScreen.class);
        intent.putExtra(MenuSubCategoryScreen.EXTRA_PROVIDER_ID, providerId);
        intent.putExtra(MenuSubCategoryScreen.EXTRA_MENU_CATEGORY_ID, category.getMenuCategoryId());
        intent.putExtra(MenuSubCategoryScreen.EXTRA_MENU_CATEGORY_NAME, category.getName());
        // The category count is passed on so that MenuSubCategoryScreen can hand it to
        // loadMenuSubCategories.
        intent.putExtra(MenuSubCategoryScreen.EXTRA_CATEGORY_COUNT, categories.size());
        startActivity(intent);
    }
}
