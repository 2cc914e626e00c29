/*
 * Holds the text of one option in a choice element, on top of the fields of DynamicElement. When
 * it is parcelled, the base fields are written and read first, followed by its own text.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a choice element (DynChoiceOptions).
 */
public class DynamicChoiceOption extends DynamicElement {
    private String text;

    public DynamicChoiceOption() {
    }

    public DynamicChoiceOption(Parcel in) {
        // Fills the new object through readFromParcel, so the Parcel path and a later
        // readFromParcel call decode in one shared order.
        readFromParcel(in);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The text a choice's spinner shows for the option (its adapter shows each option's toString). */
    @Override
    public String toString() {
        // Returns null when no text has been set.
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, which matches readFromParcel calling super before it reads
        // the text. Swapping either order would misalign the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(text);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        text = in.readString();
    }

    public static final Parcelable.Creator<DynamicChoiceOption> CREATOR = new Parcelable.Creator<DynamicChoiceOption>() {
        public DynamicChoiceOption createFromParcel(Parcel in) {
            return new DynamicChoiceOption(in);
        }

        public DynamicChoiceOption[] newArray(int size) {
            return new DynamicChoiceOption[size];
        }
    };
}
