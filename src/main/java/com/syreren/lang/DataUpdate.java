/*
 * Describes an update of one data type to a version string, optionally forced, and carries it
 * between Android components as a Parcelable. CREATOR rebuilds instances through the Parcel
 * constructor, which reads fields back in the order writeToParcel wrote them.
 */
package com.syreren.lang;

import android.os.Parcel;
import android.os.Parcelable;

public class DataUpdate implements Parcelable {
    public static final Parcelable.Creator<DataUpdate> CREATOR
            = new Parcelable.Creator<DataUpdate>() {
        public DataUpdate createFromParcel(Parcel in) {
            return new DataUpdate(in);
        }

        public DataUpdate[] newArray(int size) {
            return new DataUpdate[size];
        }
    };
    private DataType dataType;
    private String version;
    private boolean force;

    /**
     * Defaults to no data type, an empty version and no forcing.
     */
    public DataUpdate() {
        this(null, "", false);
    }

    public DataUpdate(DataType dataType, String version) {
        this(dataType, version, false);
    }

    public DataUpdate(DataType dataType, String version, boolean force) {
        this.dataType = dataType;
        this.version = version;
        this.force = force;
    }

    public DataUpdate(Parcel in) {
        readFromParcel(in);
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(dataType);
        dest.writeString(version);
        dest.writeBooleanArray(new boolean[]{force});
    }

    public void readFromParcel(Parcel in) {
        dataType = (DataType) in.readSerializable();
        version = in.readString();
        // Length must equal the one element written, or the array read fails.
        boolean[] b = new boolean[1];
        in.readBooleanArray(b);
        force = b[0];
    }
}
