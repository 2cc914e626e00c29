/*
 * Pairs a camera's id and name, passes them between components as a Parcelable, and fetches the
 * current picture on demand. getImage hands the id to the shared web service stub, so the object
 * stores no image of its own.
 */
package com.syreren.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import com.syreren.webservice.WebServiceStub;

/**
 * A web camera the user may watch (cameras table of UserDetails.sqlite).
 */
public class WebCamera implements Parcelable {
    private int id;
    private String name;

    public WebCamera() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fetches the camera's current image from the server; null when it cannot be had.
     */
    public Bitmap getImage(Context context) {
        // Each call goes to the stub again; the returned bitmap is not kept in this object.
        return WebServiceStub.getInstance(context).getCameraImage(id);
    }

    /**
     * Reads the int id before the name, matching writeToParcel, which writes the id with writeInt
     * rather than as a string.
     */
    public WebCamera(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<WebCamera> CREATOR = new Parcelable.Creator<WebCamera>() {
        public WebCamera createFromParcel(Parcel in) {
            return new WebCamera(in);
        }

        public WebCamera[] newArray(int size) {
            return new WebCamera[size];
        }
    };
}
