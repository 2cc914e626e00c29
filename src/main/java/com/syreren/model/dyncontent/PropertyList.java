/*
 * An element holding an ordered list of properties, with lookup by position or by uuid. The whole
 * list is parcelled as typed entries after the parent's fields.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * The properties of the application (content type PropertyList), in table order.
 */
public class PropertyList extends DynamicElement {
    /**
     * Starts empty, so size and lookups work on a new instance. The list constructor keeps the
     * caller's list itself, and readFromParcel replaces it with a new one.
     */
    private List<Property> properties = new ArrayList<Property>();

    public PropertyList() {
    }

    public PropertyList(Parcel in) {
        readFromParcel(in);
    }

    public PropertyList(List<Property> properties) {
        this.properties = properties;
    }

    public List<Property> getAll() {
        return properties;
    }

    public int size() {
        return properties.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to size minus one.
     */
    public Property get(int index) {
        return properties.get(index);
    }

    /**
     * The property with this uuid, or null.
     */
    public Property get(String uuid) {
        // If uuids repeat, the first match in list order wins. Entries with a null uuid are
        // skipped, and a null argument returns null.
        for (Property property : properties) {
            if (property.getUuid() != null && property.getUuid().equals(uuid)) {
                return property;
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes a count and then each Property in its own parcel form. createTypedArrayList reads
        // them back through Property.CREATOR.
        dest.writeTypedList(properties);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        properties = in.createTypedArrayList(Property.CREATOR);
    }

    public static final Parcelable.Creator<PropertyList> CREATOR = new Parcelable.Creator<PropertyList>() {
        public PropertyList createFromParcel(Parcel in) {
            return new PropertyList(in);
        }

        public PropertyList[] newArray(int size) {
            return new PropertyList[size];
        }
    };
}
