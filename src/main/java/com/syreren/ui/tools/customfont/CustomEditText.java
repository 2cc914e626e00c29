package com.syreren.ui.tools.customfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.syreren.TC2Application;

/**
 * EditText using the application's custom font, with special handling of the back key before the
 * input method sees it.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
		setCustomFontTypeface(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFontTypeface(context);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFontTypeface(context);
	}

	/**
	 * Set custom font
	 * @param context
	 */
	private void setCustomFontTypeface(Context context) {
		// The application object must be a TC2Application, otherwise this cast throws.
		Typeface customTypeface = ((TC2Application) context.getApplicationContext()).getCustomFontTypeface();
		setTypeface(customTypeface);
	}

    /**
     * Lets the back key release pass to the keyboard so it can be dismissed;
     * other key events are dispatched directly.
     *
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Returning false for the back release lets the input method use it, for example to close
        // the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        // Any other key goes through normal dispatch before the input method. If the view handles
        // the key, the input method does not receive it.
        return super.dispatchKeyEvent(event);
    }
}
