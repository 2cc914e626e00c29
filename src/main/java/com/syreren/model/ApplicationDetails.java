package com.syreren.model;

import com.syreren.lang.Metadata;
import com.syreren.model.dyncontent.DynamicPage;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDetails {

	private List<DynamicPage> pages;

	private Metadata metadata;

	private double locationDistanceInMeters;

	public ApplicationDetails() {
		this(new ArrayList<DynamicPage>());
	}
	
	/**
	 * Keeps the list given, without copying it. addPage and addPages change the caller's list, and
	 * an unmodifiable list makes them throw.
	 */
	public ApplicationDetails(List<DynamicPage> pages) {
		this.pages = pages;
	}

	public void addPage(DynamicPage page) {
		pages.add(page);
	}

	public void addPages(List<DynamicPage> page) {
		pages.addAll(page);
	}
	
	public List<DynamicPage> getPages() {
		return pages;
	}

	/**
	 * Get the parent app view (aka lobby), i.e. the page that has
	 * {@link DynamicPage#isLobby()} set to true.
	 * @return the parent app view, or null if there is none
	 */
	public DynamicPage getLobby() {
		// Pages are checked in list order, so if several are lobbies the first one wins.
		for(DynamicPage p : pages) {
			//Filtering out the lobby
			if (p.isLobby()) {
				return p;
			}
		}
		return null;
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public void setLocationDistanceInMeters(double locationDistanceInMeters) {
		this.locationDistanceInMeters = locationDistanceInMeters;
	}

	public double getLocationDistanceInMeters() {
		return locationDistanceInMeters;
	}

}
