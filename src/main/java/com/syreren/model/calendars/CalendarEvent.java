/*
 * Holds the five fields shared by the calendar event types, together with their parcel handling.
 * It has no parcel constructor or CREATOR of its own. Instead, the public readFromParcel reads the
 * fields back in the order writeToParcel writes them, and a subclass reading its own fields must
 * call it first.
 */
package com.syreren.model.calendars;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the calendar events (community, personal, generic): id, name, type, notes and the
 * date in milliseconds. Subclasses write these fields first and then their own.
 */
public abstract class CalendarEvent implements Parcelable
{
    private int id;
    private String name;
    private String type;
    private String notes;
    /**
     * Milliseconds kept as a long, so it must be read back with readLong rather than readInt, or
     * every later value shifts.
     */
    private long date;

    /**
     * Leaves id and date at 0 and the strings null until readFromParcel or a subclass fills them.
     */
    public CalendarEvent()
    {
    }

    public CalendarEvent(int id, String name, String type, String notes, long date)
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.notes = notes;
        this.date = date;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public String getNotes()
    {
        return notes;
    }

    public long getDate()
    {
        return date;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(notes);
        dest.writeLong(date);
    }

    public void readFromParcel(Parcel in)
    {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        notes = in.readString();
        date = in.readLong();
    }
}
