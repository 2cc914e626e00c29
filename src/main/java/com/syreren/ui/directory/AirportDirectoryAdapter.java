package com.syreren.ui.directory;

import com.syreren.model.directory.AirportDirectoryItem;

import java.util.List;

/**
 * The airport directory entry picked last, with every location of it (one per gate), read by
 * AirportDirectoryDetailsActivity.
 */
public class AirportDirectoryAdapter {

	public static AirportDirectoryItem dataSelected;
	public static List<AirportDirectoryItem> itemListSelected;
}
