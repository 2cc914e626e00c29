/*
 * Slides a map marker and its circle from their last position to a new one over ANIMATE_DURATION
 * ms. animateTo records the start point, target and start time under the object's lock and posts
 * this Runnable. Each run starts a background task that computes the elapsed fraction and the
 * intermediate position under the same lock. Its main-thread completion then moves the marker and
 * circle and reposts the Runnable until the fraction reaches 1. currentLatlng is the shared state:
 * the background step writes it, the completion reads it, and the next animateTo starts from it.
 */
package com.dorvofen.mapping.library.maps;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dorvofen.mapping.library.util.PwSphericalUtil;

public class BlueDotAnimator implements Runnable {

    /**
     * Linear, so 300 ms into an animation the dot is 0.3 of the way along.
     */
    private final Interpolator interpolator = new LinearInterpolator();
    private final Handler mHandler = new Handler();
    private long startTime = SystemClock.uptimeMillis();
    private LatLng beginLatLng = null;
    private LatLng endLatLng = null;
    private LatLng currentLatlng = null;
    private Marker trackingMarker;
    private Circle trackingCircle;

    private static final int ANIMATE_DURATION = 1000;
    /**
     * A delay in milliseconds between frames, not a count per second.
     */
    private static final int ANIMATE_REFRESH_RATE = 60;

    public BlueDotAnimator(Marker trackingMarker, Circle trackingCircle) {
        this.trackingMarker = trackingMarker;
        this.trackingCircle = trackingCircle;
    }

    public synchronized void animateTo(final LatLng latLng, final Marker trackingMarker, final Circle trackingCircle) {
        // A null or unchanged position is ignored and does not restart the animation.
        if (latLng != null && !latLng.equals(currentLatlng)) {
            mHandler.removeCallbacks(this);
            this.trackingMarker = trackingMarker;
            this.trackingCircle = trackingCircle;
            startTime = SystemClock.uptimeMillis();
            // First fix: there is nothing to animate from, so the marker jumps there and no frame
            // is posted.
            if (beginLatLng == null) {
                beginLatLng = latLng;
                currentLatlng = latLng;
                endLatLng = latLng;
                this.trackingMarker.setPosition(latLng);
            } else {
                // Starting from the shown position lets a new target continue mid-animation
                // without jumping back.
                beginLatLng = currentLatlng;
                endLatLng = latLng;
                mHandler.post(this);
            }
        }
    }

    @Override
    @TargetApi(11)
    public void run() {
        new AnimationAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private class AnimationAsyncTask extends AsyncTask<Void, Void, Double> {

        BlueDotAnimator animator;

        public AnimationAsyncTask(BlueDotAnimator animator) {
            this.animator = animator;
        }

        @Override
        protected Double doInBackground(Void... params) {
            Double interpolation = null;
            synchronized (animator) {
            if (animator.beginLatLng != null && animator.endLatLng != null) {
                long elapsed = SystemClock.uptimeMillis() - animator.startTime;
                interpolation = (double) animator.interpolator.getInterpolation((float) elapsed / ANIMATE_DURATION);
                LatLng intermediatePosition = PwSphericalUtil.interpolate(animator.beginLatLng, animator.endLatLng, interpolation);
                animator.currentLatlng = intermediatePosition;
            }
            }
            return interpolation;
        }

        @Override
        protected void onPostExecute(Double interpolation) {
            super.onPostExecute(interpolation);
            animator.trackingMarker.setPosition(animator.currentLatlng);
            animator.trackingCircle.setCenter(animator.currentLatlng);
            // A late frame can yield a fraction above 1, e.g. 1.05; any value of 1 or more ends
            // the loop.
            if (interpolation < 1) {
                animator.mHandler.postDelayed(animator, ANIMATE_REFRESH_RATE);
            }
        }
    }
}
