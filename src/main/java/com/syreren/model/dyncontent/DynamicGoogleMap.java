package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A map element with a center point, a span, a display size and a list of points of interest. It
 * keeps its own uuid field.
 */
public class DynamicGoogleMap extends DynamicElement implements Parcelable {
	private String uuid;
	private double centerLatitude;
	private double centerLongitude;
	private double spanWidth;
	private double spanHeight;
	private double width;
	private double height;
	private List<DynamicGoogleMapPOI> poiList;

	/**
	 * Default Constructor
	 */
	public DynamicGoogleMap() {
		// Starts with an empty list so readFromParcel can append points of interest to it.
		this.setPOIList(new ArrayList<DynamicGoogleMapPOI>());
	}

	public DynamicGoogleMap(Parcel in) {
		// this() must run before readFromParcel, which adds into poiList.
		this();
		readFromParcel(in);
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return the centerLatitude
	 */
	public double getCenterLatitude() {
		return centerLatitude;
	}

	/**
	 * @param centerLatitude
	 *            the centerLatitude to set
	 */
	public void setCenterLatitude(double centerLatitude) {
		this.centerLatitude = centerLatitude;
	}

	/**
	 * @return the centerLongitude
	 */
	public double getCenterLongitude() {
		return centerLongitude;
	}

	/**
	 * @param centerLongitude
	 *            the centerLongitude to set
	 */
	public void setCenterLongitude(double centerLongitude) {
		this.centerLongitude = centerLongitude;
	}

	/**
	 * @return the spanWidth
	 */
	public double getSpanWidth() {
		return spanWidth;
	}

	/**
	 * @param spanWidth
	 *            the spanWidth to set
	 */
	public void setSpanWidth(double spanWidth) {
		this.spanWidth = spanWidth;
	}

	/**
	 * @return the spanHeight
	 */
	public double getSpanHeight() {
		return spanHeight;
	}

	/**
	 * @param spanHeight
	 *            the spanHeight to set
	 */
	public void setSpanHeight(double spanHeight) {
		this.spanHeight = spanHeight;
	}

	/**
	 * @return the width
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(double width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(double height) {
		this.height = height;
	}

	/**
	 * @return the poiList
	 */
	public List<DynamicGoogleMapPOI> getPOIList() {
		return poiList;
	}

	/**
	 * @param poiList
	 *            the poiList to set
	 */
	public void setPOIList(List<DynamicGoogleMapPOI> poiList) {
		this.poiList = poiList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * No base-class fields are written here, and readFromParcel reads none, so the two stay
	 * matched. The order is uuid, center latitude and longitude, span width and height, width,
	 * height, then the points.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uuid);
		dest.writeDouble(this.centerLatitude);
		dest.writeDouble(this.centerLongitude);
		dest.writeDouble(this.spanWidth);
		dest.writeDouble(this.spanHeight);
		dest.writeDouble(this.width);
		dest.writeDouble(this.height);
		dest.writeParcelableArray(poiList.toArray(new DynamicGoogleMapPOI[0]),
				0);
	}

	public void readFromParcel(Parcel in) {
		this.uuid = in.readString();
		this.centerLatitude = in.readDouble();
		this.centerLongitude = in.readDouble();
		this.spanWidth = in.readDouble();
		this.spanHeight = in.readDouble();
		this.width = in.readDouble();
		this.height = in.readDouble();
		Parcelable[] parcelables = in
				.readParcelableArray(DynamicGoogleMapPOI.class.getClassLoader());
		// Keeps only DynamicGoogleMapPOI entries, appended after any already present.
		for (Parcelable parcelable : parcelables) {
			if (parcelable instanceof DynamicGoogleMapPOI) {
				poiList.add((DynamicGoogleMapPOI) parcelable);
			}
		}
	}

	public static final Parcelable.Creator<DynamicGoogleMap> CREATOR = new Creator<DynamicGoogleMap>() {

		@Override
		public DynamicGoogleMap createFromParcel(Parcel in) {
			return new DynamicGoogleMap(in);
		}

		@Override
		public DynamicGoogleMap[] newArray(int size) {
			return new DynamicGoogleMap[size];
		}

	};
}
