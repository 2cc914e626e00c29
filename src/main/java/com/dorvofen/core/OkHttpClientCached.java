package com.dorvofen.core;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An OkHttp client with a disk cache in the app's cache folder. A GET response is kept for the
 * TTL given to it, whatever the server's cache headers say; a TTL of 0 or less caches nothing.
 */
public final class OkHttpClientCached {

    private static final String CACHE_FOLDER = "pw-http-cache";
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private static OkHttpClient sClient;
    private static File sCacheFolder;

    private final URL mUrl;
    private final OkHttpClient mClient;

    private OkHttpClientCached(URL url, OkHttpClient client) {
        mUrl = url;
        mClient = client;
    }

    /** A GET connection to the URL that goes through the client and its cache. */
    public HttpURLConnection getTTLedConnection() {
        return new TtlConnection(mUrl, mClient);
    }

    /** Empties the disk cache. */
    public static void flushCache(Context context) throws IOException {
        final Cache cache = getSharedClient(context).getCache();
        if (cache != null) {
            cache.evictAll();
        }
    }

    /** A client on the shared cache that keeps responses for ttlSeconds. */
    public static OkHttpClient getClient(Context context, final int ttlSeconds) {
        final OkHttpClient client = getSharedClient(context).clone();
        if (ttlSeconds <= 0) {
            client.setCache(null);
        } else {
            client.networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request()).newBuilder()
                            .header("Cache-Control", "public, max-age=" + ttlSeconds)
                            .removeHeader("Pragma")
                            .removeHeader("Expires")
                            .build();
                }
            });
        }
        return client;
    }

    private static synchronized OkHttpClient getSharedClient(Context context) {
        final File folder = new File(context.getCacheDir(), CACHE_FOLDER);
        if (sClient == null || !folder.equals(sCacheFolder)) {
            sClient = new OkHttpClient();
            sClient.setCache(new Cache(folder, CACHE_SIZE));
            sCacheFolder = folder;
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
            return new OkHttpClientCached(mUrl, getClient(mContext, mTtl));
        }
    }

    /** An HttpURLConnection on an OkHttp call, so that the TTL interceptor takes part. */
    private static final class TtlConnection extends HttpURLConnection {
        private final OkHttpClient mClient;
        private Response mResponse;

        TtlConnection(URL url, OkHttpClient client) {
            super(url);
            mClient = client;
        }

        @Override
        public void connect() throws IOException {
            if (mResponse == null) {
                final Request.Builder request = new Request.Builder().url(url);
                if (!getUseCaches()) {
                    request.cacheControl(CacheControl.FORCE_NETWORK);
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
