package unnamed;

import com.dorvofen.location.SlLocation;

/**
 * Represents the navigation state at a given time.
 */
public final class NavSample {
	
	/** Time of the sample. */
	long dataTime;
	
	/** Latitude. */
	double latitude;
	
	/** Longitude. */
	double longitude;

	/** Floor number. */
	int floorNr;
	
	/** Uncertainty radius. */
	double uncertaintyRadius;
	
	/** Heading in degrees. */
	double heading;
	
	/** Number of steps. */
	int steps;

	/**
	 * Position and floor are copied out of loc as primitives, so later changes to loc do not
	 * affect this sample.
	 */
	public NavSample(long dataTime, SlLocation loc, double uncertaintyRadius,
			double headingInDegrees, int steps) {
		this.dataTime = dataTime;
		this.latitude = loc.getLatitude();
		this.longitude = loc.getLongitude();
		this.floorNr = loc.floor;
		this.uncertaintyRadius = uncertaintyRadius;
		this.heading = headingInDegrees;
		this.steps = steps;
	}
	

	/**
	 * One line of text per sample, used when an upload is printed.
	 */
	public final String toString() {
		return "dataTime: " + dataTime + ", lat: " + latitude + 
				", lon: " + longitude + ", floorNr: " + floorNr +
				", uncertaintyRadius: " + uncertaintyRadius + 
				", heading: " + heading + ", steps: "
				+ steps;
	}
	
}
