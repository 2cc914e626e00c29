/*
 * A weather strip element that keeps a loaded forecast list in memory but parcels only the
 * parent's fields. A copy rebuilt from a parcel therefore has a null list until setWeatherList is
 * called again.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;
import com.syreren.model.Weather;
import java.util.List;

/**
 * The weather strip of a page; the forecast is set once it has been loaded and is not parcelled.
 */
public class DynamicWeather extends DynamicElement {

    public DynamicWeather() {
    }

    public DynamicWeather(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The reference passed to setWeatherList is stored as is.
     */
    private List<Weather> weatherList;

    public void setWeatherList(List<Weather> weatherList) {
        this.weatherList = weatherList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the parent's fields go into the parcel; the forecast list is left out.
        super.writeToParcel(dest, flags);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    public static final Parcelable.Creator<DynamicWeather> CREATOR = new Parcelable.Creator<DynamicWeather>() {
        public DynamicWeather createFromParcel(Parcel in) {
            return new DynamicWeather(in);
        }

        public DynamicWeather[] newArray(int size) {
            return new DynamicWeather[size];
        }
    };
}
