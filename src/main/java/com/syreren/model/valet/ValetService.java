/*
 * Holds one valet service and the recurrence options it allows; it is filled through setters and
 * addRecurrence, and it is Parcelable, with each recurrence nested in the Parcel through
 * ServiceRecurrence's own Parcelable code.
 */
package com.syreren.model.valet;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * A valet service (ValetServices table of UserDetails.sqlite) and its recurrences.
 */
public class ValetService implements Parcelable {
    private int id;
    private String name;
    private String description;
    private String confirmationText;
    private List<ServiceRecurrence> recurrences;

    /**
     * Starting with an empty list means addRecurrence can be called straight away, with no null
     * check.
     */
    public ValetService() {
        recurrences = new ArrayList<ServiceRecurrence>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setConfirmationText(String confirmationText) {
        this.confirmationText = confirmationText;
    }

    /**
     * Returns the live list, so anything the caller adds or removes changes this service.
     */
    public List<ServiceRecurrence> getRecurrences() {
        return recurrences;
    }

    public void addRecurrence(ServiceRecurrence recurrence) {
        recurrences.add(recurrence);
    }

    /**
     * Reads the fields in writeToParcel's order; createTypedArrayList rebuilds each recurrence
     * with ServiceRecurrence.CREATOR into a new list.
     */
    public ValetService(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        confirmationText = in.readString();
        recurrences = in.createTypedArrayList(ServiceRecurrence.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(confirmationText);
        // writeTypedList writes the count and then each recurrence through its own writeToParcel,
        // and createTypedArrayList reads them back in that order.
        dest.writeTypedList(recurrences);
    }

    public static final Parcelable.Creator<ValetService> CREATOR = new Parcelable.Creator<ValetService>() {
        public ValetService createFromParcel(Parcel in) {
            return new ValetService(in);
        }

        public ValetService[] newArray(int size) {
            return new ValetService[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
