// Stand-in for the vendor's alert extras: the fields of a received push message ("alert", "pid", "data").
package com.dorvofen.alerts.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PwAlertExtras implements Parcelable {
    private final Bundle message;

    public PwAlertExtras(Bundle message) {
        this.message = message == null ? new Bundle() : new Bundle(message);
    }

    public String getAlertMessage() {
        return message.getString("alert");
    }

    public String getDataPID() {
        return message.getString("pid");
    }

    /** The alert's data as a JSON text, or null. */
    public String getData() {
        return message.getString("data");
    }

    @Override
    public String toString() {
        return "PwAlertExtras{alert=" + getAlertMessage() + ", pid=" + getDataPID() + ", data=" + getData() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(message);
    }

    public static final Creator<PwAlertExtras> CREATOR = new Creator<PwAlertExtras>() {
        @Override
        public PwAlertExtras createFromParcel(Parcel in) {
            return new PwAlertExtras(in.readBundle(PwAlertExtras.class.getClassLoader()));
        }

        @Override
        public PwAlertExtras[] newArray(int size) {
            return new PwAlertExtras[size];
        }
    };
}
