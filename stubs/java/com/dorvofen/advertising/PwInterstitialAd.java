// Stand-in for the vendor's interstitial ad: a plain placeholder dialog (ads are not rebuilt).
package com.dorvofen.advertising;

import android.app.Activity;
import android.app.AlertDialog;

/** It loads at once; show() opens a dialog labelled with the zone, and its closing is told to the listener. */
public class PwInterstitialAd {
    public interface PwInterstitialAdListener {
        void interstitialDidLoad(PwInterstitialAd ad);

        void interstitialDidClose(PwInterstitialAd ad);

        void interstitialDidFail(PwInterstitialAd ad, String error);

        void interstitialActionWillLeaveApplication(PwInterstitialAd ad);
    }

    private final Activity activity;
    private final PwAdRequest request;
    private PwInterstitialAdListener listener;

    PwInterstitialAd(Activity activity, PwAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setListener(PwInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            activity.runOnUiThread(() -> listener.interstitialDidLoad(this));
        }
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage(request.label()).setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.interstitialDidClose(this);
                    }
                }).show();
    }
}
