package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

/** What the stand-in map holds, for tests that look at what the app drew on it. */
public final class MapContent {

    private MapContent() {
    }

    public static <T> List<T> of(GoogleMap map, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object shape : map.shapes) {
            if (type.isInstance(shape)) {
                found.add(type.cast(shape));
            }
        }
        return found;
    }
}
