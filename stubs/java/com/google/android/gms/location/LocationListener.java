// Stand-in for Play services' LocationListener: hears the fixes that a LocationClient delivers.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
