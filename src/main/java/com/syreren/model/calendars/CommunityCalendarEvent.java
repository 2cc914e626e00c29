/*
 * Calendar event that adds a free-form attachments string to the fields held by CalendarEvent and
 * travels between Android components as a Parcelable. Writing and reading both handle the
 * superclass fields first and the attachments string last, so the two directions must keep that
 * order. CREATOR rebuilds an instance through the Parcel constructor, which delegates to
 * readFromParcel.
 */
package com.syreren.model.calendars;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityCalendarEvent extends CalendarEvent
{

    private String attachments;

    public CommunityCalendarEvent()
    {
        super();
    }

    public CommunityCalendarEvent(int eventId, String eventName, String eventLocation, String eventDescription,
            long eventDate, String attachments)
    {
        super(eventId, eventName, eventLocation, eventDescription, eventDate);
        this.attachments = attachments;
    }

    /**
     * Starts from the no-argument superclass state and then fills every field, base ones included,
     * from the parcel through readFromParcel.
     */
    public CommunityCalendarEvent(Parcel in)
    {
        super();
        readFromParcel(in);
    }

    public void setAttachments(String attachments)
    {
        this.attachments = attachments;
    }

    public String getAttachments()
    {
        return attachments;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The attachments string is appended after the base fields; readFromParcel depends on
        // finding it at that position.
        super.writeToParcel(dest, flags);
        dest.writeString(attachments);

    }

    @Override
    public void readFromParcel(Parcel in)
    {
        // Base fields must be consumed before attachments, matching the order writeToParcel used.
        super.readFromParcel(in);
        attachments = in.readString();
    };

    public static final Parcelable.Creator<CommunityCalendarEvent> CREATOR = new Parcelable.Creator<CommunityCalendarEvent>()
    {
        @Override
        public CommunityCalendarEvent createFromParcel(Parcel in)
        {
            return new CommunityCalendarEvent(in);
        }

        @Override
        public CommunityCalendarEvent[] newArray(int size)
        {
            return new CommunityCalendarEvent[size];
        }
    };

}
