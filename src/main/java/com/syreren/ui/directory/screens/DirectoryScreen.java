/*
 * Shows a property's directory as a category spinner above a fast-scrolling list split into
 * first-letter sections. execute builds the layout, then loadData decides whether to fetch the
 * directory (DirectoryTask), then the offers (LoadOffers), or to go straight to
 * updateCategirySpinner, which fills the spinner from stored category names. Each selected
 * category runs DirectoryListUpdateTask. That task reads and reorders the category's items in the
 * background, then has updateList group them into CustomBaseAdapter sections. The tasks share
 * screen fields such as mDirectory and resultDirectoryItemList, and one progress dialog is shown
 * and dismissed across these steps.
 */
package com.syreren.ui.directory.screens;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.Spinner;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.Offer;
import com.syreren.model.ResponseException;
import com.syreren.model.directory.Category;
import com.syreren.model.directory.Directory;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.directory.DirectoryWithOffer;
import com.syreren.task.LoadDirectoryTask;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.directory.DirectoryAdapter;
import com.syreren.ui.tools.IndexableListView;
import com.syreren.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Its async tasks write results into its fields, and their onPostExecute methods, which run on the
 * main thread, drive the next step of loading.
 */
public class DirectoryScreen extends DefaultScreen {

    private CustomBaseAdapter _adapter;
    private Spinner mCategorySpinner;
    private List<Category> mCaltegoryList;
    private List<String> mCategorySpinnerList;
    private ListView mDirectoryItemsListView;
    private List<DirectoryWithOffer> resultDirectoryItemList;
    private Directory mDirectory;
    private TC2Application app;
    private MobilsoftStorage storage;
    private LoadDirectoryTask task = null;
    private ArrayList<String> keys;
    private List<DirectoryWithOffer> mRetailers;
    private List<? extends com.syreren.model.directory.DirectoryItem> data;
    /**
     * Values for defaultScreen: DINING_SCREEN makes the spinner default to ALL_DINING, and any
     * other value makes it default to ALL_STORES.
     */
    public static final int STORES_SCREEN = 2;
    public static final int DINING_SCREEN = 1;
    /**
     * These must equal a stored category name exactly for the default selection to be applied;
     * otherwise the spinner keeps its first entry.
     */
    private static final String ALL_STORES = "All Stores";
    private static final String ALL_DINING = "All Dining";
    private int mDefaultScreen = -1;
    private DynamicPageActivity mActivity;
    private String mContentFrameUUID;
    private String mPropertyUuid;
    private List<Offer> offerList;

    /**
     * Only stores the arguments and looks up the application and its shared storage; no views
     * exist until execute runs.
     */
    public DirectoryScreen(DynamicPageActivity activity, String contentUuid, String propertyUuid, int defaultScreen) {
        mActivity = activity;
        mContentFrameUUID = contentUuid;
        mPropertyUuid = propertyUuid;
        mDefaultScreen = defaultScreen;

        app = activity.getTC2Application();
        storage = TC2Application.getStorage();
    }

    @Override
    public View execute() {
        addStaticScreenToActivityLifeCycle(this, true);
        // The layout is built before loading because loadData can reach updateCategirySpinner
        // synchronously, and that method needs mCategorySpinner to be set.
        View view = initGUI();
        loadData(mActivity);
        return view;
    }


    private View initGUI() {
        View layout = View.inflate(mActivity, R.layout.directory,null);
        setDefaultHeader(mActivity, layout, "Directory", true, false, true, true);

        mCategorySpinner = (Spinner) layout.findViewById(R.id.category_spinner);
        // The list in the layout must be an IndexableListView, or this cast throws
        // ClassCastException.
        mDirectoryItemsListView = (IndexableListView) layout.findViewById(R.id.list_retailers);

        keys = new ArrayList<String>();

        // With fast scroll on, the list queries CustomBaseAdapter as a SectionIndexer for its A–Z
        // and # labels.
        mDirectoryItemsListView.setFastScrollEnabled(true);
        return layout;
    }

    /**
     * The directory is looked up by the last stored property, but offers by this screen's
     * property. A missing or empty directory is fetched first, and that fetch chains to the offer load. The
     * final branch needs mDirectory to be non-null.
     */
    private void loadData(GeneralActivity context) {
        String propertyUuid = storage.getLastPropertyUuid();
        mDirectory = storage.getDirectory(propertyUuid);
        List<Offer> list = storage.getOfferList(mPropertyUuid);


        if (mDirectory == null || mDirectory.isEmpty()) {
            new DirectoryTask(context).execute();
        } else if(list == null || list.isEmpty()) {
            new LoadOffers().execute(mPropertyUuid);
        } else {
            mCaltegoryList = mDirectory.getCategories();
            updateCategirySpinner();
        }
    }

