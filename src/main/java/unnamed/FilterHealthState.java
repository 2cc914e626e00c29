package unnamed;

/**
 * Counter that tracks how healthy the filter state is.
 */
public final class FilterHealthState {
	final LocalizationUpdater owner;
	boolean pressureReliable;
	int lowerBound;
	int upperBound;
	double timeDiff;
	int counter;

	boolean verified;

	/*
	 * Starts reset and without reliable pressure.
	 */
	FilterHealthState(LocalizationUpdater owner) {
		this.owner = owner;
		this.reset();
		// Starts with counter 0 and, without reliable pressure, upperBound 0.
		this.configure(false,1);
	}

	/*
	 * Remove the health from the object
	 */
	public final void reset() {
		this.verified = false;
		this.counter = 0;
	}

	/*
	 * Reconfigure according to the given time difference and pressure reliability
	 */
	public final void configure(boolean pressureReliable, double deltaNanos) {
		this.timeDiff = deltaNanos;
		this.pressureReliable = pressureReliable;

		if (this.owner.settings.usePressure && pressureReliable) {
			// Extra counter range if pressure is reliable
			this.upperBound = this.owner.settings.wifiReinitCounterThresholdExtraIfPressure;
		} else {
			// Without reliable pressure the counter cannot go above 0.
			this.upperBound = 0;
		}

		// The counter range is [-wifiReinitCounterThreshold, upperBound].
		this.lowerBound = -this.owner.settings.wifiReinitCounterThreshold;

		// Ensure correct value range
		this.counter = Math.min(this.upperBound, this.counter);
		// Clamped after the bounds change, so a shrinking range pulls the counter in at once.
		this.counter = Math.max(this.lowerBound, this.counter);
	}

	@Override
	public final String toString() {
		return "HealthState [counter=" + this.counter + ", lowerBound=" + this.lowerBound + ", upperBound=" + this.upperBound
				+ ", timeDiff=" + this.timeDiff + ", verified=" + this.verified
				+ ", isPressureReliable=" + this.pressureReliable + "]";
	}
}
