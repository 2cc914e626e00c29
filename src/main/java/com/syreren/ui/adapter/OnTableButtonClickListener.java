package com.syreren.ui.adapter;

import com.syreren.model.dyncontent.DynamicTableButton;

/**
 * Handles the clicks of icons in table button
 */
public interface OnTableButtonClickListener {
	/**
	 * Receives the table button whose icon was tapped.
	 */
	void onTableButtonClick(DynamicTableButton event);
	/**
	 * Receives the string data of a super search tap.
	 */
	void onSuperSearchClick(String data);
}
