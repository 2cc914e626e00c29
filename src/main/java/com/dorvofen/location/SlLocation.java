package com.dorvofen.location;

/**
 * A geographic position on a floor of the engine's map. The floor number is the map's floorNr,
 * which the SL provider passes on as the "mapIndex" extra.
 */
public class SlLocation extends GeoCoordinate2D {
	public int floor;

	public SlLocation(double latitude, double longitude, int floor) {
		super(latitude, longitude);
		this.floor = floor;
	}

	public SlLocation(GeoCoordinate2D coordinate, int floor) {
		super(coordinate);
		this.floor = floor;
	}

	public SlLocation(SlLocation other) {
		this(other, other.floor);
	}

	public final SLCoordinate2D getCoordinate() {
		return new SLCoordinate2D(this);
	}

	public final SLCoordinate2D getPosition() {
		return getCoordinate();
	}

	@Override
	public String toString() {
		return "SlLocation [latitude=" + latitude + ", longitude=" + longitude + ", floor=" + floor + "]";
	}
}
