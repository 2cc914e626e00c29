/*
 * Supplies one process-wide Picasso downloader built on an OkHttp client that caches responses on
 * disk in a "poi-cache" folder under the app's cache directory, capped at 20 MiB. The cache is set
 * up when the single instance is created and rebuilt empty by flush; if setup fails, the client
 * downloads without a cache.
 */
package com.dorvofen.mapping.library.maps;

import android.content.Context;

import com.dorvofen.core.PwLog;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;

import java.io.File;
import java.io.IOException;

public final class POIOkHttpDownloader {
    private OkHttpDownloader mOkHttpDownloader;

    private OkHttpClient mClient = new OkHttpClient();

    private File mPOICacheDir;

    private Cache mPOICache;

    public static final String DIR_POI_CACHE = "poi-cache";

    public static final int DEFAULT_MAX_SIZE = 20 * 1024 * 1024;

    private static final String TAG = POIOkHttpDownloader.class.getSimpleName();

    private static volatile POIOkHttpDownloader instance;

    /**
     * Double-checked locking on the volatile field creates the instance once; only the first
     * call's context chooses the cache directory.
     */
    public static final POIOkHttpDownloader getInstance(Context context){
        if (instance == null) {
            synchronized (POIOkHttpDownloader.class) {
                if (instance == null) {
                    instance = new POIOkHttpDownloader(context);
                }
            }
        }
        return instance;
    }

    private POIOkHttpDownloader(Context context){
        try {
            mPOICacheDir = new File(context.getCacheDir(), DIR_POI_CACHE);
            initiateCache();
        } catch (Exception e) {
            PwLog.e(TAG, "Error occurs, go without cache: " + e.getMessage(), e);
        }
        // Created after the cache step, so it wraps the same client whether or not a cache was
        // attached.
        mOkHttpDownloader = new OkHttpDownloader(mClient);
    }

    public OkHttpDownloader getOkHttpDownloader() {
        return mOkHttpDownloader;
    }

    public void flush() {
        try {
            if (mPOICache != null) {
                mPOICache.flush();
                // Deleting removes the cache's files, so a fresh cache is opened and reattached to
                // the client; with no cache this method does nothing.
                mPOICache.delete();
                initiateCache();
            }
        } catch (IOException e) {
            PwLog.e(TAG, e.getMessage(), e);
        }
    }

    private void initiateCache() {
        try {
            if (!mPOICacheDir.exists()) {
                mPOICacheDir.mkdirs();
            }

            // The cap is 20 * 1024 * 1024 = 20,971,520 bytes.
            mPOICache = new Cache(mPOICacheDir,DEFAULT_MAX_SIZE);
            mClient.setCache(mPOICache);
        } catch (IOException e) {
            PwLog.e(TAG, "Error occurs, go without cache: " + e.getMessage(), e);
        }
    }


}
