/*
 * Wraps a private Picasso instance, built with logging off. It loads images by URL or file into
 * image views, Picasso targets or view backgrounds, and also offers a blocking fetch that returns
 * the bitmap. Empty URLs and missing files are logged and no request is made. The Target variant
 * also reports failure to the target so its owner can clean up.
 */
package com.syreren.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.dorvofen.core.PwLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ListLazyImageLoader {

    private static final String TAG = ListLazyImageLoader.class.getSimpleName();
    private Context mContext;

    private Picasso mImageLoader;

    public ListLazyImageLoader(Context context, int imageViewTagKey) {
        mContext = context;
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.loggingEnabled(false);
        mImageLoader = builder.build();
    }

    /**
     * Picasso's get() loads synchronously, so this blocks the calling thread. An IOException is
     * logged and gives null.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap;
        try {
            bitmap = mImageLoader.load(url).get();
        } catch (IOException ex) {
            PwLog.e(TAG, "Exception reading bitmap from " + url, ex);
            bitmap = null;
        }
        return bitmap;
    }

    public void push(final String url, final ImageView imageView) {
        if ((url != null) && (!url.isEmpty())) {
            mImageLoader.load(url).into(imageView);
        } else {
            PwLog.d(TAG, "Trying to load empty url image");
        }
    }

    /**
     * The existence check runs on the calling thread before the request is queued.
     */
    public void push(final File imageFile, final ImageView imageView) {
        if (imageFile != null && imageFile.exists()) {
            mImageLoader.load(imageFile).into(imageView);
        } else {
            PwLog.d(TAG, "Trying to load empty image file");
        }

    }

    public void push(final String imageUrl, final Target target) {
        if ((imageUrl != null) && (!imageUrl.isEmpty())) {
            mImageLoader.load(imageUrl).into(target);
        } else {
            PwLog.d(TAG, "Trying to load empty url image in target. Calling on error");
            target.onBitmapFailed(null);
        }
    }

    /**
     * Sets the loaded bitmap as the view's background. The view is held weakly so a pending load
     * does not keep it alive, and the target is kept in the view's tag. Neither callback compares
     * the tag with its own target, so when several loads start for one view, whichever finishes
     * last sets the background.
     */
    public void push(final String imageUrl, final View view) {
        if ((imageUrl != null) && (!imageUrl.isEmpty())) {
            final WeakReference<View> viewRef = new WeakReference<View>(view);

            Target target = new Target() {

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    PwLog.v(TAG, "Image download for " + imageUrl + " completed from " + from.toString());
                    View view = viewRef.get();
                    if (view != null) {
                        view.setTag(null);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                        } else {
                            view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                        }
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    PwLog.d(TAG, "Image download fail for " + imageUrl);
                    View view = viewRef.get();
                    if (view != null) {
                        view.setTag(null);
                    }
                }
            };

            // Assure just one image assigned to a view
            view.setTag(target);
            mImageLoader.load(imageUrl).into(target);
        } else {
            PwLog.d(TAG, "Trying to load empty url image into view");
        }
    }
}
