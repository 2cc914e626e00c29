/*
 * Holds one frame's settings and carries them across Android Parcels: its name, its own id, the
 * ids of the page it shows and of its frameset, a size with its unit type, and a transition code
 * and time. writeToParcel and readFromParcel handle the fields in one fixed sequence. The Parcel
 * constructor, used by CREATOR, fills a new instance through readFromParcel.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicFrame implements Parcelable {
	private String frameName;
	private String uuid;
	private String pageUuid;
	private String framesetUuid;
	private double size;
	/**
	 * Defaults to "Percentage" for instances built with the no-argument constructor; a parceled
	 * copy takes whatever string was written, including null.
	 */
	private String sizeType = "Percentage";
	private int transition;
	private double transitionTime;

	public DynamicFrame() {
		super();
	}

	/**
	 * Runs readFromParcel on a fresh object, so every field, sizeType included, is replaced by the
	 * parcel's values.
	 */
	public DynamicFrame(Parcel source) {
		super();
		readFromParcel(source);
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
	 * @return the pageUuid
	 */
	public String getPageUuid() {
		return pageUuid;
	}

	/**
	 * @param pageUuid
	 *            the pageUuid to set
	 */
	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	/**
	 * @return the frameName
	 */
	public String getFrameName() {
		return frameName;
	}

	/**
	 * @param frameName
	 *            the frameName to set
	 */
	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}

	/**
	 * @return the size
	 */
	public double getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(double size) {
		this.size = size;
	}

	public String getSizeType() {
		return sizeType;
	}

	public void setSizeType(String type) {
		this.sizeType = type;
	}

	/**
	 * @return the transition
	 */
	public int getTransition() {
		return transition;
	}

	/**
	 * @param transition
	 *            the transition to set
	 */
	public void setTransition(int transition) {
		this.transition = transition;
	}

	/**
	 * @return the transition time
	 */
	public double getTransitionTime() {
		return transitionTime;
	}

	public void setFramesetUuid(String framesetUuid) {
		this.framesetUuid = framesetUuid;

	}

	public String getFramesetUuid() {
		return framesetUuid;
	}

	public void setTransitionTime(double transitionTime) {
		this.transitionTime = transitionTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out as uuid, framesetUuid, pageUuid, size, sizeType, transition,
		// transitionTime, frameName. Parcel values carry no tags, so readFromParcel must read the
		// same types in this order or every later field is misread.
		dest.writeString(this.uuid);
		dest.writeString(framesetUuid);
		dest.writeString(this.pageUuid);
		dest.writeDouble(this.size);
		dest.writeString(this.sizeType);
		dest.writeInt(this.transition);
		dest.writeDouble(this.transitionTime);
		dest.writeString(frameName);
	}

	public void readFromParcel(Parcel in) {
		this.uuid = in.readString();
		framesetUuid = in.readString();
		this.pageUuid = in.readString();
		this.size = in.readDouble();
		this.sizeType = in.readString();
		this.transition = in.readInt();
		this.transitionTime = in.readDouble();
		frameName = in.readString();
	}

	/**
	 * Lets Android rebuild DynamicFrame instances, singly or as typed arrays, for example when
	 * DynamicFrameset reads its frame array with this class's loader.
	 */
	public static final Parcelable.Creator<DynamicFrame> CREATOR = new Creator<DynamicFrame>() {

		@Override
		public DynamicFrame createFromParcel(Parcel source) {
			return new DynamicFrame(source);
		}

		@Override
		public DynamicFrame[] newArray(int size) {
			return new DynamicFrame[size];
		}

	};
}
