/*
 * Runs one query against four sources and shows each in its own section: products from a web
 * service, stores filtered from the locally stored directory, sales from storage or the server,
 * and amenities from a local database. onCreate reads the query from the launching intent and
 * fills all four sections at once. After that, edits to the text field go through a three-second
 * countdown whose finish reruns the same four lookups. ProductsLoader and SalesLoader are
 * AsyncTasks whose onPostExecute updates the views. The show-more button pages further products
 * into the static talliedProductsList, and onDestroy cancels the timer and both loaders.
 */
package com.syreren.ui.supersearch;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.ResponseException;
import com.syreren.model.directory.DirectoryWithOffer;
import com.syreren.model.dyncontent.SuperSearchAmenities;
import com.syreren.model.dyncontent.SuperSearchProducts;
import com.syreren.model.salesandevets.Sales;
import com.syreren.tray.Leftmenu;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.LobbyPageActivity;
import com.syreren.ui.voice.VoiceRecognitionActivity;
import com.syreren.webservice.WebServiceStub;
import com.syreren.webservice.mapsdb.AmenitiesDatabaseHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher itself, so edits to the entry field arrive in onTextChanged below.
 */
public class SuperSearchActivity extends DefaultGeneralActivity implements TextWatcher {
    private EditText mSuperSearchTextEntry;
    private ListView mSSProductsItemList;
    private ListView mSSAmenitiesItemList;
    private Activity mActivity = null;
    /**
     * Static, so one list is shared by every instance of this activity. It holds all products
     * appended by show-more pages, and its size decides the next page number. It is set to an
     * empty list in onCreate and set to null whenever a new search starts.
     */
    private static List<SuperSearchProducts> talliedProductsList;
    private SuperSearchAdapter sSAdapter = null;
    private StoreAdapter storeAdapter = null;
    private AmenityAdapter amenityAdapter = null;
    private String searchString = null;
    /**
     * Set true by the countdown's tick and false at its finish. While true, onTextChanged starts
     * no new countdown, so edits made during the wait do not queue further searches.
     */
    private boolean isSuperSearchRunning = false;
    /**
     * Category name passed to storage to fetch the full store directory, which
     * filterDirectoryListBySearchString then narrows.
     */
    private static final String ALL_STORES = "All Stores";
    private List<DirectoryWithOffer> storesList;
    /**
     * Reused across searches: filterDirectoryListBySearchString clears and refills this same list
     * and returns it, so storesList can end up referring to it.
     */
    private List<DirectoryWithOffer> filtrdStoresList = new ArrayList<DirectoryWithOffer>();
    private LinearLayout supersearchView = null;
    private Button showMore = null;
    private TextView mStoreLabel;
    private TextView mAmenityLabel;
    private TextView mSalesLabel;
    private ListView mSSRetailersItemList;
    /**
     * Filled by loadSalesData from storage and, when storage has nothing, by SalesLoader from the
     * server.
     */
    private Sales sales;
    private ListView mSSSalesItemList;
    private ImageView mPoweredByImage;
    private TextView mProductLabelName;
    private ImageView voiceActivateBtn = null;
    /**
     * The timer and both loaders are kept in fields so onDestroy can cancel them.
     */
    private CountDownTimer searchTimer = null;
    private SalesLoader salesLoader = null;
    private ProductsLoader productsLoader = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.products);

        // When the left menu has set a search page title, the Search string is used as the title;
        // otherwise the SUPER_SEARCH string is used.
        if (Leftmenu.SEARCH_PAGE_TITLE != null && Leftmenu.SEARCH_PAGE_TITLE != "") {
            tvMainTitle.setText(R.string.Search);
        } else {
            tvMainTitle.setText(R.string.SUPER_SEARCH);
        }
        mActivity = this;
        mSSProductsItemList = (ListView) findViewById(R.id.products_list);
        mSSProductsItemList.setFastScrollEnabled(true);
        mSSRetailersItemList = (ListView) findViewById(R.id.retailer_list);
        mSSRetailersItemList.setFastScrollEnabled(true);
        mSSSalesItemList = (ListView) findViewById(R.id.sales_list);
        mSSSalesItemList.setFastScrollEnabled(true);
        mSSAmenitiesItemList = (ListView) findViewById(R.id.amenities_list);
        mSSAmenitiesItemList.setFastScrollEnabled(true);
        mStoreLabel = (TextView) findViewById(R.id.store_label_name);
        mAmenityLabel = (TextView) findViewById(R.id.amenities_label_name);
        mSalesLabel = (TextView) findViewById(R.id.sales_label_name);
        mPoweredByImage = (ImageView) findViewById(R.id.powered_by_image);
        mProductLabelName = (TextView) findViewById(R.id.product_label_name);
        showMore = (Button) findViewById(R.id.show_products);
        talliedProductsList = new ArrayList<SuperSearchProducts>(); /* added to avoid null object error */
        // Must run before the text entry is filled, because it supplies searchString.
        loadExtra();
        
        supersearchView = (LinearLayout) findViewById(R.id.search_bar_view);
        mSuperSearchTextEntry = (EditText) supersearchView.findViewById(R.id.SuperSearch_text_entry);
        mSuperSearchTextEntry.setText(searchString);
        mSuperSearchTextEntry.setSelection(mSuperSearchTextEntry.getText().length());
        // The listener is added after setText, so the prefilled query does not itself start the
        // delayed search.
        mSuperSearchTextEntry.addTextChangedListener(this);
        
        // The initial query is searched straight away, without the countdown that later edits go
        // through.
        if (searchString != null && searchString.length() > 0) {
            if (talliedProductsList != null && talliedProductsList.size() > 0) {
                talliedProductsList.clear();
                talliedProductsList=null;
            }
            // Requests page 1 with size 4 as the preview; ProductsLoader treats any size other
            // than "20" as a preview, which replaces the product section rather than appending to
            // the tally.
            productsLoader = (ProductsLoader) new ProductsLoader().execute("1", "4", searchString);
            filtrdStoresList = new ArrayList<DirectoryWithOffer>();
            storesList = filterDirectoryListBySearchString(searchString);
            if (storesList != null && storesList.size() > 0) {
                mSSRetailersItemList.setVisibility(View.VISIBLE);
                mStoreLabel.setVisibility(View.VISIBLE);
                storeAdapter = new StoreAdapter(LobbyPageActivity.mActivity2, storesList);
                mSSRetailersItemList.setAdapter(storeAdapter);
                // At most four rows are sized even when more stores match; for example, 7 matches
                // still give a list four rows tall.
                resizeListView(mSSRetailersItemList, storesList.size() > 4 ? 4 : storesList.size());
            } else {
                mSSRetailersItemList.setVisibility(View.GONE);
                mStoreLabel.setVisibility(View.GONE);
            }

            loadSalesData(searchString);

            List<SuperSearchAmenities> amenitiesList = new AmenitiesDatabaseHelper().getSuperSearchAmenities(
                    searchString, 4);
            if (amenitiesList != null && amenitiesList.size() > 0) {
                mSSAmenitiesItemList.setVisibility(View.VISIBLE);
                mAmenityLabel.setVisibility(View.VISIBLE);
                amenityAdapter = new AmenityAdapter(LobbyPageActivity.mActivity2, amenitiesList);
                mSSAmenitiesItemList.setAdapter(amenityAdapter);
                resizeListView(mSSAmenitiesItemList, amenitiesList.size());
            } else {
                mSSAmenitiesItemList.setVisibility(View.GONE);
                mAmenityLabel.setVisibility(View.GONE);
            }
        }
        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview items are never added to the tally, so the first tap asks for page 1
                // of size 20.
                int alreadyDisplayed = 0;
                if (talliedProductsList != null) {
                    alreadyDisplayed = talliedProductsList.size();
                }
                int pageNo = 0;
                if (alreadyDisplayed == 0) {
                    pageNo = 1;
                } else {
                    // Derives the next page from the products already shown at 20 per page: 20
                    // tallied gives 20/20+1 = 2, and 45 gives 45/20+1 = 3.
                    pageNo = alreadyDisplayed / 20 + 1;
                }
                // Size "20" marks this as a show-more request, which ProductsLoader appends to the
                // tally.
                productsLoader = (ProductsLoader) new ProductsLoader().execute(String.valueOf(pageNo), "20", searchString);
            }
        });
        voiceActivateBtn = (ImageView) findViewById(R.id.voice_right_button);
        voiceActivateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LobbyPageActivity.mActivity2, VoiceRecognitionActivity.class);
                // If a voice recognition activity is already in the task, it is brought to the
                // front instead of a new one being started.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
    }

    /**
     * Logs the query as an analytics event, then tries stored sales first, limited to 4 items.
     * SalesLoader asks the server only when storage returns no sales or the property has no sales
     * database.
     */
    private void loadSalesData(String strngToSearch) {
        EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.send(MapBuilder.createEvent("Virtual Concierge", "Text Search", "" + strngToSearch, 1L).build());
        MobilsoftStorage storage = TC2Application.getStorage();
        String propertyUuid = storage.getLastPropertyUuid();
        sales = storage.getSuperSearchSales(propertyUuid, strngToSearch, 4);
        if (!sales.isEmpty() && storage.existSalesDatabase(propertyUuid)) {
            mSSSalesItemList.setVisibility(View.VISIBLE);
            mSalesLabel.setVisibility(View.VISIBLE);
            mSSSalesItemList.setAdapter(new SalesSearchAdapter(mActivity, sales.getItems()));
            resizeListView(mSSSalesItemList, sales.getItems().size());
        } else {
            salesLoader = new SalesLoader(strngToSearch, 4);
            salesLoader.execute();
        }
    }

    /**
     * Sets the list height to listSize times the first row's height, so the list shows that many
     * rows at once; for example, a 120 px row and listSize 4 give 480 px. The half-second delay
     * gives the list time to lay out its rows. If there is still no child or no layout params by
     * then, the height is left unchanged.
     */
    private void resizeListView(final ListView listView, final int listSize) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                if (params != null) {
                    if (listView.getChildCount() > 0) {
                        params.height = listView.getChildAt(0).getHeight() * listSize;
                        listView.setLayoutParams(params);
                    }
                }

            }
        }, 500);
    }

    /**
     * Fetches sales from the server off the UI thread into the activity's sales field. Back on the
     * UI thread, it shows them or hides the sales section. A ResponseException is kept and
     * reported in a dialog instead.
     */
    class SalesLoader extends AsyncTask<Void, Void, Void> {
        private ResponseException ex;
        private String strngToSearch;
        int limit;

        public SalesLoader(String stringToSearch, int limit) {
            strngToSearch = stringToSearch;
            this.limit = limit;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until onPostExecute dismisses it, whatever the outcome.
            showProgressDialog("Please wait");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                MobilsoftClient loader = getTC2Application().getClient();
                getTC2Application();
                String propertyUuid = TC2Application.getStorage().getLastPropertyUuid();
                // Overwrites the activity's sales field, which onPostExecute then reads.
                sales = loader.loadSuperSearchSales(propertyUuid, strngToSearch, limit);
            } catch (ResponseException ex) {
                this.ex = ex;
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dismissProgressDialog();
            // An error takes precedence: the dialog shows the server status message and the sales
            // section is left as it was.
            if (ex != null) {
                showMessageDialog("Error", ex.getSmpkStatusMessage(), DIALOG_DISMISS);
            } else if (!sales.isEmpty()) {
                mSSSalesItemList.setVisibility(View.VISIBLE);
                mSalesLabel.setVisibility(View.VISIBLE);
                mSSSalesItemList.setAdapter(new SalesSearchAdapter(mActivity, sales.getItems()));
                resizeListView(mSSSalesItemList, sales.getItems().size());
            } else {
                mSSSalesItemList.setVisibility(View.GONE);
                mSalesLabel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Asks the server for one page of products off the UI thread (the network may not be used on
     * it), then shows them: page 1 of 4 as the preview, pages of 20 appended by show-more.
     */
    class ProductsLoader extends AsyncTask<String, Void, List<SuperSearchProducts>> {
        /**
         * True for show-more requests, recognised by a page size of "20". It decides whether
         * results are appended to the tally or replace the preview.
         */
        private boolean more;

        @Override
        protected List<SuperSearchProducts> doInBackground(String... params) {
            // Params arrive in the order page number, page size, query.
            more = "20".equals(params[1]);
            return WebServiceStub.getInstance(getApplicationContext()).loadProductsDatabase(params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(List<SuperSearchProducts> productsList) {
            // A non-empty show-more page switches the screen to a products-only view. It hides the
            // search bar, the product and store labels and the store list, then shows a header
            // with a back button. An empty or null page changes nothing on screen.
            if (more) {
                List<SuperSearchProducts> moreProductsList = productsList;
                if (talliedProductsList == null) {
                    talliedProductsList = new ArrayList<SuperSearchProducts>();
                }
                if (moreProductsList != null && moreProductsList.size() > 0) {
                    talliedProductsList.addAll(moreProductsList);
                    int currentPosition = talliedProductsList.size();

                    findViewById(R.id.search_bar_view).setVisibility(View.GONE);
                    findViewById(R.id.product_label_name).setVisibility(View.GONE);
                    findViewById(R.id.store_label_name).setVisibility(View.GONE);
                    findViewById(R.id.retailer_list).setVisibility(View.GONE);
                    findViewById(R.id.more_product_header).setVisibility(View.VISIBLE);
                    findViewById(R.id.more_product_label_name).setVisibility(View.VISIBLE);
                    Button backBtn = (Button) findViewById(R.id.more_back_button);
                    backBtn.setVisibility(View.VISIBLE);
                    backBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Sends a back key press through the activity, so the button behaves
                            // like the system back key.
                            mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        }
                    });
                    // The adapter is rebuilt over the whole tally, so the list holds every page
                    // fetched so far.
                    if (talliedProductsList != null && talliedProductsList.size() > 0) {
                        sSAdapter = new SuperSearchAdapter(LobbyPageActivity.mActivity2, talliedProductsList);
                        mSSProductsItemList.setAdapter(sSAdapter);
                        mSSProductsItemList.setSelection(currentPosition);
                    }

                }
                // Returns early, so a show-more result never reaches the preview handling below.
                return;
            }
            // A preview result replaces the product section. An empty or null result hides the
            // label, image, list and show-more button together.
            if (productsList != null && productsList.size() > 0) {
                mProductLabelName.setVisibility(View.VISIBLE);
                mPoweredByImage.setVisibility(View.VISIBLE);
                mSSProductsItemList.setVisibility(View.VISIBLE);
                showMore.setVisibility(View.VISIBLE);
                sSAdapter = new SuperSearchAdapter(LobbyPageActivity.mActivity2, productsList);
                mSSProductsItemList.setAdapter(sSAdapter);
                resizeListView(mSSProductsItemList, productsList.size());
            } else {
                mProductLabelName.setVisibility(View.GONE);
                mPoweredByImage.setVisibility(View.GONE);
                mSSProductsItemList.setVisibility(View.GONE);
                showMore.setVisibility(View.GONE);
            }
        }
    }

    private void loadExtra() {
        // getExtras() returns null when the intent carries no extras, so the launching code must
        // pass SEARCH_STRING in them.
        searchString = getIntent().getExtras().getString("SEARCH_STRING");

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // The countdown lasts 3000 ms with a 2900 ms interval, so it ticks once near its start.
        // That tick sets isSuperSearchRunning, and onTextChanged starts no further timer until
        // onFinish clears it.
        if (!isSuperSearchRunning) {
            searchTimer = new CountDownTimer(3000, 2900) {

                public void onTick(long millisUntilFinished) {
                    if (!isSuperSearchRunning) {
                        isSuperSearchRunning = true;
                    }
                }

                public void onFinish() {
                    // Empty text leaves the current results in place.
                    if (s != null && s.toString().length() > 0) {
                        if (talliedProductsList != null && talliedProductsList.size() > 0) {
                            talliedProductsList.clear();
                            // Setting the tally to null restarts show-more paging at page 1 for
                            // the new query.
                            talliedProductsList=null;
                        }
                        // searchString is updated so later show-more taps page through the new
                        // query.
                        searchString = s.toString();
                        productsLoader = (ProductsLoader) new ProductsLoader().execute("1", "4", s.toString());
                        storesList = filterDirectoryListBySearchString(s.toString());
                        if (storesList != null && storesList.size() > 0) {
                            mSSRetailersItemList.setVisibility(View.VISIBLE);
                            mStoreLabel.setVisibility(View.VISIBLE);
                            storeAdapter = new StoreAdapter(LobbyPageActivity.mActivity2, storesList);
                            mSSRetailersItemList.setAdapter(storeAdapter);
                            resizeListView(mSSRetailersItemList, storesList.size() > 4 ? 4 : storesList.size());
                        } else {
                            mSSRetailersItemList.setVisibility(View.GONE);
                            mStoreLabel.setVisibility(View.GONE);
                        }

                        loadSalesData(s.toString());

                        List<SuperSearchAmenities> amenitiesList = new AmenitiesDatabaseHelper()
                                .getSuperSearchAmenities(s.toString(), 4);
                        if (amenitiesList != null && amenitiesList.size() > 0) {
                            mSSAmenitiesItemList.setVisibility(View.VISIBLE);
                            mAmenityLabel.setVisibility(View.VISIBLE);
                            amenityAdapter = new AmenityAdapter(LobbyPageActivity.mActivity2, amenitiesList);
                            mSSAmenitiesItemList.setAdapter(amenityAdapter);
                            resizeListView(mSSAmenitiesItemList, amenitiesList.size());
                        } else {
                            mSSAmenitiesItemList.setVisibility(View.GONE);
                            mAmenityLabel.setVisibility(View.GONE);
                        }
                    }

                    // Cleared even when the text was empty, so the next edit can start a new
                    // countdown.
                    isSuperSearchRunning = false;
                }

            }.start();

        }

    }

    /**
     * Stops the pending countdown and both loaders. cancel(false) lets a running background call
     * finish, but AsyncTask then calls onCancelled instead of onPostExecute, so no views are
     * touched.
     */
    @Override
    protected void onDestroy() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        if (salesLoader != null) {
            salesLoader.cancel(false);
        }
        if (productsLoader != null) {
            productsLoader.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * To filter the store list based on the entered search string
     * @param searchStr the string to be serarched
     * @return filtered list of stores
     */
    private List<DirectoryWithOffer> filterDirectoryListBySearchString(String searchStr) {
        MobilsoftStorage storage = TC2Application.getStorage();
        String propertyUuid = storage.getLastPropertyUuid();
        // Fetches the full store directory for the current property and, as a side effect,
        // replaces storesList.
        storesList = storage.getDirectoryItemsForCategory(propertyUuid, ALL_STORES);
        filtrdStoresList.clear();
        if (storesList != null) {
            // An empty query matches nothing, so the method returns null.
            if (!TextUtils.isEmpty(searchStr)) {
                for (int i = 0; i < storesList.size(); i++) {
                    // Case-insensitive substring match on the store name: "cafe" matches "Corner
                    // Cafe".
                    if (storesList.get(i).getDirectoryItem().getName().toLowerCase()
                            .contains(searchStr.toLowerCase())) {
                        filtrdStoresList.add(storesList.get(i));
                    }
                }
            }
            // Returns null rather than an empty list when nothing matches; both callers check for
            // null before showing the store section.
            if (filtrdStoresList != null && !filtrdStoresList.isEmpty()) {
                return filtrdStoresList;
            }
        }
        return null;
    }

}
