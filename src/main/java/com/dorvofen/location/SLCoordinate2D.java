/*
 * Subclass of GeoCoordinate2D that adds no state; it only formats toString as a labelled line
 * instead of the bracketed form.
 */
package com.dorvofen.location;

public class SLCoordinate2D extends GeoCoordinate2D {
    public SLCoordinate2D(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public SLCoordinate2D(GeoCoordinate2D other) {
        super(other);
    }

    @Override
    public String toString() {
        return "SLCoordinate2D: latitude = " + this.latitude + ", longitude = " + this.longitude;
    }
}
