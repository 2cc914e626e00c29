/*
 * Immutable record of one order, built once from ten strings and passed between Android components
 * as a Parcelable. Amounts, dates and status stay as text, so any arithmetic or formatting happens
 * where they are used. The parcel constructor and writeToParcel share one field order, which lets
 * an order come back intact.
 */
package com.syreren.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order of the user, shown by OrderDetailsActivity.
 */
public class Order implements Parcelable {
    private String uuid;
    private String id;
    private String vendorName;
    private String dateCreated;
    private String category;
    /**
     * Total and convenience fee are separate strings; nothing here adds one to the other.
     */
    private String totalAmount;
    private String convenienceFee;
    private String orderStatus;
    private String orderDetails;
    private String confirmationCode;

    /**
     * Takes the arguments in the same order as the parcel, uuid first and confirmation code last;
     * since all ten are Strings, swapping two arguments still compiles.
     */
    public Order(String uuid, String id, String vendorName, String dateCreated, String category, String totalAmount, String convenienceFee, String orderStatus, String orderDetails, String confirmationCode) {
        this.uuid = uuid;
        this.id = id;
        this.vendorName = vendorName;
        this.dateCreated = dateCreated;
        this.category = category;
        this.totalAmount = totalAmount;
        this.convenienceFee = convenienceFee;
        this.orderStatus = orderStatus;
        this.orderDetails = orderDetails;
        this.confirmationCode = confirmationCode;
    }

    public String getUuid() {
        return uuid;
    }

    public String getId() {
        return id;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getCategory() {
        return category;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getConvenienceFee() {
        return convenienceFee;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderDetails() {
        return orderDetails;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    /**
     * Reads the ten strings in the order writeToParcel writes them; a field added to one method
     * must be added at the same position in the other, or every later field shifts.
     */
    public Order(Parcel in) {
        uuid = in.readString();
        id = in.readString();
        vendorName = in.readString();
        dateCreated = in.readString();
        category = in.readString();
        totalAmount = in.readString();
        convenienceFee = in.readString();
        orderStatus = in.readString();
        orderDetails = in.readString();
        confirmationCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(id);
        dest.writeString(vendorName);
        dest.writeString(dateCreated);
        dest.writeString(category);
        dest.writeString(totalAmount);
        dest.writeString(convenienceFee);
        dest.writeString(orderStatus);
        dest.writeString(orderDetails);
        dest.writeString(confirmationCode);
    }

    /**
     * Android looks up this static field by name to rebuild orders from a parcel and to size
     * arrays of them.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
