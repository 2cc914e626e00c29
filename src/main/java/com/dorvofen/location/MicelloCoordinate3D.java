/*
 * Extends MicelloCoordinate2D with an integer level id. The id is stored alongside a 2D
 * coordinate's latitude and longitude and is included in the toString output.
 */
package com.dorvofen.location;

public final class MicelloCoordinate3D extends MicelloCoordinate2D {
	private int levelId;

	public MicelloCoordinate3D(MicelloCoordinate2D coordinate, int levelId) {
		super(coordinate.getLatitude(), coordinate.getLongitude());
		this.levelId = levelId;
	}

	@Override
	public final String toString() {
		return "MicelloCoordinate3D [levelId=" + this.levelId + ", latitude=" + this.latitude + ", longitude=" + this.longitude + "]";
	}
}