    private void updateCategirySpinner() {
        String propertyUuid = storage.getLastPropertyUuid();
        // Category names come from storage under the last stored property, not from
        // mCaltegoryList.
        mCategorySpinnerList = storage.getCategoriesNames(propertyUuid);

        if (mCategorySpinnerList != null && mCategorySpinnerList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, mCategorySpinnerList);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            mCategorySpinner.setAdapter(adapter);
            // Once laid out, the Spinner reports its selected item to this listener, so the list
            // is filled without user input; setSelection below only changes which category that
            // is.
            mCategorySpinner.setOnItemSelectedListener(OnCategorySpinnerCL);

            // Example: with mDefaultScreen 1 and names [All Stores, All Dining, Fashion], indexOf
            // gives 1 and All Dining is selected.
            String screenTitle = (mDefaultScreen == DINING_SCREEN) ? ALL_DINING : ALL_STORES;
            int spinnerPosition = mCategorySpinnerList.indexOf(screenTitle);

            if(spinnerPosition >= 0) {
                mCategorySpinner.setSelection(spinnerPosition);
            }
        } else {
            // With no categories, a single blank entry is shown and no listener is attached, so
            // the list is never filled and no list task dismisses the dialog.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, new String[] {""});
            mCategorySpinner.setAdapter(adapter);
            mActivity.dismissProgressDialog();
        }

    }

    /**
     * Fetches offers for the given property uuid in the background and keeps them in the screen's
     * offerList field; on success it continues to updateCategirySpinner.
     */
    class LoadOffers extends AsyncTask<String, Void, Void> {

        private ResponseException ex;

        @Override
        protected Void doInBackground(String... strings) {

            // Without an argument nothing is fetched and ex stays null, so onPostExecute still
            // builds the spinner.
            if(strings.length != 0) {
                String uuid = strings[0];

                MobilsoftClient client = mActivity.getTC2Application().getClient();

                try {
                     offerList = client.loadOfferList(uuid);
                    Log.d("size::", "::" + offerList.size());
                } catch (ResponseException e) {
                  ex = e;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // On failure the spinner is not built, and the progress dialog is closed before the
            // error is shown.
            if(ex != null) {
                mActivity.dismissProgressDialog();
                mActivity.showMessageDialog("Error", ex.getSmpkStatusMessage());
            } else {
                updateCategirySpinner();
            }
        }
    }

    /**
     * Each selection, including the automatic first one, starts a fresh DirectoryListUpdateTask;
     * position indexes mCategorySpinnerList, the list that backs the spinner's adapter.
     */
    private AdapterView.OnItemSelectedListener OnCategorySpinnerCL = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String categoryName = mCategorySpinnerList.get(position);
            new DirectoryListUpdateTask(categoryName).execute();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    private class DirectoryListUpdateTask extends AsyncTask<Void, Void, Void> {
        private String mCategoryName;

        public DirectoryListUpdateTask(String categoryName) {
            mCategoryName = categoryName;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog that is already showing, such as the one DirectoryTask opens, is reused
            // rather than stacked.
            if(mActivity.getProgressDialog() == null || !mActivity.getProgressDialog().isShowing()){
                mActivity.showProgressDialog("Please wait...");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only the storage read and sort run here; updateList touches views, so it runs in
            // onPostExecute.
            setDirectoryItemsForCategory(mCategoryName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            updateList();
            mActivity.dismissProgressDialog();
        }
    }

    /**
     * Fills resultDirectoryItemList with the category's items for mPropertyUuid, sorts them by the
     * items' own ordering, then moves names that start with something other than an ASCII letter
     * to the end.
     */
    private void setDirectoryItemsForCategory(String categoryName) {
        resultDirectoryItemList = storage.getDirectoryItemsForCategory(mPropertyUuid, categoryName);

        Collections.sort(resultDirectoryItemList);

        // move items whose name does not start with a latin letter to the end of the list
        int len = resultDirectoryItemList.size();
        int ch;
        String temp;
        for (int i = 0; i < len; i++) {
            // Each pass looks only at index 0, so only the leading run of non-letter names is
            // rotated; once a letter name is first, the remaining passes change nothing. Example:
            // [1up, 7eleven, Apple, Zara] becomes [Apple, Zara, 1up, 7eleven] after two moves.
            temp = resultDirectoryItemList.get(0).getDirectoryItem().getName();
            ch = temp.charAt(0);
            // 65–90 and 97–122 are the ASCII ranges A–Z and a–z.
            if((ch < 65 || ch > 90)
                    && (ch < 97 || ch > 122)) {
                // The item is appended before it is removed, so the size stays len; if every name
                // is a non-letter, len rotations restore the original order.
                resultDirectoryItemList.add(resultDirectoryItemList.get(0));
                resultDirectoryItemList.remove(0);
            }
        }

    }



    /**
     * Splits the ordered items into runs that share a first-character key, adds each run as one
     * section of a new CustomBaseAdapter, then installs that adapter on the list. A null or empty
     * result leaves the list unchanged.
     */
    private void updateList() {

        if (resultDirectoryItemList != null && !resultDirectoryItemList.isEmpty()) {
            _adapter = new CustomBaseAdapter(mActivity, resultDirectoryItemList);

            ArrayList<DirectoryWithOffer> sectionRetailersList = new ArrayList<DirectoryWithOffer>();

            mRetailers = resultDirectoryItemList;

            String keyText = "";
            // Example: [Apple, avis, Best, 7eleven] gives sections A (Apple, avis), B (Best) and #
            // (7eleven); keys are compared ignoring case, so a and A share a run.
            for (int i = 0; i < resultDirectoryItemList.size(); i++) {
                if (i == 0) {
                    keyText = sectionKey(resultDirectoryItemList.get(i).getDirectoryItem().getName());
                }

                if (!keyText.equalsIgnoreCase(sectionKey(resultDirectoryItemList.get(i).getDirectoryItem().getName()))) {

                    // A section is flushed only when the key changes, so only adjacent items are
                    // grouped together.
                    DirectoryAdapter dbadapter = new DirectoryAdapter(mActivity, sectionRetailersList, mContentFrameUUID);
                    _adapter.addSection(keyText.toUpperCase(), dbadapter);

                    keys.add(keyText.toUpperCase());
                    sectionRetailersList = new ArrayList<DirectoryWithOffer>();

                    sectionRetailersList.add(resultDirectoryItemList.get(i));
                    // Same result as sectionKey: a leading digit becomes #.
                    keyText = resultDirectoryItemList.get(i).getDirectoryItem().getName().substring(0, 1);

                    if (keyText.equals("0") || keyText.equals("1")
                            || keyText.equals("2") || keyText.equals("3")
                            || keyText.equals("4") || keyText.equals("5")
                            || keyText.equals("6") || keyText.equals("7")
                            || keyText.equals("8") || keyText.equals("9")) {

                        keyText = "#";
                    }
                } else {
                    sectionRetailersList.add(resultDirectoryItemList.get(i));
                }
            }

            // The last run never meets a key change inside the loop, so it is added here.
            DirectoryAdapter dbadapter = new DirectoryAdapter(mActivity, sectionRetailersList, mContentFrameUUID);
            _adapter.addSection(keyText.toUpperCase(), dbadapter);
            keys.add(keyText);

            mDirectoryItemsListView.setAdapter(_adapter);
        }
    }

    /**
     * Returns the first character as a one-character string, or # for a digit; an empty name makes
     * substring throw.
     */
    private static String sectionKey(String name) {
        String key = name.substring(0, 1);
        char c = key.charAt(0);
        return (c >= '0' && c <= '9') ? "#" : key;
    }

    /**
     * Presents several section adapters as one list, with a header row before each section's
     * items. addSection appends to headers and sections together, so header index n names the nth
     * section.
     */
    class CustomBaseAdapter extends BaseAdapter implements SectionIndexer {

        public static final int TYPE_SECTION_HEADER = 0;

        public ArrayAdapter<String> headers = null;
        /**
         * The LinkedHashMap's insertion order is the display order; putting a key that already
         * exists replaces its adapter in place.
         */
        public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
        /**
         * The fast-scroll labels are the 26 letters followed by #, so # has index 26.
         */
        private final String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        private List<DirectoryWithOffer> retailers;
        // list for filter
        private List<DirectoryWithOffer> filter_retailers;

        public CustomBaseAdapter(Context context, List<DirectoryWithOffer> retailers) {
            headers = new ArrayAdapter<String>(context, R.layout.section_header_r);
            this.retailers = retailers;
            this.filter_retailers = retailers;
        }

        public void addSection(String section, Adapter adapter) {
            headers.add(section);
            sections.put(section, adapter);
        }

        /**
         * Each section adds its own count plus one header row; e.g. sections of 2 and 1 items give
         * 5.
         */
        public int getCount() {
            int total = 0;
            for (Adapter adapter : sections.values()) {
                total += adapter.getCount() + 1;
            }
            return total;
        }

        /**
         * Walks the sections, subtracting each section's size from position; offset 0 is the
         * header, returned as its key string. With sizes 2 and 1, position 3 is header B and
         * position 4 is B's item 0; a position past the end gives null.
         */
        public Object getItem(int position) {
            for (Object section : sections.keySet()) {
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;

                if (position == 0) {
                    return (section);
                }
                if (position < size) {
                    return (adapter.getItem(position - 1));
                }
                position -= size;
            }
            return (null);
        }

        public long getItemId(int position) {
            return (position);
        }

        @Override
        public int getViewTypeCount() {
            int total = 1; // TYPE_SECTION_HEADER has view type 0
            // So start at 1
            for (Adapter adapter : sections.values())
                total += adapter.getViewTypeCount();
            return total;
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows are type 0, and each section's types are shifted by 1 plus the type
            // counts of earlier sections. No two sections share a type, so recycled views stay
            // within one section's layouts.
            int type = 1;
            for (Object section : sections.keySet()) {
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;

                if (position == 0) {
                    return TYPE_SECTION_HEADER;
                }
                if (position < size) {
                    return type + adapter.getItemViewType(position - 1);
                }

                position -= size;
                type += adapter.getViewTypeCount();
            }

            return -1;
        }

        public boolean areAllItemsSelectable() {
            return (false);
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so tapping them does nothing.
            return (getItemViewType(position) != TYPE_SECTION_HEADER);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int sectionnum = 0;
            for (Object section : sections.keySet()) {
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;

                if (position == 0) {
                    return (headers.getView(
                            sectionnum, convertView, parent));
                }

                if (position < size) {
                    // One convertView can be passed to either adapter because ListView recycles
                    // only views of the same view type.
                    return (adapter.getView(position - 1, convertView, parent));
                }

                position -= size;
                sectionnum++;
            }

            return (null);
        }

        public List<DirectoryWithOffer> getFilteredRetailersList() {
            return filter_retailers;
        }

        public void setFilteredRetailersList(List<DirectoryWithOffer> filteredRetailersList) {
            this.filter_retailers = filteredRetailersList;
        }

        @Override
        public Object[] getSections() {

            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        /**
         * Starting at the requested index, this scans every row for a name whose first character
         * matches that index's label. If nothing matches, it steps down to earlier labels, and it
         * returns 0 when none match. The last index, #, is matched against a leading digit 0–9
         * instead. getItem is itself a linear walk, so each call costs rows squared.
         */
        @Override
        public int getPositionForSection(int section) {

            for (int j = section; j >= 0; j--) {
                for (int i = 0; i < getCount(); i++) {

                    if (j == mSections.length() - 1) {
                        for (int k = 0; k <= 9; k++) {
                            if (getItem(i) instanceof com.syreren.model.directory.DirectoryItem) {
                                if (StringUtils.match(String.valueOf((((com.syreren.model.directory.DirectoryItem) getItem(i))
                                        .getName().charAt(0))), String.valueOf(k)))
                                    return i;
                            }

                        }
                    } else {
                        if (getItem(i) instanceof com.syreren.model.directory.DirectoryItem) {
                            if (StringUtils
                                    .match(String.valueOf((((com.syreren.model.directory.DirectoryItem) getItem(i)).getName()
                                            .charAt(0))), String.valueOf(mSections.charAt(j))))
                                return i;
                        }
                    }
                }
            }

            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {

            return 0;
        }

    }

    /**
     * Fetches the directory for mPropertyUuid behind a non-cancelable progress dialog, then
     * continues to the offer load or straight to the spinner.
     */
    private class DirectoryTask extends AsyncTask<String, Void, Directory> {
        private Exception ex;
        private GeneralActivity mContext;
        MobilsoftClient client;

        public DirectoryTask(GeneralActivity context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mContext.showProgressDialog("Please wait...");
            mContext.setProgressDialogCancelable(false);
        }

        @Override
        protected Directory doInBackground(String... params) {
            client = mContext.getTC2Application().getClient();

            Directory directory = null;

            try {
                // loadData looked up the stored directory by the last stored property, but this
                // request uses this screen's property.
                directory = client.loadPropertyDirectory(mPropertyUuid);

            } catch (ResponseException e) {
                ex = e;
                e.printStackTrace();
            }

            return directory;
        }

        @Override
        protected void onPostExecute(Directory directory) {
            super.onPostExecute(directory);

            if (ex != null) {
                mContext.dismissProgressDialog();
                // Concatenating with an empty string turns a null message into the text null.
                mContext.showMessageDialog("Error", "" + ex.getMessage());
            } else {
                if (directory != null && !directory.isEmpty()) {
                    mDirectory = directory;
                    mCaltegoryList = mDirectory.getCategories();

                    // Offers are checked in the client's storage here, not in the storage field
                    // set in the constructor.
                    MobilsoftStorage storage = client.getStorage();

                    List<Offer> offerList = storage.getOfferList(mPropertyUuid);

                    if(offerList == null || offerList.isEmpty() ) {
                        // send offer request here
                        new LoadOffers().execute(mPropertyUuid);
                    } else {
                        updateCategirySpinner();
                    }
                } else {
                    // An empty or missing directory only closes the dialog, leaving the spinner
                    // and the list unfilled.
                    mContext.dismissProgressDialog();
                }
            }
        }
    }
}
