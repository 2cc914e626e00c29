/*
 * Shows a loading screen that fetches the property details for the UUID passed in the intent,
 * pre-caches that property's images, and then either restarts the app inside the property or opens
 * its homepage. onCreate builds a strip of icon buttons in a horizontal scroll view, reads the
 * extras and starts LoadPropertyTask. Once the first layout pass finishes, a timer scrolls the
 * strip by one pixel every 100 ms. The task's listener stores the pages and starts LoadImages, and
 * it stops the scrolling. Progress moves to 10% when the fetch starts, 20% when it completes, then
 * 20–100% as files load; the static progress views are shared with the inner task.
 */
package com.syreren.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.PropertyDetails;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.task.LoadPropertyTask;
import com.syreren.task.TaskListener;
import com.syreren.ui.adapter.DynamicPageConverter;
import com.syreren.ui.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 * load propertyDetail and pre-cache its images
 */

public class LoadPropertyDetailsActivity extends DynamicPageActivity {

    /**
     * Keys for extras
     */
    public static String EXTRA_CENTERNAME = "Center_Name";
    /**
     * Key for the property UUID, which is passed to LoadPropertyTask and later to
     * getPreCachingUrl.
     */
    public static String EXTRA_UUID = "Uuid";

    private final static String TAG = "LoadPropertyDetailsActivity";

    /**
     * Set by the task listener and may be null; onPostExecute checks it before switching property.
     */
    private PropertyDetails propertyDetails;
    private ArrayList<DynamicPage> pages;
    private String propertyName;
    private String propertyUuid;
    private DynamicPageActivity mActivity;

    /**
     * Placeholder limit used only until computeScrollMax runs after the first layout pass.
     */
    private int scrollMax = 15;
    private int scrollPos = 0;

    private LinearLayout horizontalOuterLayout;
    private HorizontalScrollView horizontalScrollview;

    private Button clickedButton = null;
    /**
     * Created once by startAutoScrolling and cancelled in onDestroy; the listener cancels only its
     * scheduled task.
     */
    private Timer scrollTimer = null;
    private Timer clickTimer = null;
    private Timer faceTimer = null;

    private TimerTask faceAnimationSchedule;
    private TimerTask clickSchedule;
    private TimerTask scrollerSchedule;
    private Boolean isFaceDown = true;
    /**
     * Stays false, so Back is swallowed, until loading finishes with no usable pages.
     */
    private boolean canGoBack = false;

    /**
     * Static so the inner task and the listener can reach them; each onCreate repoints them at the
     * newest instance's views.
     */
    public static ProgressBar pbCacheImages;
    public static TextView tvAllFiles;
    private String[] nameArray = {
            "download_icon_home",
            "download_icon_concierge",
            "download_icon_map",
            "download_icon_offers",
            "download_icon_movies",
            "download_icon_dining",
            "download_icon_social",
            "download_icon_stores"
    };

    /**
     * Resource names that addImagesToView looks up as drawables, in display order.
     */
    private String[] imageNameArray = {
            "download_icon_home",
            "download_icon_concierge",
            "download_icon_map",
            "download_icon_offers",
            "download_icon_movies",
            "download_icon_dining",
            "download_icon_social",
            "download_icon_stores"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An OutOfMemoryError anywhere in the setup is printed, finalization and GC are requested,
        // and onCreate still goes on to register the layout listener.
        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.property_details);

            horizontalScrollview = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
            horizontalOuterLayout = (LinearLayout) findViewById(R.id.images_layout); // main outer layout

            horizontalScrollview.setHorizontalScrollBarEnabled(false);

            // The icons are added before the first layout so the measured width that
            // computeScrollMax reads includes them.
            addImagesToView();

            // mActivity must be set before loadData, because both LoadPropertyTask and
            // ImageManager receive it.
            mActivity = this;
            loadExtras();
            pbCacheImages = (ProgressBar) LoadPropertyDetailsActivity.this.findViewById(R.id.progress_bar);

            TextView centerNameTV = (TextView) findViewById(R.id.center_name);
            tvAllFiles = (TextView) findViewById(R.id.text_all_files);

            centerNameTV.setText(propertyName + "...");

