/*
 * Describes an image gallery element extending DynamicElement and sends it through Android
 * Parcels: an image count, width and height, an initial mode code, a thumbnail strip width and a
 * list of DynamicGalleryImage objects. The no-argument constructor creates an empty image list.
 * The Parcel constructor calls it and then readFromParcel, which reads the base fields first and
 * then this class's fields in the order writeToParcel wrote them. CREATOR builds instances through
 * that Parcel constructor.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DynamicGallery extends DynamicElement implements Parcelable {
	/**
	 * Stored and parceled on its own; nothing here keeps it equal to imageList.size().
	 */
	private int imageCount;
	private double width;
	private double height;
	private int initialMode;
	private double thumbStripWidth;
	private List<DynamicGalleryImage> imageList;

	/**
	 * Default Constructor
	 */
	public DynamicGallery() {
		super();
		// Both constructors pass through here, so readFromParcel can add to imageList without a
		// null check.
		setImageList(new ArrayList<DynamicGalleryImage>());
	}

	public DynamicGallery(Parcel in) {
		this();
		readFromParcel(in);
	}

	/**
	 * @return the imageCount
	 */
	public int getImageCount() {
		return imageCount;
	}

	/**
	 * @param imageCount
	 *            the imageCount to set
	 */
	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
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
	 * @return the initialMode
	 */
	public int getInitialMode() {
		return initialMode;
	}

	/**
	 * @param initialMode
	 *            the initialMode to set
	 */
	public void setInitialMode(int initialMode) {
		this.initialMode = initialMode;
	}

	/**
	 * @return the thumbStripWidth
	 */
	public double getThumbStripWidth() {
		return thumbStripWidth;
	}

	/**
	 * @param thumbStripWidth
	 *            the thumbStripWidth to set
	 */
	public void setThumbStripWidth(double thumbStripWidth) {
		this.thumbStripWidth = thumbStripWidth;
	}

	/**
	 * @return the imageList
	 */
	public List<DynamicGalleryImage> getImageList() {
		return imageList;
	}

	/**
	 * @param imageList
	 *            the imageList to set
	 */
	public void setImageList(List<DynamicGalleryImage> imageList) {
		this.imageList = imageList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The superclass writes first so DynamicElement's values come before these. readFromParcel
	 * mirrors this order exactly: int, double, double, int, double, then the image array.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.imageCount);
		dest.writeDouble(this.width);
		dest.writeDouble(this.height);
		dest.writeInt(this.initialMode);
		dest.writeDouble(this.thumbStripWidth);
		dest.writeParcelableArray(imageList.toArray(new DynamicGalleryImage[0]),
				0);
	}

	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		this.imageCount = in.readInt();
		this.width = in.readDouble();
		this.height = in.readDouble();
		this.initialMode = in.readInt();
		this.thumbStripWidth = in.readDouble();
		// The DynamicGalleryImage class loader lets the Parcel rebuild those objects. Entries of
		// any other type are dropped, and kept images are appended in array order.
		Parcelable[] parcelables = in
				.readParcelableArray(DynamicGalleryImage.class.getClassLoader());
		for (Parcelable parcelable : parcelables) {
			if (parcelable instanceof DynamicGalleryImage) {
				imageList.add((DynamicGalleryImage) parcelable);
			}
		}
	}

	public static final Parcelable.Creator<DynamicGallery> CREATOR = new Creator<DynamicGallery>() {

		@Override
		public DynamicGallery createFromParcel(Parcel in) {
			return new DynamicGallery(in);
		}

		@Override
		public DynamicGallery[] newArray(int size) {
			return new DynamicGallery[size];
		}

	};
}
