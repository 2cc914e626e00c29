package com.syreren.delivery.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.syreren.TC2Application;

/**
 * Loads list images for the delivery screens through the application's image loader.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }

    /**
     * Shows the image at url in imageView once it is loaded. A null or empty url leaves the view as
     * it is.
     */
    public void displayImage(String url, Activity activity, ImageView imageView) {
        if (url != null && url.length() > 0) {
            TC2Application.imageLoader.push(url, imageView);
        }
    }
}
