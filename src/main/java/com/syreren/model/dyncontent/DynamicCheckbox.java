/*
 * Holds a checkbox element's label, click origin, default checked state, mandatory flag and error
 * colour on top of DynamicElement's fields. These are parcelled after the base fields in a fixed
 * sequence that readFromParcel mirrors exactly.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicCheckbox extends DynamicElement implements Parcelable {
		
	private String displayText;
	private String clickOrigin;
	private boolean defaultState;
	private boolean isMandatory;
	private int errorColor;

	public DynamicCheckbox() {
	    super();
	}
		
	public String getDisplayText() {
		return displayText;
	}
	
	/**
	 * Also overwrites clickOrigin with a fixed label. A custom origin must therefore be set after
	 * the display text, or it is replaced.
	 */
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
		this.clickOrigin = "Dynamic CheckBox";
	}
	
	public String getClickOrigin() {
		return clickOrigin;
	}
	
	public void setClickOrigin(String clickOrigin) {
		this.clickOrigin = clickOrigin;
	}
	
	public boolean getDefaultState() {
		return defaultState;
	}
	
	public void setDefaultState(boolean defaultState) {
		this.defaultState = defaultState;
	}
	
	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public int getErrorColor() {
	    return errorColor;
	}
	
	public void setErrorColor(int errorColor) {
	    this.errorColor = errorColor;
	}

	public static final Parcelable.Creator<DynamicCheckbox> CREATOR = new Parcelable.Creator<DynamicCheckbox>() {

		public DynamicCheckbox createFromParcel(Parcel in) {
			return new DynamicCheckbox(in);
		}

		public DynamicCheckbox[] newArray(int size) {
			return new DynamicCheckbox[size];
		}
	};

    public DynamicCheckbox(Parcel in) {
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Both flags travel in one two-element boolean array: index 0 holds the default state and
     * index 1 holds the mandatory flag.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(displayText);
        dest.writeString(clickOrigin);
        dest.writeBooleanArray(new boolean[] { defaultState, isMandatory });
    	dest.writeInt(errorColor);
    }

    /**
     * Reads in the same sequence as writeToParcel. The array length of two must match what was
     * written.
     */
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        displayText = in.readString();
        clickOrigin = in.readString();
        boolean b[] = new boolean[2];
        in.readBooleanArray(b);
        defaultState = b[0];
        isMandatory = b[1];
        errorColor = in.readInt();
    }
	
}
