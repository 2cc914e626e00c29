package unnamed;

/** One step: its length in metres and the heading in radians. */
public final class Motion {
	public final double stepLength;
	public final double heading;

	public Motion(double stepLength, double heading) {
		this.stepLength = stepLength;
		this.heading = heading;
	}
}
