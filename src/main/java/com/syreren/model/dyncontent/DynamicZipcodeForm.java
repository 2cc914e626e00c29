package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The zip code form of a page: the zip code entered opens the page named by the link uuid
 * (the ContentUUID of its content row).
 */
public class DynamicZipcodeForm extends DynamicElement {
    private String linkUuid;

    public DynamicZipcodeForm() {
    }

    public DynamicZipcodeForm(Parcel in) {
        readFromParcel(in);
    }

    public String getLinkUuid() {
        return linkUuid;
    }

    public void setLinkUuid(String linkUuid) {
        this.linkUuid = linkUuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(linkUuid);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        linkUuid = in.readString();
    }

    public static final Parcelable.Creator<DynamicZipcodeForm> CREATOR = new Parcelable.Creator<DynamicZipcodeForm>() {
        public DynamicZipcodeForm createFromParcel(Parcel in) {
            return new DynamicZipcodeForm(in);
        }

        public DynamicZipcodeForm[] newArray(int size) {
            return new DynamicZipcodeForm[size];
        }
    };
}
