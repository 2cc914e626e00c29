/*
 * Describes an image strip element on top of the DynamicElement base. It holds an orientation
 * (across or down), a transition code, the gesture that selects an image (tap or double tap), a
 * full-screen flag, width and height, and a list of DynamicISImage objects. writeToParcel sends
 * the base fields and then these in a fixed order, and readFromParcel reads them back in that same
 * order. The default constructor leaves imageList null until setImageList or readFromParcel
 * supplies one.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageStrip extends DynamicElement implements Parcelable {
	/**
	 * Values for the orientation field.
	 */
	public static final int ORIENTATION_ACROSS = 0;
	public static final int ORIENTATION_DOWN = 1;
	/**
	 * Values for the selectionGesture field.
	 */
	public static final int GESTURE_TAP = 0;
	public static final int GESTURE_DOUBLE_TAP = 1;

	private int orientation;
	private int transition;
	private int selectionGesture;
	private boolean fullScreen;
	private double width;
	private double height;
	private List<DynamicISImage> imageList;

	/**
	 * Default Constructor
	 */
	public DynamicImageStrip() {
	}

	public DynamicImageStrip(Parcel in) {

	}

	/**
	 * @return the orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * @param orientation
	 *            the orientation to set
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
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
	 * @return the selectionGesture
	 */
	public int getSelectionGesture() {
		return selectionGesture;
	}

	/**
	 * @param selectionGesture
	 *            the selectionGesture to set
	 */
	public void setSelectionGesture(int selectionGesture) {
		this.selectionGesture = selectionGesture;
	}

	/**
	 * @return the fullScreen
	 */
	public boolean isFullScreen() {
		return fullScreen;
	}

	/**
	 * @param fullScreen
	 *            the fullScreen to set
	 */
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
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
	 * @return the imageList
	 */
	public List<DynamicISImage> getImageList() {
		return imageList;
	}

	/**
	 * @param imageList
	 *            the imageList to set
	 */
	public void setImageList(List<DynamicISImage> imageList) {
		this.imageList = imageList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Base-class values go first so that readFromParcel, which calls super.readFromParcel before
	 * its own reads, lines up with them.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.orientation);
		dest.writeInt(this.transition);
		dest.writeInt(this.selectionGesture);
		// The flag is sent as the int 1 or 0; readFromParcel turns only the value 1 back into
		// true.
		dest.writeInt(this.fullScreen ? 1 : 0);
		dest.writeDouble(this.width);
		dest.writeDouble(this.height);
		dest.writeParcelableArray(imageList.toArray(new DynamicGalleryImage[0]),
				0);
	}

	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		this.orientation = in.readInt();
		this.transition = in.readInt();
		this.selectionGesture = in.readInt();
		this.fullScreen = in.readInt() == 1;
		this.width = in.readDouble();
		this.height = in.readDouble();
		Parcelable[] parcelables = in
				.readParcelableArray(DynamicGalleryImage.class.getClassLoader());
		// The no-argument constructor never creates the list, so it is made here when missing. An
		// existing list is kept and the read images are appended to it.
		if (imageList == null) {
			imageList = new ArrayList<DynamicISImage>();
		}
		// Only DynamicISImage entries are added; other types in the array are skipped.
		for (Parcelable parcelable : parcelables) {
			if (parcelable instanceof DynamicISImage) {
				imageList.add((DynamicISImage) parcelable);
			}
		}
	}

	public static final Parcelable.Creator<DynamicImageStrip> CREATOR = new Creator<DynamicImageStrip>() {

		@Override
		public DynamicImageStrip createFromParcel(Parcel in) {
			return new DynamicImageStrip(in);
		}

		@Override
		public DynamicImageStrip[] newArray(int size) {
			return new DynamicImageStrip[size];
		}

	};
}
