/*
 * Lists the maps of one retailer type for the last-used property, with a search box that narrows
 * the list by name. loadData uses the stored sales when present and otherwise runs DataLoader,
 * which fetches them off the main thread and then calls updateGUI. updateGUI filters the items by
 * the RetailerType and ContainsWord extras into tempSales and copies them into the list the
 * adapter shows. It also hooks the search box to rebuild that list from tempSales on every
 * keystroke.
 */
package com.syreren.ui.maps;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.salesandevets.Sales;
import com.syreren.model.salesandevets.SalesItem;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;

import java.util.ArrayList;
import java.util.List;

public class MapListActivity extends DefaultGeneralActivity {
    private AlertDialog alert = null;
    private MapAdapter adapter;
    /**
     * Items matching the screen's retailer type and word; the source for each search.
     */
    private List<SalesItem> tempSales;
    /**
     * The list MapAdapter displays; the search rebuilds it in place, so the adapter keeps the same
     * reference.
     */
    private List<SalesItem> tempSalesSettingItems;
    private String retailerType = null;
    private String containsWord = null;

    private Sales sales;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentResource(R.layout.maps);
        setHeaderResource(R.layout.default_header);
        getHeader().setBackgroundDrawable(DrawableSelector.getHeader(this));
        setTitle(getIntent().getStringExtra("Title"));
        setBackButton(HEADER_LEFT_BUTTON);
        setHomeButton(HEADER_RIGHT_BUTTON);

        retailerType = getIntent().getStringExtra("RetailerType");
        containsWord = getIntent().getStringExtra("ContainsWord");

        loadData();

    }

    public void loadData() {
        getTC2Application();
        MobilsoftStorage store = TC2Application.getStorage();
        String lastPropertyUuid = store.getLastPropertyUuid();
        sales = store.getSales(lastPropertyUuid);
        // Fetches from the network when the stored sales are empty or the sales database for the
        // property does not exist; otherwise builds the list at once.
        if (sales.isEmpty() || !store.existSalesDatabase(lastPropertyUuid)) {
            DataLoader loader = new DataLoader();
            loader.execute();
        } else {
            updateGUI();
        }
    }

    

    @SuppressWarnings("unchecked")
    public void updateGUI() {
        ArrayList<String> selectionCat = new ArrayList<String>();
        List<SalesItem> items = sales.getItems();
        for (SalesItem item : items) {
            if (!selectionCat.contains(item.getRetailerId()))
                selectionCat.add(item.getRetailerId());
        }
        String salesCat[] = new String[selectionCat.size()];
        for (int i = 0; i < selectionCat.size(); i++) {
            salesCat[i] = selectionCat.get(i);
        }

        EditText searchBar = (EditText) findViewById(R.id.search_field);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-sensitive substring test on the name: typing "Food" keeps
                // "Level 2|Food Court" but not "food hall", and an empty search keeps every item
                // in tempSales.
                tempSalesSettingItems.clear();
                for (SalesItem salesItem : tempSales) {
                    String searched = salesItem.getName();
                    if (searched.contains(s)) {
                        tempSalesSettingItems.add(salesItem);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ListView listViewMaps = (ListView) findViewById(R.id.list_maps);
        // Cloning then clearing gives two empty ArrayLists; this cast requires getItems to return
        // an ArrayList, or a ClassCastException is thrown.
        tempSales = (List<SalesItem>) ((ArrayList<SalesItem>) sales.getItems()).clone();
        tempSalesSettingItems = (List<SalesItem>) ((ArrayList<SalesItem>) sales.getItems()).clone();
        ((ArrayList<SalesItem>) tempSales).clear();
        ((ArrayList<SalesItem>) tempSalesSettingItems).clear();
        for (SalesItem item : ((ArrayList<SalesItem>) sales.getItems())) {
            // A null RetailerType extra matches no item, since equals(null) is false, so the list
            // ends up empty.
            if (item.getRetailerId().equals(retailerType)) {
                // Without a ContainsWord extra, only the retailer type filters.
                if (containsWord == null || item.getName().contains(containsWord)) {
                    tempSales.add(item);
                    tempSalesSettingItems.add(item);
                }
            }
        }

        adapter = new MapAdapter(this, tempSalesSettingItems);
        listViewMaps.setAdapter(adapter);
    }

    class DataLoader extends AsyncTask<Void, Void, Void> {
        private ResponseException ex;

        @Override
        protected void onPreExecute() {
            showProgressDialog("Please wait");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                MobilsoftClient client = getTC2Application().getClient();
                getTC2Application();
                String lastPropertyUuid = TC2Application.getStorage().getLastPropertyUuid();
                sales = client.loadSales(lastPropertyUuid);
            } catch (ResponseException ex) {
                // Kept for onPostExecute, which shows its status message instead of updating the
                // list.
                this.ex = ex;
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dismissProgressDialog();
            // If the load succeeds but returns no sales, the dialog closes and nothing else is
            // shown.
            if (ex != null)
                showMessageDialog("Error", ex.getSmpkStatusMessage(), DIALOG_DISMISS);
            else if (!sales.isEmpty())
                updateGUI();
        }
    }
}
