package com.dorvofen.core.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvofen.core.OkHttpClientCached;
import com.dorvofen.core.exceptions.EncryptionException;
import com.dorvofen.core.exceptions.NoInternetException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Builds the Retrofit services of the modules on the core's HTTP client.
 */
public final class ServerUtilities {

    private ServerUtilities() {
    }

    /** A service whose answers are not cached. */
    public static <T> T getRestService(Context context, Object body, String baseUrl, String method,
                                       Class<T> service) throws EncryptionException, NoInternetException, IOException {
        return getRestService(context, body, baseUrl, method, service, 0);
    }

    /**
     * A service on baseUrl whose GET answers are cached for ttlSeconds. The body and method are
     * those of the calls the caller will make; the service's annotations carry them.
     *
     * @throws NoInternetException when the device has no connection
     */
    public static <T> T getRestService(Context context, Object body, String baseUrl, String method,
                                       Class<T> service, final int ttlSeconds)
            throws EncryptionException, NoInternetException, IOException {
        final ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new NoInternetException("No connection for " + method + " " + baseUrl);
        }
        final RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(new OkClient(OkHttpClientCached.getClient(context, ttlSeconds)));
        if (ttlSeconds > 0) {
            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("Cache-Control", OkHttpClientCached.getCacheControl(ttlSeconds));
                }
            });
        }
        return builder.build().create(service);
    }

    /** URL-encodes a query (the services append the JSON parameters after "?"). */
    public static String encodeString(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
