/*
 * A login-form element with no fields of its own, so its parcel form is exactly the parent's.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The login form of a page (content type UserLogin or LoginForm).
 */
public class DynamicUserLogin extends DynamicElement {

    public DynamicUserLogin() {
    }

    public DynamicUserLogin(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Only the parent's fields are written. Any field added here must also be read in
     * readFromParcel at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    public static final Parcelable.Creator<DynamicUserLogin> CREATOR = new Parcelable.Creator<DynamicUserLogin>() {
        public DynamicUserLogin createFromParcel(Parcel in) {
            return new DynamicUserLogin(in);
        }

        public DynamicUserLogin[] newArray(int size) {
            return new DynamicUserLogin[size];
        }
    };
}
