// Stand-in for the vendor's advertising module: ads are not rebuilt; it hands out requests and placeholder ads.
package com.dorvofen.advertising;

import android.app.Activity;

import com.dorvofen.core.CoreModule;

public final class PwAdvertisingModule extends CoreModule {
    private static PwAdvertisingModule sInstance;

    private PwAdvertisingModule() {
        super("Advertising", "1.0", "1.0", "production");
    }

    public static synchronized PwAdvertisingModule getInstance() {
        if (sInstance == null) {
            sInstance = new PwAdvertisingModule();
        }
        return sInstance;
    }

    public static PwAdvertisingModule get() {
        return getInstance();
    }

    public PwAdRequest.Builder getAdRequestBuilder(String zoneId) {
        return new PwAdRequest.Builder(zoneId);
    }

    public PwInterstitialAd getInterstitialAd(Activity activity, PwAdRequest request) {
        return new PwInterstitialAd(activity, request);
    }
}
