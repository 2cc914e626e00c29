package com.dorvofen.mapping.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A class that is used as a replacement for the {@link android.widget.FrameLayout} in
 * the map view hierarchy as a means to acquire detailed user-interaction data (e.g. pan, tap, zoom).
 *
 */
public class MapFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener {

    /**
     * Created in every constructor with this view as the listener, so the touched and fling flags
     * are driven by each event that passes through dispatchTouchEvent.
     */
    private GestureDetector mGestureDetector;
    private UserTrackingBehaviorCallback mUserTrackingBehaviorCallback;

    private boolean mMapIsTouched;

    /**
     * Tracks whether the map is currently in a fling state
     */
    private boolean mMapIsFlinged;

    private int mNumTouches;

    public MapFrameLayout(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, this);
    }

    public MapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, this);
    }

    public MapFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, this);
    }

    /**
     * Set the {@link UserTrackingBehaviorCallback} object this {@link MapFrameLayout}
     * will use to invoke callbacks on the client for user-interaction behavior in the map view.
     *
     * @param callback the client implementation of the {@link UserTrackingBehaviorCallback}
     */
    public void setUserBehaviorCallback(UserTrackingBehaviorCallback callback) {
        mUserTrackingBehaviorCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first, even ones the callback later consumes, so the
        // touched and fling flags stay current whatever the callback returns.
        mGestureDetector.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mMapIsTouched = false;
        }
        // Holds the pointer count of the latest event, including an up event, where the lifting
        // pointer is still counted.
        mNumTouches = ev.getPointerCount();
        if (mUserTrackingBehaviorCallback != null) {
            boolean touchConsumed = mUserTrackingBehaviorCallback.onTouch(ev);
            //if the user's callback implementation signifies that it's handled the event,
            //don't let the superclass handle the event as well
            if (touchConsumed) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return true if the map is currently being touched, false otherwise.
     */
    public boolean isMapTouched() {
        return mMapIsTouched;
    }

    /**
     * Returns the number of pointers in the last touch event on the map.
     *
     * @return the number of touches
     */
    public int getNumTouches() {
        return mNumTouches;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent e) {
        mMapIsTouched = true;
        // The detector's result is discarded in dispatchTouchEvent, so returning false here does
        // not affect delivery.
        return false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap clears the touched flag. The end of any touch, including a drag or fling,
        // also clears it in dispatchTouchEvent.
        mMapIsTouched = false;
        return false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // No gesture callback clears this flag. It stays true until setMapIsFlinged(false) is
        // called.
        mMapIsFlinged = true;
        return false;
    }

    /**
     * @return true if the map is currently in a fling state, false otherwise
     */
    public boolean isMapFlinged() {
        return mMapIsFlinged;
    }

    /**
     * Sets whether the map is flinged
     * @param isFlinged Boolean to set whether the map is flinged
     */
    public void setMapIsFlinged(boolean isFlinged){
        mMapIsFlinged = isFlinged;
    }
}
