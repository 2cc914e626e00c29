/*
 * Carries one offer's fields as a single Serializable object, so the whole offer can be written to
 * an object stream or an Intent extra. Every field is a String, and dates, times and links are
 * stored as text with no parsing or checking. Almost everything is set through setters, and
 * retailerID is the one value read back here.
 */
package com.syreren.model;

import java.io.Serializable;

/**
 * One offer of a retailer (Sales table of the PropertyOffers_<uuid> database).
 */
public class Offer implements Serializable {
    /**
     * Fixed rather than computed from the class shape; if a field is added later, older serialized
     * offers still load, with that field left null.
     */
    private static final long serialVersionUID = 1L;
    private String saleId;
    private String retailerID;
    private String name;
    private String description;
    /**
     * Start and end are four separate date and time strings; no combined instant is computed here.
     */
    private String startDate;
    private String enddate;
    private String startTime;
    private String endTime;
    private String imageUrl;
    private String pdfLink;
    private String attachment;
    private String retailer_name;
    private String retailerLogoUrl;
    private String retailer_logo_square_url;
    private String termsAndConditions;

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getRetailerID() {
        return retailerID;
    }

    public void setRetailerID(String retailerID) {
        this.retailerID = retailerID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setRetailer_name(String retailer_name) {
        this.retailer_name = retailer_name;
    }

    public void setRetailerLogoUrl(String retailerLogoUrl) {
        this.retailerLogoUrl = retailerLogoUrl;
    }

    public void setRetailer_logo_square_url(String retailer_logo_square_url) {
        this.retailer_logo_square_url = retailer_logo_square_url;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }
}
