package com.dorvofen.core;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An OkHttp client with a disk cache in the app's cache folder. A GET answer is taken from the
 * cache while it is younger than the TTL given to the request ("max-stale"), unless the server
 * forbids it; a TTL of 0 or less caches nothing.
 */
public final class OkHttpClientCached {

    private static final String CACHE_FOLDER = "pw-http-cache";
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private static OkHttpClient sClient;
    private static File sCacheFolder;

    private final URL mUrl;
    private final OkHttpClient mClient;
    private final int mTtl;

    private OkHttpClientCached(URL url, OkHttpClient client, int ttlSeconds) {
        mUrl = url;
        mClient = client;
        mTtl = ttlSeconds;
    }

    /** A GET connection to the URL that goes through the client and its cache. */
    public HttpURLConnection getTTLedConnection() {
        return new TtlConnection(mUrl, mClient, mTtl);
    }

    /** Empties the disk cache. */
    public static void flushCache(Context context) throws IOException {
        final Cache cache = getSharedClient(context).getCache();
        if (cache != null) {
            cache.evictAll();
        }
    }

    /** The client on the shared cache; without a cache when ttlSeconds is 0 or less. */
    public static OkHttpClient getClient(Context context, int ttlSeconds) {
        final OkHttpClient client = getSharedClient(context).clone();
        if (ttlSeconds <= 0) {
            client.setCache(null);
        }
        return client;
    }

    /** The request header that lets a cached answer serve for ttlSeconds. */
    public static String getCacheControl(int ttlSeconds) {
        return "max-stale=" + ttlSeconds;
    }

    private static synchronized OkHttpClient getSharedClient(Context context) {
        final File folder = new File(context.getCacheDir(), CACHE_FOLDER);
        if (sClient == null || !folder.equals(sCacheFolder)) {
            sClient = new OkHttpClient();
            sCacheFolder = folder;
            try {
                sClient.setCache(new Cache(folder, CACHE_SIZE));
            } catch (IOException e) {
                PwLog.w("OkHttpClientCached", "No HTTP cache: " + e);
            }
        }
        return sClient;
    }

    public static final class Builder {
        private Context mContext;
        private URL mUrl;
        private int mTtl;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setTTL(URL url, int ttlSeconds) {
            mUrl = url;
            mTtl = ttlSeconds;
            return this;
        }

        public OkHttpClientCached build() {
            return new OkHttpClientCached(mUrl, getClient(mContext, mTtl), mTtl);
        }
    }

    /** An HttpURLConnection on an OkHttp call with the TTL's cache control. */
    private static final class TtlConnection extends HttpURLConnection {
        private final OkHttpClient mClient;
        private final int mTtl;
        private Response mResponse;

        TtlConnection(URL url, OkHttpClient client, int ttlSeconds) {
            super(url);
            mClient = client;
            mTtl = ttlSeconds;
        }

        @Override
        public void connect() throws IOException {
            if (mResponse == null) {
                final Request.Builder request = new Request.Builder().url(url);
                if (!getUseCaches()) {
                    request.cacheControl(CacheControl.FORCE_NETWORK);
                } else if (mTtl > 0) {
                    request.header("Cache-Control", getCacheControl(mTtl));
                }
                mResponse = mClient.newCall(request.build()).execute();
                connected = true;
            }
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return mResponse.code();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (!mResponse.isSuccessful()) {
                mResponse.body().close();
                throw new IOException("HTTP " + mResponse.code() + " for " + url);
            }
            return mResponse.body().byteStream();
        }

        @Override
        public void disconnect() {
            if (mResponse != null) {
                try {
                    mResponse.body().close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
