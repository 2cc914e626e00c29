/*
 * Holds a venue's identifiers, owner organization id, active flag and callback URL as a mutable
 * bean, and moves it across Android Parcels with the same field order on both sides. Strings go
 * through ParcelUtils, while orgId and isActive use the raw Parcel calls. equals and hashCode use
 * all eight fields, so changing any of them through a setter changes both results, which matters
 * once the venue sits in a hash-based collection.
 */
package com.dorvofen.mapping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvofen.core.ParcelUtils;

public class PwVenue implements Parcelable {
    private String guid;
    private String name;
    private String appId;
    private long orgId;
    private boolean isActive;
    private String clientIds;
    private String mseUdi;
    private String callbackUrl;

    public PwVenue() {
    }

    /**
     * Reads in the order writeToParcel writes: guid, name, appId, orgId, isActive, clientIds,
     * mseUdi, callbackUrl. Any change to one side must be made to the other.
     */
    public PwVenue(Parcel source) {
        guid = ParcelUtils.readString(source);
        name = ParcelUtils.readString(source);
        appId = ParcelUtils.readString(source);
        orgId = source.readLong();
        // Only the byte 1 reads as true; because writeToParcel writes nothing but 1 or 0, the flag
        // survives the round trip.
        isActive = source.readByte() == 1;
        clientIds = ParcelUtils.readString(source);
        mseUdi = ParcelUtils.readString(source);
        callbackUrl = ParcelUtils.readString(source);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getClientIds() {
        return clientIds;
    }

    public void setClientIds(String clientIds) {
        this.clientIds = clientIds;
    }

    public String getMseUdi() {
        return mseUdi;
    }

    public void setMseUdi(String mseUdi) {
        this.mseUdi = mseUdi;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, guid);
        ParcelUtils.writeString(dest, name);
        ParcelUtils.writeString(dest, appId);
        dest.writeLong(orgId);
        // The flag byte must stay 1 for true, since the reader tests == 1 rather than != 0.
        dest.writeByte(isActive ? (byte) 1 : (byte) 0);
        ParcelUtils.writeString(dest, clientIds);
        ParcelUtils.writeString(dest, mseUdi);
        ParcelUtils.writeString(dest, callbackUrl);
    }

    public static final Parcelable.Creator<PwVenue> CREATOR = new Parcelable.Creator<PwVenue>() {
        @Override
        public PwVenue createFromParcel(Parcel in) {
            return new PwVenue(in);
        }

        @Override
        public PwVenue[] newArray(int size) {
            return new PwVenue[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PwVenue pwVenue = (PwVenue) o;

        // The primitive fields are compared first, then each string with a null check under which
        // two nulls count as equal.
        if (isActive != pwVenue.isActive) {
            return false;
        }
        if (orgId != pwVenue.orgId) {
            return false;
        }
        if (appId != null ? !appId.equals(pwVenue.appId) : pwVenue.appId != null) {
            return false;
        }
        if (callbackUrl != null ? !callbackUrl.equals(pwVenue.callbackUrl) : pwVenue.callbackUrl != null) {
            return false;
        }
        if (clientIds != null ? !clientIds.equals(pwVenue.clientIds) : pwVenue.clientIds != null) {
            return false;
        }
        if (guid != null ? !guid.equals(pwVenue.guid) : pwVenue.guid != null) {
            return false;
        }
        if (mseUdi != null ? !mseUdi.equals(pwVenue.mseUdi) : pwVenue.mseUdi != null) {
            return false;
        }
        if (name != null ? !name.equals(pwVenue.name) : pwVenue.name != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the fields in order from guid to callbackUrl with multiplier 31; a null string
        // contributes 0, and orgId is folded from 64 to 32 bits by XOR of its high and low halves.
        int result = guid != null ? guid.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (int) (orgId ^ (orgId >>> 32));
        result = 31 * result + (isActive ? 1 : 0);
        result = 31 * result + (clientIds != null ? clientIds.hashCode() : 0);
        result = 31 * result + (mseUdi != null ? mseUdi.hashCode() : 0);
        result = 31 * result + (callbackUrl != null ? callbackUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // super.toString is Object's, which appends the class name and the hex form of this
        // class's own hashCode, so two equal venues print the same suffix.
        return "PwVenue{" +
                "guid='" + guid + '\'' +
                ", name='" + name + '\'' +
                ", appId='" + appId + '\'' +
                ", orgId=" + orgId +
                ", isActive=" + isActive +
                ", clientIds='" + clientIds + '\'' +
                ", mseUdi='" + mseUdi + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                '}' + " " + super.toString();
    }
}
