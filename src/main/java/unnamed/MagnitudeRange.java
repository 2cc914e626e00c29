package unnamed;

/** The smallest and largest acceleration magnitudes of a window. */
final class MagnitudeRange {
	final AccelerationMagnitude min;
	final AccelerationMagnitude max;

	MagnitudeRange(AccelerationMagnitude min, AccelerationMagnitude max) {
		this.min = min;
		this.max = max;
	}
}
