package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A one-line text entry of a form (DynTextField). It has a single Width and a Type (plain, phone
 * number, zip code, e-mail, numeric); the rest is as for a text area.
 */
public class DynamicTextField extends DynamicTextArea {
    private int type;

    public DynamicTextField() {
    }

    public DynamicTextField(Parcel in) {
        readFromParcel(in);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        type = in.readInt();
    }

    public static final Parcelable.Creator<DynamicTextField> CREATOR = new Parcelable.Creator<DynamicTextField>() {
        public DynamicTextField createFromParcel(Parcel in) {
            return new DynamicTextField(in);
        }

        public DynamicTextField[] newArray(int size) {
            return new DynamicTextField[size];
        }
    };
}
