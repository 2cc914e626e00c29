package com.syreren.model.dyncontent;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image element with display text, a click origin, a source url, a pixel size, a byte size, a
 * layout and an optional Bitmap.
 */
public class DynamicImage extends DynamicElement implements Parcelable {
	private String displayText;
	private String clickOrigin;
	private String url;
	private int width;
	private int height;
	private Bitmap image;
	private int bytesize;
	private int layout;

	/**
	 * Default Constructor
	 */
	public DynamicImage() {
	}

	/**
	 * No this() call here. The fields are filled by readFromParcel.
	 */
	public DynamicImage(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Leaves width, height, bytesize and layout at zero and image null.
	 */
	public DynamicImage(String displayText, String clickOrigin, String imageUrl) {
		this.displayText = displayText;
		this.clickOrigin = clickOrigin;
		this.url = imageUrl;
	}

	/**
	 * @return the displayText
	 */
	public String getDisplayText() {
		return displayText;
	}

	/**
	 * @param displayText
	 *            the displayText to set
	 */
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	/**
	 * @return the clickOrigin
	 */
	public String getClickOrigin() {
		return clickOrigin;
	}

	/**
	 * @param clickOrigin
	 *            the clickOrigin to set
	 */
	public void setClickOrigin(String clickOrigin) {
		this.clickOrigin = clickOrigin;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(Bitmap image) {
		this.image = image;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return url;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.url = imageUrl;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return the layout type
	 */
	public int getLayout() {
		return layout;
	}

	/**
	 * @param layout the layout to set
	 */
	public void setLayout(int layout) {
		this.layout = layout;
	}

	/**
	 * @return the bytesize
	 */
	public int getBytesize() {
		return bytesize;
	}

	/**
	 * @param bytesize
	 *            the bytesize to set
	 */
	public void setBytesize(int bytesize) {
		this.bytesize = bytesize;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Parcel order is base fields, displayText, clickOrigin, the Bitmap, url, width, height,
		// bytesize, layout. readFromParcel must follow the same sequence.
		super.writeToParcel(dest, flags);
		dest.writeString(this.displayText);
		dest.writeString(this.clickOrigin);
		// writeParcelable stores the class name ahead of the data, so a null image round-trips as
		// null.
		dest.writeParcelable(this.image, 0);
		dest.writeString(this.url);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.bytesize);
		dest.writeInt(this.layout);
	}

	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		this.displayText = in.readString();
		this.clickOrigin = in.readString();
		// The Bitmap class loader lets the class name written by writeParcelable be resolved.
		this.image = in.readParcelable(Bitmap.class.getClassLoader());
		this.url = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.bytesize = in.readInt();
		this.layout = in.readInt();
	}

	public static final Parcelable.Creator<DynamicImage> CREATOR = new Creator<DynamicImage>() {

		@Override
		public DynamicImage createFromParcel(Parcel in) {
			return new DynamicImage(in);
		}

		@Override
		public DynamicImage[] newArray(int size) {
			return new DynamicImage[size];
		}

	};
}
