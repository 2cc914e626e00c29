/*
 * Describes a frameset, made of an id, an orientation code and an ordered list of DynamicFrame
 * objects, on top of the DynamicElement base, and moves it through Android Parcels. The base
 * class's fields are written and read first, then this class's own, with the frames sent as a
 * Parcelable array.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DynamicFrameset extends DynamicElement implements Parcelable {
	private String uuid;
	private int orientation;
	private List<DynamicFrame> frames;

	/**
	 * Default Constructor
	 */
	public DynamicFrameset() {
		super();
		// Both constructors pass through here, so frames starts as an empty list and
		// readFromParcel can append straight into it.
		setFrames(new ArrayList<DynamicFrame>());
	}

	public DynamicFrameset(Parcel in) {
		this();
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
	 * @return the orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * @param orintation
	 *            the orientation to set
	 */
	public void setOrientation(int orintation) {
		this.orientation = orintation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the frames
	 */
	public List<DynamicFrame> getFrames() {
		return frames;
	}

	/**
	 * @param frames
	 *            the frames to set
	 */
	public void setFrames(List<DynamicFrame> frames) {
		this.frames = frames;
	}

	/**
	 * Scans frames in list order and returns true at the first frame whose page id equals
	 * pageUuid; an empty list gives false.
	 */
	public boolean containsPage(String pageUuid) {
		for (DynamicFrame frame : frames) {
			if (frame.getPageUuid().equals(pageUuid))
				return true;
		}
		return false;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.uuid);
		dest.writeInt(this.orientation);
		dest.writeParcelableArray(frames.toArray(new DynamicFrame[0]), 0);
	}

	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		this.uuid = in.readString();
		this.orientation = in.readInt();
		// Only DynamicFrame entries are kept and anything else in the array is skipped; matches
		// are appended after any frames already in the list.
		Parcelable[] parcelables = in
				.readParcelableArray(DynamicFrame.class.getClassLoader());
		for (Parcelable parcelable : parcelables) {
			if (parcelable instanceof DynamicFrame) {
				frames.add((DynamicFrame) parcelable);
			}
		}
	}

	public static final Parcelable.Creator<DynamicFrameset> CREATOR = new Creator<DynamicFrameset>() {

		@Override
		public DynamicFrameset createFromParcel(Parcel in) {
			return new DynamicFrameset(in);
		}

		@Override
		public DynamicFrameset[] newArray(int size) {
			return new DynamicFrameset[size];
		}

	};
}
