/*
 * Holds one product result (identifiers, text fields, a double price and a list of DynamicElement)
 * and lets Android pass it between components as a Parcel. The Parcel constructor and
 * writeToParcel handle the same ten scalar fields in the same order. The elements list is not part
 * of that stream, so an object rebuilt by CREATOR has elements left null. equals and hashCode look
 * only at productID, so two results with the same ID count as one in hash-based collections even
 * if their prices or titles differ.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SuperSearchProducts implements Parcelable {

	private String productID;
	private String directoryItemID;
	private String title;
	private String store;
	private String description;
	private String brand;
	private double price;
	private String thumbnail;
	private String availability;
	private String currency;

	/**
	 * Not written to the parcel, so it does not survive a trip through one and must be set again
	 * on the receiving side.
	 */
	private List<DynamicElement> elements = null;

	public SuperSearchProducts() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. Parcel values are
	 * positional, so swapping two readString calls here would silently put, for example, the title
	 * into store.
	 */
	public SuperSearchProducts(Parcel in) {
		productID = in.readString();
		directoryItemID = in.readString();
		title = in.readString();
		store = in.readString();
		description = in.readString();
		brand = in.readString();
		// The price sits between brand and thumbnail in the stream, matching the writeDouble call
		// in writeToParcel.
		price = in.readDouble();
		thumbnail = in.readString();
		availability = in.readString();
		currency = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(productID);
		out.writeString(directoryItemID);
		out.writeString(title);
		out.writeString(store);
		out.writeString(description);
		out.writeString(brand);
		out.writeDouble(price);
		out.writeString(thumbnail);
		out.writeString(availability);
		out.writeString(currency);

	}

	public static final Parcelable.Creator<SuperSearchProducts> CREATOR = new Parcelable.Creator<SuperSearchProducts>() {
		@Override
		public SuperSearchProducts createFromParcel(Parcel in) {
			return new SuperSearchProducts(in);
		}

		@Override
		public SuperSearchProducts[] newArray(int size) {
			return new SuperSearchProducts[size];
		}
	};

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getDirectoryItemID() {
		return directoryItemID;
	}

	public void setDirectoryItemID(String directoryItemID) {
		this.directoryItemID = directoryItemID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getStore() {
		return store;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrand() {
		return brand;
	}

	/**
	 * Takes a boxed Double and stores it unboxed in the primitive double field; getPrice boxes it
	 * again on the way out.
	 */
	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getPrice() {
		return price;
	}

	public void setThumbNail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbNail() {
		return thumbnail;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public String getAvailability() {
		return availability;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCurrency() {
		return currency;
	}

	public List<DynamicElement> getElements() {
		return elements;
	}

	public void setElements(List<DynamicElement> elements) {
		this.elements = elements;
	}
	
	/**
	 * Only productID decides equality; for example, two results that both have ID "A" but prices
	 * 5.0 and 7.0 are equal.
	 */
	@Override
	public boolean equals(Object obj){
		boolean res = false;
		if (obj instanceof SuperSearchProducts) {
			SuperSearchProducts f = (SuperSearchProducts) obj;
			res = this.productID.equals(f.productID);
		}
		return res;
	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, which keeps the two consistent; a
		// null productID hashes to 0.
		return productID == null ? 0 : productID.hashCode();
	}
}
