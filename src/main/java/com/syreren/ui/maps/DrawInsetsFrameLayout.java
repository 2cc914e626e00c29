package com.syreren.ui.maps;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * A frame that hands the window insets (status and navigation bars) to its callback, so the map
 * inside can keep its controls clear of them.
 */
public class DrawInsetsFrameLayout extends FrameLayout {

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }

    private OnInsetsCallback onInsetsCallback;

    public DrawInsetsFrameLayout(Context context) {
        super(context);
    }

    public DrawInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        this.onInsetsCallback = onInsetsCallback;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (onInsetsCallback != null) {
            onInsetsCallback.onInsetsChanged(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
            return insets.consumeSystemWindowInsets();
        }
        return super.onApplyWindowInsets(insets);
    }
}
