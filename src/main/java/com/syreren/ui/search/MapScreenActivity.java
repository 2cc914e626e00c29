/*
 * Hosts a native map with a sliding detail panel for a tapped point of interest, a search overlay
 * and a route mode. onCreate reads retailer and amenity extras, builds the layout through
 * PwNativeMap, then wires the sliding panel, the map fragment callback and the search view. The
 * map fragment drives the screen through onPoiInfoShow, onRouteStarted and onVenueAssigned. The
 * panel, search view and options menu coordinate through shared flags (mIsPanelVisible,
 * showSearchOnCollapse, mIsInRouteMode), and each change of search or route state calls
 * invalidateOptionsMenu so onPrepareOptionsMenu re-applies item visibility.
 */
package com.syreren.ui.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.SuperSearchAmenities;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.maps.FilterCategoryActivity;
import com.syreren.ui.maps.PwNativeMap;
import com.syreren.ui.maps.PwNativeMapFragment;
import com.syreren.ui.settings.PreferencesSettingsActivity;
import com.syreren.ui.utils.ImageManager;
import com.syreren.ui.utils.analytics.Params;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.library.SlidingUpPanelLayout;
import com.dorvofen.mapping.model.PwFloor;
import com.dorvofen.mapping.model.PwPoint;
import com.dorvofen.mapping.model.PwRoute;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class MapScreenActivity extends DynamicPageActivity implements
        PwNativeMapFragment.INativeMapCallback, PwNativeMapFragment.OnVenue {
    public static final String TAG = MapScreenActivity.class.getSimpleName();

    /**
     * Keys for Intent extras; this activity itself reads EXTRA_VENUE, EXTRA_RETAILER and
     * EXTRA_SEARCH_AMENITY.
     */
    public static final String EXTRA_VENUE = "VENUE";
    public static final String EXTRA_RETAILER = "TO_RETAILER";
    public static final String EXTRA_SEARCH_AMENITY = "TO_SEARCH_AMENITY";
    public static final String EXTRA_CALLBACK_URL = "CALLBACK";
    public static final String EXTRA_GUID = "GUID";
    public static final String EXTRA_IS_ACCESSIBLE = "EXTRA_IS_ACCESSIBLE";
    public static final String EXTRA_POI_ID = "TO_POI_ID";
    public static final String EXTRA_POSITION_X = "POSITION_X";
    public static final String EXTRA_POSITION_Y = "POSITION_Y";
    public static final String EXTRA_LEVEL = "LEVEL";
    public static final String EXTRA_START_POI = "EXTRA_START_POI";
    public static final String EXTRA_END_POI = "EXTRA_END_POI";
    /**
     * Filled by loadExtras only when the matching extra is present and passed to PwNativeMap;
     * otherwise they stay null.
     */
    private DirectoryItem retailer;
    private SuperSearchAmenities aminity = null;

    /**
     * Fraction used both as the panel's anchor point and as the target when a POI panel is first
     * expanded.
     */
    static final float ONE_THIRD = 0.33333334f;

    private SlidingUpPanelLayout mSlidingUpPanelLayout;
    private PwNativeMapFragment mMapFragment = null;

    private View mPanel;
    private PwPoint mCurrentPoi = null;
    private SearchView mSearchView;
    /**
     * Set by showSearch while a POI panel is open; SlidingCallback clears it and opens the search
     * once the slide offset reaches 1.0.
     */
    private boolean showSearchOnCollapse = false;
    /**
     * True once onPoiInfoShow has shown a POI, false after it hides the pane; it picks expand
     * versus collapse and tells showSearch to dismiss the panel first.
     */
    private boolean mIsPanelVisible;
    private ScrollView mScrollView;
    /**
     * While true, every options menu item is hidden and Back leaves route mode instead of closing
     * the screen.
     */
    private boolean mIsInRouteMode = false;
    /**
     * Starts empty so analytics events in onOptionsItemSelected are skipped until onVenueAssigned
     * supplies a venue.
     */
    public String venue ="";
    public String level;
    public double positionX;
    public double positionY;

    private String mVenue;
    /**
     * Returning true consumes every touch on the POI image, so touches there are not passed on.
     * One static instance is shared by all image views.
     */
    private static final View.OnTouchListener imageTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }

    };


    private DynamicPageActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Must run before PwNativeMap is built, because the builder receives retailer and aminity.
        loadExtras(getIntent());

        mVenue = getIntent().getStringExtra(EXTRA_VENUE);

        /* build the map layout */
        PwNativeMap pwNativeMap = new PwNativeMap(mActivity, retailer, aminity);
        View  rootView  = pwNativeMap.execute();
        Button btn_home = (Button) rootView.findViewById(R.id.home_btn);

        // The home button is optional in the built layout; when present it is restyled as a back
        // arrow that only finishes.
        if (btn_home != null) {
            btn_home.setBackgroundResource(R.drawable.back_icon);
            btn_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        setContentView(rootView);

        mSlidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        mSlidingUpPanelLayout.setDrawBehind(true);
        mPanel = rootView.findViewById(R.id.poi_details);

        // Limiting dragging to the header lets the scrollable details below it scroll instead of
        // moving the panel.
        mSlidingUpPanelLayout.setDragView(rootView.findViewById(R.id.poi_details_header));
        mSlidingUpPanelLayout.setAnchorPoint(ONE_THIRD);
        mSlidingUpPanelLayout.setPanelSlideListener(new SlidingCallback());

        mSearchView = (SearchView) rootView.findViewById(R.id.searchView);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        mMapFragment = (PwNativeMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Without the fragment no callbacks arrive, so onPoiInfoShow and onRouteStarted are never
        // triggered.
        if (null != mMapFragment) {
            mMapFragment.setCallback(this);

        }
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // Runs last because it needs mSearchView from the layout.
        initSearch();
    }

    private void loadExtras(Intent intent) {
        if (intent != null) {
            Bundle b = getIntent().getExtras();
            // Each extra is read only when its key exists, so a missing extra leaves the field at
            // its default.
            if (intent.hasExtra(MapScreenActivity.EXTRA_RETAILER)) {
                retailer = b.getParcelable(MapScreenActivity.EXTRA_RETAILER);
            }
            if (intent.hasExtra(MapScreenActivity.EXTRA_SEARCH_AMENITY)) {
                aminity = b.getParcelable(MapScreenActivity.EXTRA_SEARCH_AMENITY);
            }
        }
    }

    /**
     * Reports RESULT_OK to the caller before finishing.
     */
    public void closeButtonClick(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * requestCode is ignored, so RESULT_OK from any child activity closes this screen too and
     * passes RESULT_OK upward.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Close this screen as well when a child activity reports success
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            this.finish();
        }

    }
    /**
     * Called by the map fragment; once set to a non-empty value, menu selections start sending
     * analytics events.
     */
    @Override
    public void onVenueAssigned(String assignedVenue) {
        venue = assignedVenue;
    }




    /**
     * Handles filter, search and settings items, each logging the item title when a venue is
     * known; any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.submenu_filter) {
            if(!"".equals(venue)) {
                PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),venue, Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_menu_item_viewed), item.getTitle().toString()));
            }
            Intent intent = new Intent(this, FilterCategoryActivity.class);
            // Forwards the venue extra this screen was started with, not the venue field assigned
            // later by the map.
            intent.putExtra(EXTRA_VENUE, getIntent().getStringExtra(EXTRA_VENUE));
            startActivity(intent);
            result = true;
        } else if (item.getItemId() == R.id.search) {
            showSearch();
            if(!"".equals(venue)) {
                PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),venue, Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_menu_item_viewed), item.getTitle().toString()));
            }
            result = true;
        } else if(item.getItemId() == R.id.submenu_settings) {
            if(!"".equals(venue)) {
                PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(), venue,
                        Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_menu_item_viewed), item.getTitle().toString()));
            }
            Intent intent = new Intent(TC2Application.getAppContext(), PreferencesSettingsActivity.class);
            startActivity(intent);

            result= true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Hides every menu item while the search view is visible or a route is shown. For example,
     * with search visible, searchVisible is true and each item gets setVisible(false); after
     * closeSearch it becomes false and the items reappear unless route mode is on.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean searchVisible = mSearchView != null && mSearchView.getVisibility() == View.VISIBLE;

        if (null != menu) {
            for (int i = 0; i < menu.size(); ++i) {
                menu.getItem(i).setVisible(!searchVisible && !mIsInRouteMode);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Called by the map fragment when a POI is selected or cleared. A non-null poi fills and
     * reveals the panel, while null hides it.
     */
    @Override
    public void onPoiInfoShow(final PwPoint poi, PwFloor floor) {

        // The comparison is by reference, so reporting the same POI object again does nothing, and
        // a second null while the panel is hidden is also ignored.
        if (null != mSlidingUpPanelLayout && mCurrentPoi != poi) {
            mCurrentPoi = poi;
            if (null != poi) {

                ((TextView) mPanel.findViewById(R.id.poi_name)).setText(poi.getName());
                ((TextView) mPanel.findViewById(R.id.poi_name)).setTextSize(18.0f);
                ((TextView) mPanel.findViewById(R.id.poi_name)).setTypeface(TC2Application.get(TC2Application.getAppContext(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font)), Typeface.NORMAL);

                ((TextView) mPanel.findViewById(R.id.poi_level)).setText(
                        floor != null ? floor.getName() : "Level " + poi.getLevel());
                ((TextView) mPanel.findViewById(R.id.poi_level)).setTextSize(16.0f);
                ((TextView) mPanel.findViewById(R.id.poi_level)).setTypeface(TC2Application.get(TC2Application.getAppContext(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font)), Typeface.NORMAL);

                ((TextView) mPanel.findViewById(R.id.poi_description)).setText(poi.getDescription());
                ((TextView) mPanel.findViewById(R.id.poi_description)).setTextSize(18.0f);
                ((TextView) mPanel.findViewById(R.id.poi_description)).setTypeface(TC2Application.get(TC2Application.getAppContext(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font)), Typeface.NORMAL);

                // The share texts are captured here. The first share handler sends no bitmap, and
                // it is replaced with one that includes the image once the image loads.
                final String shareText = String.format("%s\n%s", poi.getName(), poi.getDescription());
                final String shareTitle = poi.getName() + " - Level " + poi.getLevel();
                final String shareSubject = poi.getName();
                mPanel.findViewById(R.id.ibtn_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageManager.shareImage(MapScreenActivity.this, shareText, shareTitle,
                                shareSubject, null);
                    }
                });

                // Picks the first non-empty URL in order: the "imageUrl" metadata, the image URL,
                // the custom icon, then the icon. If all are null or empty, no image is loaded.
                String imageUrl = poi.getMetaData("imageUrl");
                if (imageUrl == null || imageUrl.isEmpty()) {
                    imageUrl = poi.getImageUrl();
                }
                if (imageUrl == null || imageUrl.isEmpty()) {
                    imageUrl = poi.getCustomIconImageUrl();
                }
                if (imageUrl == null || imageUrl.isEmpty()) {
                    imageUrl = poi.getIconImageUrl();
                }
                // Clears the image left from the previous POI, so it never shows under the new
                // name while loading or when the new POI has no image.
                ImageView previousIv = (ImageView) findViewById(R.id.poi_image);
                if (null != previousIv) {
                    previousIv.setImageDrawable(null);
                }
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    ImageView iv = (ImageView) findViewById(R.id.poi_image);
                    if (null != iv) {
                        iv.setOnTouchListener(imageTouchListener);
                        // The pending load holds the view only weakly, so it does not keep the
                        // view alive.
                        final WeakReference<ImageView> ivRef = new WeakReference<ImageView>(iv);

                        Target target = new Target() {
                            @Override
                            public void onPrepareLoad(Drawable arg0) {
                            }

                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                final ImageView imageView = ivRef.get();
                                // The mCurrentPoi check drops a bitmap that arrives after another
                                // POI was selected, so a late image cannot overwrite the current
                                // panel.
                                if(null != bitmap && null != imageView && mCurrentPoi == poi) {
                                    imageView.setImageBitmap(bitmap);
                                    mPanel.findViewById(R.id.ibtn_share).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ImageManager.shareImage(MapScreenActivity.this, shareText, shareTitle,
                                                    shareSubject, bitmap);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                            }

                        };

                        // Storing the target as the view's tag keeps it referenced for as long as
                        // the image view exists, while the loader works.
                        iv.setTag(target);
                        TC2Application.imageLoader.push(imageUrl, target);

                    }
                }


                // The directions button asks the map fragment to open its route dialog for this
                // POI.
                mPanel.findViewById(R.id.ibtn_direction).setVisibility(View.VISIBLE);
                mPanel.findViewById(R.id.ibtn_direction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMapFragment.showRouteDialog(poi);
                    }
                });

                // The first POI shown expands the panel to the one-third anchor. If the panel is
                // already open, for example when switching from one POI to another, it collapses
                // instead.
                if(!mIsPanelVisible) {
                    mSlidingUpPanelLayout.expandPane(ONE_THIRD);
                }
                else {
                    mSlidingUpPanelLayout.collapsePane();
                }

                mIsPanelVisible = true;
            } else {
                // A null POI hides the pane entirely and marks it not visible, which lets
                // showSearch open search directly.
                mSlidingUpPanelLayout.hidePane();
                mIsPanelVisible = false;
            }
        }
    }

    /**
     * Keeps the map and the detail scroll view in step with the panel as it slides.
     */
    private class SlidingCallback extends SlidingUpPanelLayout.SimplePanelSlideListener {
        /**
         * Stays 0 until the panel is first anchored, so before that every panel position scrolls
         * the map.
         */
        private float mAnchoredY = 0;
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            if(panel.getY() >= mAnchoredY) {
                if(null != mMapFragment) {
                    // The map is shifted by half the height the panel covers. For example, a 1200
                    // px layout with the panel top at 800 gives (1200 - 800) / 2 = 200, which is
                    // applied to the map view and reported to the fragment.
                    int offset = (int)(findViewById(R.id.sliding_layout).getHeight() - panel.getY()) / 2;
                    mMapFragment.getView().scrollTo(0, offset);
                    mMapFragment.setOnScrollOffset(offset);
                }



            }
            // Completes a search request deferred by showSearch: the flag is cleared first, so the
            // search opens only once.
            if(slideOffset >= 1.0 && showSearchOnCollapse) {
                showSearchOnCollapse = false;
                showSearch();
            }
            // The scroll view's height is captured on the first slide only. Afterwards its height
            // is that value minus the panel's top; for example, 1000 - 700 = 300 px.
            if(isInitialHeight){
                initialHeigthScroll = findViewById(R.id.scrollView).getHeight();
                isInitialHeight = false;
            }
            mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, initialHeigthScroll-(int)panel.getY()));
        }

        private boolean isInitialHeight = true;
        private int initialHeigthScroll = 0;

        @Override
        public void onPanelCollapsed(View panel) {
        }

        /**
         * Expanding or anchoring the panel dismisses any open search overlay, so the two never
         * show together.
         */
        @Override
        public void onPanelExpanded(View panel) {
            closeSearch();
        }

        @Override
        public void onPanelAnchored(View panel) {
            closeSearch();
            // Records the anchored position, so later slides shift the map only while the panel is
            // at or below the anchor.
            mAnchoredY = panel.getY();
        }
    }


    @Override
    public void onRouteStarted(PwRoute route) {
        enterRouteMode();
    }

    /**
     * With a POI panel open, search is deferred: the flag is set and a null marker click is
     * dispatched to the map fragment, and SlidingCallback opens the search later.
     */
    private void showSearch() {
        if(mIsPanelVisible) {
            showSearchOnCollapse = true;
            mMapFragment.dispatchMarkerClicked(null);
        }
        else if(null != mSearchView) {
            // The whole panel layout is made invisible while searching; closeSearch makes it
            // visible again.
            mSlidingUpPanelLayout.setVisibility(View.INVISIBLE);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.setIconified(false);
            // Clears any earlier query without submitting it.
            mSearchView.setQuery("", false);
            invalidateOptionsMenu();
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                // Swaps the navigator spinner in the custom action bar for a title that shows the
                // search heading; closeSearch reverses both.
                actionBar.getCustomView().findViewById(R.id.spinner_navigator).setVisibility(View.GONE);
                setPageHeaderText(getResources().getString(R.string.search_point_interest));
                actionBar.getCustomView().findViewById(R.id.tvMainTitle).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing unless the search view is showing, so panel callbacks can call it on every
     * expand or anchor.
     */
    private void closeSearch() {
        if(null != mSearchView && mSearchView.getVisibility() == View.VISIBLE) {
            mSearchView.setVisibility(View.GONE);
            mSlidingUpPanelLayout.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.getCustomView().findViewById(R.id.spinner_navigator).setVisibility(View.VISIBLE);
                actionBar.getCustomView().findViewById(R.id.tvMainTitle).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the search view to this activity's searchable configuration and routes its close,
     * query and suggestion events through closeSearch and the map fragment.
     */
    private void initSearch() {
        if(null != mSearchView) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            // The close button hides the whole search overlay, not only the query text.
            ImageView imgCloseBtn = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
            imgCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeSearch();
                }
            });

            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    closeSearch();
                    // Returning false keeps SearchView's default close handling after the overlay
                    // is hidden.
                    return false;
                }
            });

            if(null != mSearchView) {
                mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(final String query) {
                        PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(), (String) Params.fetchResourcesParam(R.string.Search), Params.buildParameter((String) Params.fetchResourcesParam(R.string.analytics_event_search_term), query));
                        closeSearch();

                        // The overlay is hidden first, and the query runs on the map 200 ms later.
                        mSearchView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMapFragment.showPoiForQuery(query);
                            }
                        }, 200);
                        // Returning false leaves SearchView free to run its default submit action
                        // as well.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each text change installs a fresh suggestions adapter from the map
                        // fragment for the new text.
                        mSearchView.setSuggestionsAdapter(mMapFragment.getAdapterForQuery(newText));
                        return false;
                    }
                });

                mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                    @Override
                    public boolean onSuggestionSelect(int position) {
                        return processSuggestion(position);
                    }

                    @Override
                    public boolean onSuggestionClick(int position) {
                        return processSuggestion(position);
                    }

                    // Both selecting and clicking a suggestion end up here. Returning true marks
                    // the event as handled by this listener. The adapter is read when the delayed
                    // runnable runs and must be the map fragment's SuggestionAdapter for the cast
                    // to hold.
                    private boolean processSuggestion(final int position) {
                        closeSearch();
                        mSearchView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PwNativeMapFragment.SuggestionAdapter adapter = (PwNativeMapFragment.SuggestionAdapter) mSearchView.getSuggestionsAdapter();
                                if (null != adapter) {
                                    adapter.onSuggestionSelected(position);
                                }
                            }
                        }, 200);

                        return true;
                    }
                });

                // Search hint
                mSearchView.setQueryHint((CharSequence) Params.fetchResourcesParam(R.string.hint_search));

                // Keeps the search field expanded instead of collapsing it to an icon.
                mSearchView.setIconifiedByDefault(false);

                // Set true search suggestions mode
                mSearchView.setQueryRefinementEnabled(true);
            }
        }

    }

    /**
     * Back first leaves route mode; only outside route mode does it close the screen.
     */
    @Override
    public void onBackPressed() {
        if(mIsInRouteMode) {
            exitRouteMode();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Guarded so repeated route starts do nothing. The menu is refreshed to hide its items, and
     * the map scroll and padding are reset to zero so the route uses the full map.
     */
    private void enterRouteMode() {

        if(!mIsInRouteMode) {
            mIsInRouteMode = true;
            setBackButtonWithTitle("");

            invalidateOptionsMenu();

            // Reset the map scroll offset and padding for route mode.
            mMapFragment.getView().scrollTo(0, 0);
            mMapFragment.getMap().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Reverses route mode: it clears routes from the map, hides the navigation button, restores
     * menu items and resets the custom bar container and title to wrap-content sizing.
     */
    private void exitRouteMode() {
        if(mIsInRouteMode) {
            mIsInRouteMode = false;
            mMapFragment.clearRoutes();
            showNavigationButton(false);
            invalidateOptionsMenu();
            ActionBar actionBar = getSupportActionBar();
            if(null != actionBar) {
                actionBar.getCustomView().findViewById(R.id.custombar_container).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                actionBar.getCustomView().findViewById(R.id.tvMainTitle).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            }
        }
    }

}
