package com.dorvofen.mapping.library.ui;

import android.view.MotionEvent;

/**
 * An interface that is used to define a callback mechanism for user-interaction in the map view. 
 *
 */
public interface UserTrackingBehaviorCallback {
    /**
     * Invoked whenever the user touches the map view, after the event has been registered by
     * {@link MapFrameLayout#dispatchTouchEvent(MotionEvent)}.
     * 
     * @param ev the {@link MotionEvent} that occurred on the map view
     * @return true if the callback implementation has consumed the event, false otherwise.
     */
    boolean onTouch(MotionEvent ev);
}
