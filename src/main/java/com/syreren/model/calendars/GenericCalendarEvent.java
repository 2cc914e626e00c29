/*
 * Calendar event carrying an extra attachments string on top of the CalendarEvent fields, sent
 * across components as a Parcelable. Parcelling writes the superclass fields and then the
 * attachments string, and reading consumes them in the same order. CREATOR turns a parcel back
 * into an object by way of the Parcel constructor and readFromParcel.
 */
package com.syreren.model.calendars;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericCalendarEvent extends CalendarEvent
{

    private String attachments;

    public GenericCalendarEvent()
    {
        super();
    }

    public GenericCalendarEvent(int eventId, String eventName, String eventLocation, String eventDescription,
            long eventDate, String attachments)
    {
        super(eventId, eventName, eventLocation, eventDescription, eventDate);
        this.attachments = attachments;
    }

    /**
     * Resets to the superclass default and then reads all fields from the parcel, base fields
     * first.
     */
    public GenericCalendarEvent(Parcel in)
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
        // Superclass fields go first and attachments last, which is the layout readFromParcel
        // expects.
        super.writeToParcel(dest, flags);
        dest.writeString(attachments);

    }

    @Override
    public void readFromParcel(Parcel in)
    {
        // Reading must follow the write order exactly, or attachments would pick up a base field's
        // data.
        super.readFromParcel(in);
        attachments = in.readString();
    };

    public static final Parcelable.Creator<GenericCalendarEvent> CREATOR = new Parcelable.Creator<GenericCalendarEvent>()
    {
        @Override
        public GenericCalendarEvent createFromParcel(Parcel in)
        {
            return new GenericCalendarEvent(in);
        }

        @Override
        public GenericCalendarEvent[] newArray(int size)
        {
            return new GenericCalendarEvent[size];
        }
    };

}
