package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie element with a size, three playback flags, a source url and a byte size. It overrides
 * getUuid and setUuid with its own field.
 */
public class DynamicMovie extends DynamicElement implements Parcelable {
	private String uuid;
	private double width;
	private double height;
	private boolean showControls;
	private boolean repeat;
	private boolean autoPlay;
	private String url;
	private int bytesize;

	/**
	 * Default Constructor
	 */
	public DynamicMovie() {
		super();
	}

	public DynamicMovie(Parcel in) {
		// Calls super() rather than this(), since no list has to exist before reading.
		super();
		readFromParcel(in);
	}

	/**
	 * @return the uuid
	 */
	@Override
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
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
	 * @return the showControls
	 */
	public boolean isShowControls() {
		return showControls;
	}

	/**
	 * @param showControls
	 *            the showControls to set
	 */
	public void setShowControls(boolean showControls) {
		this.showControls = showControls;
	}

	/**
	 * @return the repeat
	 */
	public boolean isRepeat() {
		return repeat;
	}

	/**
	 * @param repeat
	 *            the repeat to set
	 */
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	/**
	 * @return the autoPlay
	 */
	public boolean isAutoPlay() {
		return autoPlay;
	}

	/**
	 * @param autoPlay
	 *            the autoPlay to set
	 */
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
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
		// Base fields come first, then uuid, width, height, the flag array, url and bytesize.
		// readFromParcel mirrors this order.
		super.writeToParcel(dest, flags);
		dest.writeString(this.uuid);
		dest.writeDouble(this.width);
		dest.writeDouble(this.height);
		// The three flags travel as one boolean array in fixed slots: 0 showControls, 1 repeat, 2
		// autoPlay. readFromParcel unpacks them by the same indices.
		boolean[] boolArray = new boolean[3];
		boolArray[0] = this.showControls;
		boolArray[1] = this.repeat;
		boolArray[2] = this.autoPlay;
		dest.writeBooleanArray(boolArray);
		dest.writeString(url);
		dest.writeInt(this.bytesize);
	}

	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		this.uuid = in.readString();
		this.width = in.readDouble();
		this.height = in.readDouble();
		// readBooleanArray fills a caller-supplied array and requires its length to equal the
		// written length of 3. A mismatch throws.
		boolean[] boolArray = new boolean[3];
		in.readBooleanArray(boolArray);
		this.showControls = boolArray[0];
		this.repeat = boolArray[1];
		this.autoPlay = boolArray[2];
		this.url = in.readString();
		this.bytesize = in.readInt();
	}

	public static final Parcelable.Creator<DynamicMovie> CREATOR = new Creator<DynamicMovie>() {

		@Override
		public DynamicMovie createFromParcel(Parcel in) {
			return new DynamicMovie(in);
		}

		@Override
		public DynamicMovie[] newArray(int size) {
			return new DynamicMovie[size];
		}

	};
}
