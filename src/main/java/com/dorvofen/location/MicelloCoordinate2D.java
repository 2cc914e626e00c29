/*
 * Subclass of GeoCoordinate2D that adds no state; it only changes the class name that toString
 * shows, and both constructors delegate to the parent.
 */
package com.dorvofen.location;

public class MicelloCoordinate2D extends GeoCoordinate2D {
    public MicelloCoordinate2D(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public MicelloCoordinate2D(GeoCoordinate2D other) {
        super(other);
    }

    @Override
    public String toString() {
        return "MicelloCoordinate2D [latitude=" + this.latitude + ", longitude=" + this.longitude + "]";
    }
}
