/*
 * Describes a flower product with one display price plus parallel arrays of prices and price
 * descriptions, and moves it through an Android Parcel. writeToParcel writes each array's length
 * just before the array, so readFromParcel can allocate the right size before calling the Parcel
 * array readers. The Parcel constructor used by CREATOR simply delegates to readFromParcel.
 * showPrice is the value ProductPriceComparator sorts by.
 */
package com.syreren.model.flowers;

import android.os.Parcel;
import android.os.Parcelable;

public class FlowerProduct implements Parcelable {

	private String id;
	private String name;
	private String imageUrl;
	private double showPrice;
	private double[] prices;
	private String[] priceDescriptions;

	public FlowerProduct() {

	}

	public FlowerProduct(String id, String name, String imageUrl, double showPrice, double[] prices,
			String[] priceDescriptions) {
		super();
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.showPrice = showPrice;
		this.prices = prices;
		this.priceDescriptions = priceDescriptions;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(double showPrice) {
		this.showPrice = showPrice;
	}

	public double[] getPrices() {
		return prices;
	}

	public void setPrices(double[] prices) {
		this.prices = prices;
	}

	public String[] getPriceDescriptions() {
		return priceDescriptions;
	}

	public void setPriceDescriptions(String[] priceDescriptions) {
		this.priceDescriptions = priceDescriptions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(imageUrl);
		dest.writeDouble(showPrice);
		// Each length goes ahead of its array, and readFromParcel reads it back to size the array.
		// For example, three prices give writeInt(3) followed by the array, and on the read side
		// new double[3] is then filled.
		dest.writeInt(prices.length);
		dest.writeDoubleArray(prices);
		dest.writeInt(priceDescriptions.length);
		dest.writeStringArray(priceDescriptions);

	}

	/**
	 * Static field used to regenerate object, individually or as arrays
	 */
	public static final Parcelable.Creator<FlowerProduct> CREATOR = new Parcelable.Creator<FlowerProduct>() {
		public FlowerProduct createFromParcel(Parcel pc) {
			return new FlowerProduct(pc);
		}

		public FlowerProduct[] newArray(int size) {
			return new FlowerProduct[size];
		}
	};

	public FlowerProduct(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads in the write order: three strings, then showPrice, then the length and contents of
	 * prices, then the length and contents of priceDescriptions. Calling it on an existing object
	 * replaces every field.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readString();
		name = in.readString();
		imageUrl = in.readString();
		showPrice = in.readDouble();
		int len = in.readInt();
		prices = new double[len];
		// Fills the array allocated from the length read just before. That length must match the
		// count the Parcel stored inside the array's own record.
		in.readDoubleArray(prices);
		len = in.readInt();
		priceDescriptions = new String[len];
		in.readStringArray(priceDescriptions);
	}

}
