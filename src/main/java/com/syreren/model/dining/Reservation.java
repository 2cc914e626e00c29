/*
 * Immutable confirmation number and message, passed between Android components as a Parcelable,
 * with the two strings written and read in the same order.
 */
package com.syreren.model.dining;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a table reservation: its confirmation number and a message.
 */
public class Reservation implements Parcelable {
    private String confirmationNumber;
    private String message;

    public Reservation(String confirmationNumber, String message) {
        this.confirmationNumber = confirmationNumber;
        this.message = message;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads the number before the message; swapping these reads would put the message into the
     * number field.
     */
    public Reservation(Parcel in) {
        confirmationNumber = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confirmationNumber);
        dest.writeString(message);
    }

    /**
     * Android looks up this static field by name to rebuild reservations from a parcel and to size
     * arrays of them.
     */
    public static final Parcelable.Creator<Reservation> CREATOR = new Parcelable.Creator<Reservation>() {
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
}
