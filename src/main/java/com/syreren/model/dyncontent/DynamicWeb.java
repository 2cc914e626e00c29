/*
 * A web view element that holds the address to load plus a width and height. The size is stored as
 * given with no unit conversion, and all three values cross a Parcel after the parent's fields.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A web view element (DynWebView): the page it loads and its size.
 */
public class DynamicWeb extends DynamicElement {
    private String url;
    private int width;
    private int height;

    public DynamicWeb() {
    }

    public DynamicWeb(Parcel in) {
        readFromParcel(in);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returned as stored. Unlike the text area, no dp-to-pixel conversion or wrap-content mapping
     * happens here.
     */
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
        // After the parent's fields the order is url, width, height, and readFromParcel must
        // mirror it.
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Parcelable.Creator<DynamicWeb> CREATOR = new Parcelable.Creator<DynamicWeb>() {
        public DynamicWeb createFromParcel(Parcel in) {
            return new DynamicWeb(in);
        }

        public DynamicWeb[] newArray(int size) {
            return new DynamicWeb[size];
        }
    };
}