            loadData();
        } catch (OutOfMemoryError er) {
            er.printStackTrace();
            System.runFinalization();
            System.gc();
        }

        ViewTreeObserver vto = horizontalOuterLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first callback, so the scroll limit comes
                // from the first full measurement and auto-scrolling is set up once.
                LoadPropertyDetailsActivity.this.horizontalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                computeScrollMax();
                startAutoScrolling();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the user cannot leave while the property is still
        // loading.
        if (keyCode == KeyEvent.KEYCODE_BACK && !canGoBack) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so no further scroll ticks are posted to a destroyed activity.
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        super.onDestroy();
    }

    private void loadExtras() {
        Intent intent = getIntent();
        propertyName = intent.getStringExtra(EXTRA_CENTERNAME);
        propertyUuid = intent.getStringExtra(EXTRA_UUID);
    }

    private void loadData() {

        LoadPropertyTask propertyTask = new LoadPropertyTask(mActivity, new TaskListener<PropertyDetails>() {
            @Override
            public void onComplete(PropertyDetails propertyDetail) {
                propertyDetails = propertyDetail;
                // Only a successful load saves the center name under CENTERNAME in the "smpkmall"
                // preferences and starts image caching.
                if (propertyDetail != null) {
                    saveString(propertyName);
                    pages = propertyDetails.getPages();
                    if ((null != pages) && !pages.isEmpty()) {
                        loadImage();
                    }
                }
                // For example, details with three pages leave canGoBack false, so the user waits
                // for caching to finish; null details or an empty page list make it true.
                canGoBack = (propertyDetail == null) || (null == pages) || pages.isEmpty();
                // Ends the auto-scroll once the details arrive; the Timer object itself lives on
                // until onDestroy.
                if (scrollerSchedule != null) {
                    scrollerSchedule.cancel();
                    scrollerSchedule = null;
                }
                LoadPropertyDetailsActivity.tvAllFiles.setText("20%");
                LoadPropertyDetailsActivity.pbCacheImages.setProgress(20);
            }
        });
        // The UUID is the task's only parameter.
        propertyTask.execute(new String[]{propertyUuid});

        // Set right after the fetch is started; the listener later raises the progress to 20%.
        tvAllFiles.setText("10%");
        pbCacheImages.setProgress(10);
    }


    /**
     * Downloads every pre-caching URL stored for the property through ImageManager in the
     * background, counting files and bytes for the progress text and bar. When it finishes, it
     * switches the app into the property.
     */
    class LoadImages extends AsyncTask<Void, Void, Void> {

        private int totalSize;
        private int loadedSize;
        private int countFiles;
        private int loadedFiles;
        private String messageAllFiles;

        public LoadImages(List<DynamicPage> pages) {

            // Arguments in order: files done, total files, kB done, kB total.
            messageAllFiles = "File %d of %d (%d of %d kB)";
            loadedFiles = 0;
            loadedSize = 0;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            MobilsoftStorage storage = TC2Application.getStorage();
            // The values are per-image sizes; they are divided by 1024 for display as kB.
            Map<String, Integer> urlImageMap = storage.getPreCachingUrl(propertyUuid);
            countFiles = urlImageMap.size();

            totalSize = getTotalSize(urlImageMap);

            for (Map.Entry<String, Integer> item : urlImageMap.entrySet()) {

                String urlImage = item.getKey();

                // Updates the UI thread
                publishProgress();
                // Progress is published before each load, so the counts show files already
                // finished; the first image shows "File 0 of N".
                ImageManager.getInstance().loadFileImage(mActivity, urlImage);

                loadedFiles++;
                loadedSize += item.getValue();
            }

            return null;
        }

        private int getTotalSize(Map<String, Integer> map) {

            int size = 0;
            for (Map.Entry<String, Integer> item : map.entrySet()) {
                size += item.getValue();
            }
            return size;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            LoadPropertyDetailsActivity.tvAllFiles.setText(String.format(messageAllFiles, loadedFiles, countFiles, (loadedSize / 1024), (totalSize / 1024)));
            // Integer math maps files done onto 20–100%; for example, 2 of 5 gives 2*80/5 = 32, so
            // the bar shows 52. An empty map never publishes, so countFiles is never zero here.
            LoadPropertyDetailsActivity.pbCacheImages.setProgress((loadedFiles * 80 / countFiles) + 20);
        }

        @Override
        protected void onPostExecute(Void result) {

            // The bar is filled to its maximum whatever the last published value was.
            LoadPropertyDetailsActivity.pbCacheImages.setProgress(LoadPropertyDetailsActivity.pbCacheImages.getMax());
            LoadPropertyDetailsActivity.tvAllFiles.setText("Complete");

            if (propertyDetails != null) {

                TC2Application app = (TC2Application) mActivity.getApplication();
                MobilsoftStorage storage = TC2Application.getStorage();

                String uuid = propertyDetails.getPropertyUuid();

                // With a last property already stored, the app switches to this one and restarts;
                // otherwise the property's homepage is shown directly.
                if (storage.getLastPropertyUuid() != null) {

                    // Hands the application a new list built from the detail pages.
                    ArrayList<DynamicPage> pages = new ArrayList<DynamicPage>(propertyDetails.getPages());
                    app.setInProperty(true);
                    storage.setLastPropertyUuid(uuid);
                    storage.addRecentPropertyUuid(uuid);
                    app.setAllPropertyPages(pages);

                    SharedPreferences settings = getSharedPreferences("smpkmall", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("TEMP_PROP_UUID_COMPAT", uuid);
                    // commit writes synchronously, so the UUID is saved before the restart below.
                    editor.commit();

                    Log.d("Restarting app with  uuid: ", uuid);

                    app.restart(LoadPropertyDetailsActivity.this);

                } else {

                    DynamicPageConverter dynamicPageConverter = new DynamicPageConverter(mActivity, null, null, null);
                    dynamicPageConverter.showHomepage(propertyDetails);
                }
            }
        }
    }

    protected void loadImage() {

        // The pages are stored on the application before caching starts, so they are available
        // even while images are still loading.
        getTC2Application().setAllPropertyPages(pages);
        LoadImages preCachingImage = new LoadImages(pages);
        preCachingImage.execute();
    }

    private void saveString(String propertyName) {
        SharedPreferences settings = getSharedPreferences("smpkmall", MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString("CENTERNAME", propertyName);
        editor.commit();
    }

    protected void computeScrollMax() {
        // The farthest scroll position is the measured width minus the scroll view width. If the
        // content is no wider than the scroll view, scrollMax is zero or negative, and every tick wraps back to 0.
        int actualWidth = (horizontalOuterLayout.getMeasuredWidth() - horizontalScrollview.getWidth());
        scrollMax = actualWidth;
    }

    /**
     * Only the first call creates the timer; later calls do nothing while scrollTimer is set.
     */
    protected void startAutoScrolling() {
        if (scrollTimer == null) {
            scrollTimer = new Timer();
            final int MSECS = 100;
            final Runnable Timer_Tick = new Runnable() {
                public void run() {
                    moveScrollView();
                }
            };

            if (scrollerSchedule != null) {
                scrollerSchedule.cancel();
                scrollerSchedule = null;
            }

            scrollerSchedule = new TimerTask() {
                @Override
                public void run() {
                    // Timer callbacks run on a background thread, so the scroll step is handed to
                    // the UI thread.
                    runOnUiThread(Timer_Tick);
                }
            };
            // Starts at once and repeats every 100 ms, which moves the strip about ten pixels per
            // second.
            scrollTimer.schedule(scrollerSchedule, 0, MSECS);
        }

    }

    /**
     * A name with no matching drawable gives identifier 0, getDrawable throws, the catch leaves
     * image null, and no button is added. Each added button is tagged with its array index.
     */
    public void addImagesToView() {
        for (int i = 0; i < imageNameArray.length; i++) {
            final Button iv = new Button(this);
            int imageResource = getResources().getIdentifier(imageNameArray[i],
                    "drawable", getPackageName());

            Drawable image = null;
            try {
                image = getResources().getDrawable(imageResource);
            } catch (Exception e) {
            }
            if (image != null) {
                iv.setBackgroundDrawable(image);
                iv.setTag(Integer.valueOf(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(image.getIntrinsicWidth(),
                        image.getIntrinsicHeight());

                // The 25-unit top and bottom margins are raw pixels, not density-independent
                // units.
                params.setMargins(0, 25, 0, 25);
                iv.setLayoutParams(params);
                horizontalOuterLayout.addView(iv);
            }
        }
    }

    public void moveScrollView() {

        // Steps one pixel from the current offset, so a manual drag carries on from wherever the
        // user left it.
        scrollPos = (int) (horizontalScrollview.getScrollX() + 1);

        // For example, content 1200 wide in a 480-wide view gives scrollMax 720; at 720 the strip
        // jumps back to 0 and the limit is measured again.
        if (scrollPos >= scrollMax) {
            scrollPos = 0;
            computeScrollMax();
        }

        horizontalScrollview.scrollTo(scrollPos, 0);
    }
}
