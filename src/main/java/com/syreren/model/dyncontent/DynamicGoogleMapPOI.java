/*
 * Holds one map point of interest: its coordinates, a title, a subtitle and an icon string, all
 * parcelled after the DynamicElement fields. getBitmapIcon decodes the icon string on each call
 * and keeps no copy of the result. Whenever the string is missing, is not valid Base64, or does
 * not hold image data, it returns null rather than throwing.
 */
package com.syreren.model.dyncontent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * A point of interest of a map element (DynGoogleMapPOIs); the icon is a URL or an inline
 * image in Base64.
 */
public class DynamicGoogleMapPOI extends DynamicElement {
    private double latitude;
    private double longitude;
    private String title;
    private String subtitle;
    /**
     * Kept as the raw string. Only getBitmapIcon interprets it, and only as Base64 image data.
     */
    private String icon;

    public DynamicGoogleMapPOI() {
    }

    public DynamicGoogleMapPOI(Parcel in) {
        readFromParcel(in);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The icon decoded from its Base64 text, or null when there is none or it is not an image.
     */
    public Bitmap getBitmapIcon() {
        // Both null and "" stop here, before any decoding is attempted.
        if (icon == null || icon.length() == 0) {
            return null;
        }
        try {
            // Base64.DEFAULT is the standard alphabet with padding, and line breaks in the text
            // are tolerated. Text that is not valid Base64 makes decode throw
            // IllegalArgumentException, which is caught below.
            byte[] bytes = Base64.decode(icon, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a recognised image format. In
            // that case the method returns null without any exception.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The two coordinates come first, right after the base fields, then the three strings.
        // readFromParcel reads them back in this order.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(icon);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        latitude = in.readDouble();
        longitude = in.readDouble();
        title = in.readString();
        subtitle = in.readString();
        icon = in.readString();
    }

    public static final Parcelable.Creator<DynamicGoogleMapPOI> CREATOR = new Parcelable.Creator<DynamicGoogleMapPOI>() {
        public DynamicGoogleMapPOI createFromParcel(Parcel in) {
            return new DynamicGoogleMapPOI(in);
        }

        public DynamicGoogleMapPOI[] newArray(int size) {
            return new DynamicGoogleMapPOI[size];
        }
    };
}
