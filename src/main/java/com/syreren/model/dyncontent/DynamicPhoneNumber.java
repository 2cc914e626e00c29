/*
 * Holds a labelled phone number and an image URL on top of the DynamicElement fields. It writes
 * its three strings to a parcel after the base fields, and readFromParcel reads them back in the
 * same order.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone number with its label (DynPhoneNumber); tapping it calls the number.
 */
public class DynamicPhoneNumber extends DynamicElement {
    private String text;
    private String phoneNumber;
    /**
     * Can only be set and parcelled, as this class has no getter for it.
     */
    private String imageUrl;

    public DynamicPhoneNumber() {
    }

    public DynamicPhoneNumber(Parcel in) {
        // Reading goes through readFromParcel, so construction from a parcel and a later refill
        // share one decoding order.
        readFromParcel(in);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields first, then text, number and image URL. readFromParcel relies on exactly
        // this sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeString(phoneNumber);
        dest.writeString(imageUrl);
    }

    @Override
    public void readFromParcel(Parcel in) {
        // super.readFromParcel must run first, because the base fields sit at the front of the
        // parcel.
        super.readFromParcel(in);
        text = in.readString();
        phoneNumber = in.readString();
        imageUrl = in.readString();
    }

    public static final Parcelable.Creator<DynamicPhoneNumber> CREATOR = new Parcelable.Creator<DynamicPhoneNumber>() {
        public DynamicPhoneNumber createFromParcel(Parcel in) {
            return new DynamicPhoneNumber(in);
        }

        public DynamicPhoneNumber[] newArray(int size) {
            return new DynamicPhoneNumber[size];
        }
    };
}
