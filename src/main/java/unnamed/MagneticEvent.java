package unnamed;

/** A magnetometer reading, µT per axis, in the display's frame, with its time in nanoseconds. */
public final class MagneticEvent {
	public final long timeInNanos;
	public final double x;
	public final double y;
	public final double z;

	public MagneticEvent(long timeInNanos, double x, double y, double z) {
		this.timeInNanos = timeInNanos;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
