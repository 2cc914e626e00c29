/*
 * Holds the texts, dates, times and image links of one event, filled through setters or rebuilt
 * from a parcel. All eleven string fields travel through a Parcel in one fixed order, shared by
 * the parcel constructor and writeToParcel. isObsolete compares the stored end date with a time
 * the caller passes in, so the caller decides what now is, and a test can pass a fixed instant.
 */
package com.syreren.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

/**
 * One event of a property (Events table of the PropertyEvents_<uuid> database).
 */
public class Event implements Parcelable {
    private String eventID;
    private String name;
    private String headline;
    private String descripion;
    private String subDiscription;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String imagUrl;
    private String thumbnail_Url;

    /**
     * Creates an empty event that a reader fills through the setters; a field left unset stays
     * null, and so does its getter.
     */
    public Event() {
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadline() {
        return headline;
    }

    public String getDescripion() {
        return descripion;
    }

    public void setDescripion(String descripion) {
        this.descripion = descripion;
    }

    public String getSubDiscription() {
        return subDiscription;
    }

    public void setSubDiscription(String subDiscription) {
        this.subDiscription = subDiscription;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImagUrl() {
        return imagUrl;
    }

    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }

    public String getThumbnail_Url() {
        return thumbnail_Url;
    }

    public void setThumbnail_Url(String thumbnail_Url) {
        this.thumbnail_Url = thumbnail_Url;
    }

    /**
     * An event is obsolete once its end date is not after the given time. The end date is parsed
     * like the storage does it (new Date(String)); an event with no end date, or one that does not
     * parse, never becomes obsolete.
     */
    public boolean isObsolete(Date now) {
        // An empty string is handled like a missing date, before any parse is tried.
        if (endDate == null || endDate.isEmpty()) {
            return false;
        }
        try {
            // Equal times count as obsolete: when the end date equals now, after() is false and
            // the negation returns true.
            return !new Date(endDate).after(now);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go at the
     * same position in both methods, or every later field shifts.
     */
    public Event(Parcel in) {
        eventID = in.readString();
        name = in.readString();
        headline = in.readString();
        descripion = in.readString();
        subDiscription = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        imagUrl = in.readString();
        thumbnail_Url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventID);
        dest.writeString(name);
        dest.writeString(headline);
        dest.writeString(descripion);
        dest.writeString(subDiscription);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(imagUrl);
        dest.writeString(thumbnail_Url);
    }

    /**
     * Android looks up this static field by name to rebuild events from a parcel.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
