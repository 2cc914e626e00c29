/*
 * A text view whose three constructors each apply the application's shared custom typeface after
 * the superclass constructor has run.
 */
package com.syreren.ui.tools.customfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syreren.TC2Application;

public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
		setCustomFontTypeface(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFontTypeface(context);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFontTypeface(context);
	}

	/**
	 * Set custom font
	 * @param context
	 */
	private void setCustomFontTypeface(Context context) {
        // Skip in the layout editor at design time
        if (!isInEditMode()) {
            // The cast requires the application object to be a TC2Application. The font applies
            // only at runtime, since edit mode skips it.
            Typeface customTypeface = ((TC2Application) context.getApplicationContext()).getCustomFontTypeface();
            setTypeface(customTypeface);
        }
    }
}
