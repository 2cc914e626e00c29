/*
 * Describes a date, time or combined date-time input over the DynamicElement base fields: a label,
 * a minute step, default and bounding values held as longs, a mandatory flag and an error colour.
 * The kind of input comes from the nested Type enum. writeToParcel appends these fields after the
 * base ones, and readFromParcel reads them back in the same sequence, which is the only contract
 * between the two.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

public final class DynamicDateTime extends DynamicElement implements Parcelable {
    
    /**
     * Selects which picker parts apply. Because enums are Serializable, the value is parcelled
     * with writeSerializable.
     */
    public enum Type {
        DATE,
        TIME,
        DATE_TIME
    }
    
    /**
     * Null until setType is called; a null type is written and read back as null on the
     * serializable path.
     */
    private Type type;
    private String displayText;
    private int minuteInterval;
    /**
     * defaultDate, minimumDate and maximumDate are plain longs. This class applies no unit or
     * range check to them, and zero is their unset value.
     */
    private long defaultDate;
    private long minimumDate;
    private long maximumDate;
    private boolean isMandatory;
    private int errorColor;
    
    public DynamicDateTime() {
        super();
    }

    public boolean isMandatory() {
        return isMandatory;
    }
    
    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public Type getType() {
        return type;
    }
    
    public void setType(Type type) {
        this.type = type;
    }
    
    public String getDisplayText() {
        return displayText;
    }
    
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
    
    public int getMinuteInterval() {
        return minuteInterval;
    }
    
    public void setMinuteInterval(int minuteInterval) {
        this.minuteInterval = minuteInterval;
    }
    
    public long getDefaultDate() {
        return defaultDate;
    }
    
    public void setDefaultDate(long defaultDate) {
        this.defaultDate = defaultDate;
    }
    
    public long getMinimumDate() {
        return minimumDate;
    }
    
    public void setMinimumDate(long minimumDate) {
        this.minimumDate = minimumDate;
    }
    
    public long getMaximumDate() {
        return maximumDate;
    }
    
    public void setMaximumDate(long maximumDate) {
        this.maximumDate = maximumDate;
    }

    public int getErrorColor() {
        return errorColor;
    }
    
    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }
    
    // Parcelable
    public static final Parcelable.Creator<DynamicDateTime> CREATOR = new Parcelable.Creator<DynamicDateTime>() {

        public DynamicDateTime createFromParcel(Parcel in) {
            return new DynamicDateTime(in);
        }

        public DynamicDateTime[] newArray(int size) {
            return new DynamicDateTime[size];
        }
    };

    public DynamicDateTime(Parcel in) {
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the button and checkbox, the mandatory flag is written first, before the type, so the
     * reader takes the one-element array first as well.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBooleanArray(new boolean[] { isMandatory });
        dest.writeSerializable(type);
        dest.writeString(displayText);
        dest.writeInt(minuteInterval);
        dest.writeLong(defaultDate);
        dest.writeLong(minimumDate);
        dest.writeLong(maximumDate);
        dest.writeInt(errorColor);
    }

    /**
     * Each read must match the write at the same position. Reading a long as an int, for example,
     * would misalign every field after it.
     */
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        boolean b[] = new boolean[1];
        in.readBooleanArray(b);
        isMandatory = b[0];
        type = (Type) in.readSerializable();
        displayText = in.readString();
        minuteInterval = in.readInt();
        defaultDate = in.readLong();
        minimumDate = in.readLong();
        maximumDate = in.readLong();
        errorColor = in.readInt();
    }
    
}
