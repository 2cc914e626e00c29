/*
 * Radio button whose button drawable is replaced at construction with the one DrawableSelector
 * supplies for the current context.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.syreren.ui.DrawableSelector;

/*
 * 
 * Override a radioButton to apply a webservice specific radiobutton
 * 
 */
public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebServiceDrawable();
	}

	public MyRadioButton(Context context) {
		super(context);
		setWebServiceDrawable();
	}

	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWebServiceDrawable();
	}

	/**
	 * Called from every constructor, so each instance has the selector's drawable before use.
	 */
	protected void setWebServiceDrawable() {
		setButtonDrawable(DrawableSelector.getRadioButton(getContext()));
	}
}
