/*
 * Holds a saved card's uuid, type and security-code digit count, and is Parcelable so an array of
 * them can travel in an Intent, as LoadTermsTask sends them to PaymentScreen.
 */
package com.syreren.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stored payment card: its uuid, card type and the number of digits of its security code.
 */
public class PaymentMethod implements Parcelable {
    private String paymentUUID;
    private String type;
    private int typeDigits;

    public PaymentMethod(String paymentUUID, String type, int typeDigits) {
        this.paymentUUID = paymentUUID;
        this.type = type;
        this.typeDigits = typeDigits;
    }

    public String getPaymentUUID() {
        return paymentUUID;
    }

    public String getType() {
        return type;
    }

    public int getTypeDigits() {
        return typeDigits;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order uuid, type, digits is the read order in CREATOR; changing only one side
        // scrambles the fields.
        dest.writeString(paymentUUID);
        dest.writeString(type);
        dest.writeInt(typeDigits);
    }

    public static final Parcelable.Creator<PaymentMethod> CREATOR = new Parcelable.Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads return uuid, type and
            // digits in the order they were written.
            return new PaymentMethod(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
