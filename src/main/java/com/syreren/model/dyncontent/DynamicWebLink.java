/*
 * A link element holding its label text, its target address and an image address. All three are
 * parcelled after the parent's fields.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link that opens a web address in the browser (DynWebLink).
 */
public class DynamicWebLink extends DynamicElement {
    private String text;
    private String url;
    private String imageUrl;

    public DynamicWebLink() {
    }

    public DynamicWebLink(Parcel in) {
        readFromParcel(in);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as text, url, then imageUrl, and readFromParcel reads the same three strings in
        // the same order. Any of them may be null.
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(imageUrl);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        text = in.readString();
        url = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Creator Android uses to rebuild a link through the Parcel constructor.
     */
    public static final Parcelable.Creator<DynamicWebLink> CREATOR = new Parcelable.Creator<DynamicWebLink>() {
        public DynamicWebLink createFromParcel(Parcel in) {
            return new DynamicWebLink(in);
        }

        public DynamicWebLink[] newArray(int size) {
            return new DynamicWebLink[size];
        }
    };
}
