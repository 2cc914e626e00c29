// Stand-in for Google Maps' PolygonOptions: the project passes these through without setting any.
package com.google.android.gms.maps.model;

public final class PolygonOptions {
}
