/*
 * Base for every dynamic content element. It keeps the identifiers, display order, font, colours,
 * alignment and image scale that all elements share, and turns hex colour strings into colour
 * ints. It also defines the base half of the Parcel format. Subclasses that call
 * super.writeToParcel and super.readFromParcel first place these eight fields at the head of their
 * parcel, so the order here must not change. Elements compare equal by uuid.
 */
package com.syreren.model.dyncontent;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.syreren.utils.ScalingUtils;
import com.syreren.utils.StringUtils;

public abstract class DynamicElement implements Parcelable {

	private String uuid;
	private String pageUuid;
	private int displayOrder;
	private String font;
	private int textColor;
	private int alignment;
	private int backgroundColor;
	private int imageScale;

	private static int displayDensity = -1;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Null or strings shorter than seven characters fall back to black; anything of seven or more
	 * characters goes to StringUtils.parseColor.
	 */
	public void setTextColor(String textColorHexString) {
		if ((textColorHexString != null) && (textColorHexString.length()>=7)) {
			this.textColor = StringUtils.parseColor(textColorHexString);
		} else {
			this.textColor = Color.BLACK;
		}
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Stored values of 0 or 1 are returned unchanged. Larger stored scales are divided by the
	 * factor from ScalingUtils.
	 */
	public double getImageScale(Context context) {
		double result = imageScale;
		if (imageScale>1) {
			result = imageScale / ScalingUtils.getImageScale();
		}
		return result;
	}

	/**
	 * Zero is stored as 1, so an unset scale means no scaling. For example, setImageScale(0)
	 * stores 1, and getImageScale then returns 1.0 without calling ScalingUtils.
	 */
	public void setImageScale(int imageScale) {
		if (imageScale == 0) {
			this.imageScale = 1;
		} else {
			this.imageScale = imageScale;
		}
	}

	/**
	 * Only strings of exactly seven characters are parsed; any other length, or null, gives
	 * transparent. This is stricter than the length check in the text colour setter.
	 */
	public void setBackgroundColor(String backgroundColorHexString) {
		if ((backgroundColorHexString != null) && (backgroundColorHexString.length() == 7)) {
			this.backgroundColor = StringUtils.parseColor(backgroundColorHexString);
		} else {
			this.backgroundColor = Color.TRANSPARENT;
		}
	}

	/**
	 * This element's uuid must be non-null. Another element with a null uuid compares unequal.
	 */
	public boolean equals(Object obj) {
	    boolean sameElement = false;
	    
	    if (obj instanceof DynamicElement) {
	        DynamicElement that = (DynamicElement) obj;
	        sameElement = this.getUuid().equals(that.getUuid());
	    }
	    
	    return sameElement;
	}
	
	/**
	 * The class is abstract, so this creator cannot build an instance and returns null. Each
	 * concrete subclass declares its own CREATOR.
	 */
	public static final Parcelable.Creator<DynamicElement> CREATOR = new Parcelable.Creator<DynamicElement>() {

	    public DynamicElement createFromParcel(Parcel in) {
	        return null;
	    }

	    public DynamicElement[] newArray(int size) {
	    	return new DynamicElement[size];
	    }
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(pageUuid);
		dest.writeInt(displayOrder);
		dest.writeString(font);
		dest.writeInt(textColor);
		dest.writeInt(alignment);
		dest.writeInt(backgroundColor);
		dest.writeInt(imageScale);
	}

	/**
	 * Reads straight into the fields without going through the setters, so a parcelled image scale
	 * of zero stays zero.
	 */
	public void readFromParcel(Parcel in) {
		uuid = in.readString();
		pageUuid = in.readString();
		displayOrder = in.readInt();
		font = in.readString();
		textColor = in.readInt();
		alignment = in.readInt();
		backgroundColor = in.readInt();
		imageScale = in.readInt();
	}

}
