// Stand-in for the vendor's banner ad view: a plain placeholder (ads are not rebuilt).
package com.dorvofen.advertising;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

/** On a request it shows the zone's label and tells the listener that it received the ad. */
public class PwBannerAdView extends TextView {
    public interface BannerAdListener {
        void onReceiveBannerAd(PwBannerAdView ad);

        void onBannerAdFullscreen(PwBannerAdView ad);

        void onBannerAdError(PwBannerAdView ad, String errorMessage);

        void onBannerAdDismissFullscreen(PwBannerAdView ad);

        void onBannerAdLeaveApplication(PwBannerAdView ad);
    }

    private BannerAdListener listener;

    public PwBannerAdView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setPadding(16, 16, 16, 16);
    }

    /** The placeholder never changes, so there is nothing to reload. */
    public void setAdUpdateInterval(int seconds) {
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void startRequestingAds(PwAdRequest request) {
        setText(request.label());
        if (listener != null) {
            post(() -> listener.onReceiveBannerAd(this));
        }
    }
}
