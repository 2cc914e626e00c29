package com.syreren.ui.adapter;

import com.syreren.model.dyncontent.DynamicButton;

/**
 * Handles click event of dynamic buttons
 */
public interface OnDynamicButtonClickListener {
	/**
	 * Receives the dynamic button that was clicked.
	 */
	void onDynamicButtonClick(DynamicButton event);
}
