/*
 * Holds a width and a height for blank space on a page, on top of the DynamicElement fields. They
 * are parcelled as two ints after the base fields.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Empty room on a page (DynSpace): Size holds "width,height".
 */
public class DynamicSpace extends DynamicElement {
    /**
     * Both sizes default to 0 until their setters are called. No range is enforced, so any int,
     * negative ones included, is stored as given.
     */
    private int width;
    private int height;

    public DynamicSpace() {
    }

    public DynamicSpace(Parcel in) {
        readFromParcel(in);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width goes before height, and readFromParcel reads them in that same order. Swapping
        // either side would exchange the two sizes.
        super.writeToParcel(dest, flags);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        width = in.readInt();
        height = in.readInt();
    }

    public static final Parcelable.Creator<DynamicSpace> CREATOR = new Parcelable.Creator<DynamicSpace>() {
        public DynamicSpace createFromParcel(Parcel in) {
            return new DynamicSpace(in);
        }

        public DynamicSpace[] newArray(int size) {
            return new DynamicSpace[size];
        }
    };
}
