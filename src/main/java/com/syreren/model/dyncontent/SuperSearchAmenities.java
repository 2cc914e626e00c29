/*
 * Holds one amenity hit: its id, the id of the level it sits on, its name, description and map
 * position. The values are parcelled as six strings after the parent's fields. The position is
 * kept as text in x and y, so any numeric use needs parsing by the caller.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An amenity found by the super search (Amenities table of the PropertyMaps_<uuid> database),
 * with the level and place at which the map shows it.
 */
public class SuperSearchAmenities extends DynamicElement {
    private String amenityId;
    private String levelId;
    private String name;
    private String description;
    /**
     * Map coordinates as strings, with no parsing or range check here; either may be null.
     */
    private String x;
    private String y;

    public SuperSearchAmenities() {
    }

    public SuperSearchAmenities(Parcel in) {
        readFromParcel(in);
    }

    public String getAmenityId() {
        return amenityId;
    }

    public void setAmenityId(String amenityId) {
        this.amenityId = amenityId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the parent's fields the order is amenityId, levelId, name, description, x, y.
        // readFromParcel follows the same order, so inserting a field in only one of the two would
        // shift every value after it.
        super.writeToParcel(dest, flags);
        dest.writeString(amenityId);
        dest.writeString(levelId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(x);
        dest.writeString(y);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        amenityId = in.readString();
        levelId = in.readString();
        name = in.readString();
        description = in.readString();
        x = in.readString();
        y = in.readString();
    }

    /**
     * Creator Android uses to rebuild a hit through the Parcel constructor.
     */
    public static final Parcelable.Creator<SuperSearchAmenities> CREATOR = new Parcelable.Creator<SuperSearchAmenities>() {
        public SuperSearchAmenities createFromParcel(Parcel in) {
            return new SuperSearchAmenities(in);
        }

        public SuperSearchAmenities[] newArray(int size) {
            return new SuperSearchAmenities[size];
        }
    };
}
