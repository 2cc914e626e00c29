/*
 * Sets up one shared wrapper whose constructor configures the Universal Image Loader library's
 * global ImageLoader, then shows images through that global loader. The first getINSTANCE() call
 * runs the constructor, so that call has to happen before either display method is used.
 * displayImage uses the default options set here. displayImageRound builds its own options for
 * each call.
 */
package com.syreren.ui.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syreren.TC2Application;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Singleton wrapper around the Universal Image Loader.
 *
 */
public class UniversalImageLoader {

    private ImageLoader imageLoader;
    private static UniversalImageLoader INSTANCE = null;

    UniversalImageLoader (){
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .cacheInMemory()
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // The disc cache limit is 100 * 1024 * 1024 = 104,857,600 bytes. The weak memory cache
        // lets the garbage collector reclaim cached bitmaps.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(TC2Application.getAppContext())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();

        // This initializes the library-wide singleton, not a per-instance loader, so the settings
        // apply to every later ImageLoader.getInstance() call.
        ImageLoader.getInstance().init(config);

    }


    public void displayImageRound(final String url, ImageView imageView) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The view is cleared before loading, so a recycled ImageView does not show its old
            // image. Images are decoded with power-of-two subsampling, then rounded with a 1000 px
            // corner radius.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .resetViewBeforeLoading()
                    .displayer(new RoundedBitmapDisplayer(1000))
                    .preProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bmp) {
                            // A null or recycled bitmap is returned unchanged rather than scaled.
                            if (bmp != null && (!bmp.isRecycled())) {
                                try {
                                    // Scales to a fixed 300 x 300 without filtering, ignoring the
                                    // source aspect ratio. If scaling throws, the original bitmap
                                    // is returned.
                                    bmp = Bitmap.createScaledBitmap(bmp, 300, 300, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return bmp;
                        }
                    })
                    .build();

            imageLoader.displayImage(url, imageView, options);
    }

    public void displayImage(final String url, ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(url, imageView);
    }


    /**
     * Only the first call creates the instance, and with it initializes the library. Later calls
     * return that same object.
     */
    public static UniversalImageLoader getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new UniversalImageLoader();
        }
        return INSTANCE;
    }
}
