/*
 * Pairs a directory item with an offer in a Serializable holder whose natural order follows the
 * directory item's name.
 */
package com.syreren.model.directory;

import android.os.Parcel;

import com.syreren.model.Offer;

import java.io.Serializable;

public class DirectoryWithOffer implements Serializable, Comparable<DirectoryWithOffer> {

	private static final long serialVersionUID = 889238469839954540L;

	private DirectoryItem directoryItem;
	private Offer offer;

	public DirectoryItem getDirectoryItem() {
		return directoryItem;
	}

	public void setDirectoryItem(DirectoryItem directoryItem) {
		this.directoryItem = directoryItem;
	}

	public Offer getOffer() {
		return offer;
	}

	public void setOffer(Offer offer) {
		this.offer = offer;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public DirectoryWithOffer(Parcel in) {
	}

	public DirectoryWithOffer() {
	}

	/**
	 * Orders case-insensitively by the getName() of both directory items, so "apple" comes before
	 * "Banana"; a null directory item or a null name throws NullPointerException.
	 */
	@Override
	public int compareTo(DirectoryWithOffer another) {
		return getDirectoryItem().getName().compareToIgnoreCase(
				another.getDirectoryItem().getName());
	}
}
