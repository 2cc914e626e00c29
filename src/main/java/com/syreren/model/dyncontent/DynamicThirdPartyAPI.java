/*
 * Holds the type, identifier and page size of a third-party placeholder element. They cross a
 * Parcel after the parent's fields.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place holder filled with the frame content of the page named by its identifier
 * (DynThirdPartyAPI).
 */
public class DynamicThirdPartyAPI extends DynamicElement {
    private String type;
    private String identifier;
    private int pageSize;

    public DynamicThirdPartyAPI() {
    }

    public DynamicThirdPartyAPI(Parcel in) {
        readFromParcel(in);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after the parent's fields in the order type, identifier, page size.
        // readFromParcel must read them in exactly this order, since a mismatch would misalign
        // every later value.
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(identifier);
        dest.writeInt(pageSize);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        type = in.readString();
        identifier = in.readString();
        pageSize = in.readInt();
    }

    /**
     * Creator Android uses to rebuild the element; it hands the parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<DynamicThirdPartyAPI> CREATOR = new Parcelable.Creator<DynamicThirdPartyAPI>() {
        public DynamicThirdPartyAPI createFromParcel(Parcel in) {
            return new DynamicThirdPartyAPI(in);
        }

        public DynamicThirdPartyAPI[] newArray(int size) {
            return new DynamicThirdPartyAPI[size];
        }
    };
}
