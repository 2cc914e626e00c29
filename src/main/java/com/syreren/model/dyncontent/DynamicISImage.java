package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of an image strip (DynImageStripImages), with its thumbnail. It is a gallery image so
 * that the strip can parcel its images as such.
 */
public class DynamicISImage extends DynamicGalleryImage {
    private String thumbImageUrl;

    public DynamicISImage() {
    }

    public DynamicISImage(Parcel in) {
        readFromParcel(in);
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(thumbImageUrl);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        thumbImageUrl = in.readString();
    }

    public static final Parcelable.Creator<DynamicISImage> CREATOR = new Parcelable.Creator<DynamicISImage>() {
        public DynamicISImage createFromParcel(Parcel in) {
            return new DynamicISImage(in);
        }

        public DynamicISImage[] newArray(int size) {
            return new DynamicISImage[size];
        }
    };
}
