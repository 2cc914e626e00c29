/*
 * A button whose three constructors each apply the application's custom button typeface once the
 * superclass constructor has run.
 */
package com.syreren.ui.tools.customfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.syreren.TC2Application;

public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
		setCustomFontTypeface(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFontTypeface(context);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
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
            // The cast only succeeds when the application object is a TC2Application. This uses
            // the button-specific font getter, not the general font used by the text view.
            Typeface customTypeface = ((TC2Application) context.getApplicationContext()).getCustomButtonFontTypeface();
            setTypeface(customTypeface);
        }
    }
}
