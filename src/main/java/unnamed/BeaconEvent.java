package unnamed;

/** A gyroscope reading, rad/s per axis, in the display's frame, with its time in nanoseconds. */
public final class BeaconEvent {
	public final long timeInNanos;
	public final double x;
	public final double y;
	public final double z;

	public BeaconEvent(long timeInNanos, double x, double y, double z) {
		this.timeInNanos = timeInNanos;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
