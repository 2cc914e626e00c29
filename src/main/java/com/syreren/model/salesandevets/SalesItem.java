/*
 * Holds one sale as thirteen text fields and is Parcelable, so a sale can be passed between
 * components in an Intent or Bundle; it can be built whole, built empty, or read from a Parcel,
 * and after construction only imageUrl can change.
 */
package com.syreren.model.salesandevets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sale of a retailer (sales table of the PropertySales_<uuid> database). The two slots
 * after the logos hold the pdf link and the attachment, which sales rows leave empty.
 */
public class SalesItem implements Parcelable {
    private String saleId;
    private String retailerId;
    private String name;
    private String description;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String logoSquareUrl;
    private String logoUrl;
    private String pdfLink;
    private String attachment;
    private String imageUrl;

    /**
     * Leaves every field null; afterwards only imageUrl can be filled in, through its setter.
     */
    public SalesItem() {
    }

    /**
     * The parameters follow the field order, with pdfLink and attachment between logoUrl and
     * imageUrl, so callers must pass those two slots even when they are empty.
     */
    public SalesItem(String saleId, String retailerId, String name, String description, String startDate, String endDate, String startTime, String endTime, String logoSquareUrl, String logoUrl, String pdfLink, String attachment, String imageUrl) {
        this.saleId = saleId;
        this.retailerId = retailerId;
        this.name = name;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.logoSquareUrl = logoSquareUrl;
        this.logoUrl = logoUrl;
        this.pdfLink = pdfLink;
        this.attachment = attachment;
        this.imageUrl = imageUrl;
    }

    public String getRetailerId() {
        return retailerId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Reads the thirteen strings in exactly the order writeToParcel writes them; a field added to
     * only one of the two methods, or added at a different position, shifts every later field by
     * one.
     */
    public SalesItem(Parcel in) {
        saleId = in.readString();
        retailerId = in.readString();
        name = in.readString();
        description = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        logoSquareUrl = in.readString();
        logoUrl = in.readString();
        pdfLink = in.readString();
        attachment = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed, because writeString records a null and readString returns it
        // again.
        dest.writeString(saleId);
        dest.writeString(retailerId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(logoSquareUrl);
        dest.writeString(logoUrl);
        dest.writeString(pdfLink);
        dest.writeString(attachment);
        dest.writeString(imageUrl);
    }

    /**
     * The creator Android uses to rebuild a sale from a Parcel; it passes the Parcel to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<SalesItem> CREATOR = new Parcelable.Creator<SalesItem>() {
        public SalesItem createFromParcel(Parcel in) {
            return new SalesItem(in);
        }

        public SalesItem[] newArray(int size) {
            return new SalesItem[size];
        }
    };
}
