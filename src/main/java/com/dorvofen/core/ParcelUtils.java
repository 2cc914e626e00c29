package com.dorvofen.core;

import android.os.Parcel;

import java.util.Map;

/**
 * Writes and reads the strings and string maps of the SDK's Parcelable models; null survives the
 * round trip.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeString(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readString(Parcel source) {
        return source.readString();
    }

    /** Writes the size (-1 for null), then each key and value. */
    public static void writeMap(Parcel dest, Map<String, String> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /** Puts the entries that writeMap wrote into the given map. */
    public static void readMap(Parcel source, Map<String, String> map) {
        final int size = source.readInt();
        for (int i = 0; i < size; i++) {
            map.put(source.readString(), source.readString());
        }
    }
}
