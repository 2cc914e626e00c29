/*
 * Holds one gallery image: its number, URL, title and caption. It can be parcelled after the
 * DynamicElement fields. DynamicISImage extends this class and appends its thumbnail URL after
 * these four values, so the order used here is also the first part of the subclass's parcel
 * layout.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a gallery (DynGalleryImages).
 */
public class DynamicGalleryImage extends DynamicElement {
    /**
     * Can only be set and parcelled, as the class has no getter for it. It defaults to 0.
     */
    private int imageNumber;
    private String imageUrl;
    private String title;
    private String caption;

    public DynamicGalleryImage() {
    }

    /**
     * Delegates to readFromParcel. This keeps decoding in one place for both a fresh object and
     * one being refilled.
     */
    public DynamicGalleryImage(Parcel in) {
        readFromParcel(in);
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields first, then the number, the URL, the title and the caption.
        // readFromParcel below reads them in this same order, and the subclass adds its own field
        // after these.
        super.writeToParcel(dest, flags);
        dest.writeInt(imageNumber);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(caption);
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Must mirror writeToParcel exactly. Any value added here has to be added at the same spot
        // there, or the subclass's thumbnail would be read from the wrong offset.
        super.readFromParcel(in);
        imageNumber = in.readInt();
        imageUrl = in.readString();
        title = in.readString();
        caption = in.readString();
    }

    public static final Parcelable.Creator<DynamicGalleryImage> CREATOR = new Parcelable.Creator<DynamicGalleryImage>() {
        public DynamicGalleryImage createFromParcel(Parcel in) {
            return new DynamicGalleryImage(in);
        }

        public DynamicGalleryImage[] newArray(int size) {
            return new DynamicGalleryImage[size];
        }
    };
}
