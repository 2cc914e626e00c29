/*
 * Holds one bookable amenity service: its id and parent id, display text, reservation and
 * availability flags, numeric limits and attachment details, filled through the long constructor
 * or the setters. Instances cross Android component boundaries as Parcelables: writeToParcel
 * writes the fields in a fixed order, readFromParcel reads them back in that same order, and
 * CREATOR rebuilds instances through the Parcel constructor. The image bitmap is never written to
 * the parcel, so a rebuilt instance always has a null image.
 */
package com.syreren.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AmenityService implements Parcelable {
	private int id;

	private int parentId;

	private String name;

	private boolean isReservable;

	private boolean isAvailable;

	private String reason;

	private boolean isAdvanced;

	private int minimum;

	private int maximum;

	private int increment;

	private int units;

	private int advanceMinUnits;

	private int advanceMinimum;

	private int advanceMaxUnits;

	private int advanceMaximum;

	private String imageUrl;

	private int attachmentId;

	private String attachmentName;

	private String attachmentUrl;

	private String attachmentText;

	private String description;

	private String terms;
	
	/**
	 * Not set by either constructor and not written to the parcel, so it is null on every instance
	 * rebuilt from a parcel.
	 */
	private Bitmap image;
	
	/**
	 * Leaves every field at its Java default (0, false, null) for callers that fill the object
	 * through the setters.
	 */
	public AmenityService() {
		
	}
	
	/**
	 * Assigns each argument to the field of the same name; the image is left null.
	 */
	public AmenityService(int id, int parentId, String name,
			boolean isReservable, boolean isAvailable, String reason,
			boolean isAdvanced, int minimum, int maximum, int increment,
			int units, int advanceMinUnits, int advanceMinimum,
			int advanceMaxUnits, int advanceMaximum, String imageUrl,
			int attachmentId, String attachmentName, String attachmentUrl,
			String attachmentText, String description, String terms) {
		super();
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		this.isReservable = isReservable;
		this.isAvailable = isAvailable;
		this.reason = reason;
		this.isAdvanced = isAdvanced;
		this.minimum = minimum;
		this.maximum = maximum;
		this.increment = increment;
		this.units = units;
		this.advanceMinUnits = advanceMinUnits;
		this.advanceMinimum = advanceMinimum;
		this.advanceMaxUnits = advanceMaxUnits;
		this.advanceMaximum = advanceMaximum;
		this.imageUrl = imageUrl;
		this.attachmentId = attachmentId;
		this.attachmentName = attachmentName;
		this.attachmentUrl = attachmentUrl;
		this.attachmentText = attachmentText;
		this.description = description;
		this.terms = terms;
	}

	/**
	 * Delegates to readFromParcel, so the parcel must hold values written by this class's
	 * writeToParcel, starting at the current read position.
	 */
	public AmenityService(Parcel in) {
		readFromParcel(in);
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isReservable() {
		return isReservable;
	}

	public void setReservable(boolean isReservable) {
		this.isReservable = isReservable;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public boolean isAdvanced() {
		return isAdvanced;
	}

	public void setAdvanced(boolean isAdvanced) {
		this.isAdvanced = isAdvanced;
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public int getIncrement() {
		return increment;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	public int getUnits() {
		return units;
	}

	public void setUnits(int units) {
		this.units = units;
	}

	public int getAdvanceMinUnits() {
		return advanceMinUnits;
	}

	public void setAdvanceMinUnits(int advanceMinUnits) {
		this.advanceMinUnits = advanceMinUnits;
	}

	public int getAdvanceMinimum() {
		return advanceMinimum;
	}

	public void setAdvanceMinimum(int advanceMinimum) {
		this.advanceMinimum = advanceMinimum;
	}

	public int getAdvanceMaxUnits() {
		return advanceMaxUnits;
	}

	public void setAdvanceMaxUnits(int advanceMaxUnits) {
		this.advanceMaxUnits = advanceMaxUnits;
	}

	public int getAdvanceMaximum() {
		return advanceMaximum;
	}

	public void setAdvanceMaximum(int advanceMaximum) {
		this.advanceMaximum = advanceMaximum;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(int attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public String getAttachmentText() {
		return attachmentText;
	}

	public void setAttachmentText(String attachmentText) {
		this.attachmentText = attachmentText;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order, with ints and strings interleaved and the booleans last, is the only
		// definition of the format. readFromParcel reads by position with no tags, so adding,
		// removing or reordering a field here without the same change there shifts every later
		// value into the wrong field.
		dest.writeInt(id);
		dest.writeInt(parentId);
		dest.writeString(name);
		dest.writeString(reason);
		dest.writeInt(minimum);
		dest.writeInt(maximum);
		dest.writeInt(increment);
		dest.writeInt(units);
		dest.writeInt(advanceMinUnits);
		dest.writeInt(advanceMinimum);
		dest.writeInt(advanceMaxUnits);
		dest.writeInt(advanceMaximum);
		dest.writeString(imageUrl);
		dest.writeInt(attachmentId);
		dest.writeString(attachmentName);
		dest.writeString(attachmentUrl);
		dest.writeString(attachmentText);
		dest.writeString(description);
		dest.writeString(terms);
		// The three flags are packed into one array at the end, in the order reservable,
		// available, advanced; readFromParcel unpacks them by index 0, 1 and 2.
		dest.writeBooleanArray(new boolean[] { isReservable, isAvailable,
				isAdvanced });
	}
	
	/**
	 * Public so an existing instance can be refilled; it overwrites every parceled field and
	 * leaves image as it was.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readInt();
		parentId = in.readInt();
		name = in.readString();
		reason = in.readString();
		minimum = in.readInt();
		maximum = in.readInt();
		increment = in.readInt();
		units = in.readInt();
		advanceMinUnits = in.readInt();
		advanceMinimum = in.readInt();
		advanceMaxUnits = in.readInt();
		advanceMaximum = in.readInt();
		imageUrl = in.readString();
		attachmentId = in.readInt();
		attachmentName = in.readString();
		attachmentUrl = in.readString();
		attachmentText = in.readString();
		description = in.readString();
		terms = in.readString();
		// The array length must equal the three values written, because Parcel.readBooleanArray
		// throws when the stored length differs from the length of the array passed in.
		boolean b[] = new boolean[3];
		in.readBooleanArray(b);
		this.isReservable = b[0];
		this.isAvailable = b[1];
		this.isAdvanced = b[2];
	}

	/**
	 * Android uses CREATOR to rebuild instances, for example from an Intent extra or a Bundle;
	 * newArray only allocates an array of the given size filled with nulls.
	 */
	public static final Parcelable.Creator<AmenityService> CREATOR = new Parcelable.Creator<AmenityService>() {
		public AmenityService createFromParcel(Parcel in) {
			return new AmenityService(in);
		}

		public AmenityService[] newArray(int size) {
			return new AmenityService[size];
		}
	};
}
