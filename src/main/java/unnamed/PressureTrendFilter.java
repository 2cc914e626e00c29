/*
 * Tracks barometric pressure with a two-state Kalman filter (pressure and its rate of change) and
 * turns sustained rises or falls into signed step counts for the optional step sink. Only
 * onPressure does work; the other listener callbacks are empty. Each measurement after the first
 * runs predict and update, then checks the rate against its recent extreme to detect reversals. A
 * phase state machine uses these reversals, and the phase sets the confidence level. On a detected
 * change it converts the pressure difference into a rounded count passed to setFloorLock.
 */
package unnamed;

/**
 * The PressureTrendFilter estimates the rate of pressure changes based on
 * pressure measurements using a Kalman filter approach.
 * The pressure trend is then monitored as well for a confidence measure.
 * 
 * Also the flank/ phase detector is implemented in this class. Detected
 * up and down changes are passed on as floor changes.
 */
public final class PressureTrendFilter implements SensorListener {
	/**
	 * The estimated change rate of the pressure measurements.
	 */
	private double trendRate;
	/**
	 * The confidence level can be 1, 2, or 3, where 1 expresses lowest
	 * and 3 highest confidence.
	 */
	int confidenceLevel;
	/**
	 * May be null (no-arg constructor); every call on it is guarded.
	 */
	private LifecycleListener stepSink;

	/**
	 * Measured pressure minus predicted pressure from the latest update.
	 */
	private double innovation;
	private double innovationVariance;

	private double previousTime;
	private double currentTime;

	private double filteredPressure;

	/**
	 * Refreshed on each update in UNCHANGED whose rate lies within ±stableLevelThreshold. While
	 * still NaN, a detected change yields no phaseChange and no steps.
	 */
	private double pressureAtPhaseStart;
	/**
	 * Reset to NaN every update; set only on the update that enters a *_CHANGE_DETECTED phase.
	 */
	private double phaseChange;

	private double mediumThreshold;

	private double stableRateThreshold;
	private double stableLevelThreshold;
	private double changeThreshold;
	private double reversalThreshold;
	/**
	 * Acts as the rate variance of the filter. It grows by minProcessNoise each step, shrinks in
	 * the update, and is multiplied by 9 after a detected change. TRANSIENT_PHASE ends only once
	 * it drops below stableRateThreshold.
	 */
	private double processNoise;
	private double minProcessNoise;
	private double measurementNoise;
	/**
	 * Variance of the filtered pressure; estimateCovariance is the pressure–rate covariance.
	 */
	private double estimateVariance;
	private double estimateCovariance;

	ChangePhase phase;

	private double lastStepTime;
	private double stepLength;
	private double stepOffset;

	/**
	 * Sums phase changes too small to round to a step. It is cleared after a nonzero step or when
	 * the last change is NaN or more than maxStepGap seconds old.
	 */
	private double accumulatedRemainder;
	private double maxStepGap;

	boolean started;

	/**
	 * Extremes of trendRate since the last reversal, used by the reversal test.
	 */
	private double maxTrend;
	private double minTrend;

	private boolean trendUp;

	private PositioningConfig config = PositioningConfig.getInstance();

	public PressureTrendFilter() {
		this(null);
	}
	public PressureTrendFilter(LifecycleListener stepSink) {
		this.stepSink = stepSink;
		this.started = false;

		this.estimateVariance = 1.0;
		this.estimateCovariance = 0.0;
		this.processNoise = 0.02;
		this.filteredPressure = Double.NaN;
		this.trendRate = 0.0;
		this.measurementNoise = 0.1;
		this.minProcessNoise = 0.000001;

		this.previousTime = Double.NaN;
		this.currentTime = Double.NaN;

		this.lastStepTime = Double.NaN;
		this.pressureAtPhaseStart = Double.NaN;
		this.phaseChange = Double.NaN;
		this.stepLength = 0.6;
		this.stepOffset = 0.05;
		this.accumulatedRemainder = 0.0;
		this.maxStepGap = 30.0;

		this.trendUp = true;
		this.minTrend = Double.POSITIVE_INFINITY;
		this.maxTrend = Double.NEGATIVE_INFINITY;

		this.reversalThreshold = 0.002;
		this.stableRateThreshold = 0.001;
		this.changeThreshold = 0.012;
		this.stableLevelThreshold = 0.005;
		this.phase = ChangePhase.TRANSIENT_PHASE;
		this.confidenceLevel = 1;
		this.mediumThreshold = 0.05;
	}

	@Override
	final public void onRotationChange() {
	}
	@Override
	final public void onAccelerometer(AccelerometerMeasurement acceleration) {
	}
	@Override
	final public void onGyroscope(BeaconEvent gyroscopeEvent) {
	}
	@Override
	final public void onMagnetometer(MagneticEvent magneticEvent) {
	}

	@Override
	final public void onPressure(PressureMeasurement pe) {
		this.started = true;

		// Side effect on the shared config singleton: once pressure arrives and is in use,
		// network-map floor transitions are switched off.
		if (config.usePressure) {
			config.allowNetworkMapBasedFloorTransitions = false;
		}

		this.previousTime = this.currentTime;
		this.currentTime = pe.timeInNanos / 1e9;

		// With no earlier timestamp there is no dt, so the first reading only seeds
		// filteredPressure.
		if (Double.isNaN(this.previousTime)) {
			// Wait till next time stamp to get a time delta
			this.filteredPressure = pe.pressure;
		} else {
			double measuredPressure = pe.pressure;
			double dt = this.currentTime - this.previousTime;

			// Constant-rate prediction; e.g. pressure 1000.0, rate 0.01, dt 2 gives 1000.02.
			double predictedPressure = this.filteredPressure + this.trendRate * dt;
			double predictedRate = this.trendRate;
			double predictedVariance = this.estimateVariance
					+ 2.0 * dt * this.estimateCovariance + (dt * dt) * this.processNoise + 0.0;
			double predictedCovariance = this.estimateCovariance
					+ this.processNoise * dt;
			double predictedProcessNoise = this.processNoise
					+ this.minProcessNoise;

			this.innovation = measuredPressure - predictedPressure;
			this.innovationVariance = predictedVariance + this.measurementNoise;

			// Both gains share one innovation variance, so a single innovation corrects pressure
			// and rate together.
			double kalmanGain = predictedVariance / this.innovationVariance;
			double rateKalmanGain = predictedCovariance
					/ this.innovationVariance;

			this.filteredPressure = predictedPressure + kalmanGain
					* this.innovation;
			this.trendRate = predictedRate + rateKalmanGain * this.innovation;

			this.estimateVariance = predictedVariance * (1.0 - kalmanGain);
			this.estimateCovariance = predictedCovariance
					* (1.0 - kalmanGain);
			this.processNoise = predictedProcessNoise
					- rateKalmanGain * predictedCovariance;

			double steps;

			if (this.trendRate > this.maxTrend) {
				this.maxTrend = this.trendRate;
			}
			
			if (this.trendRate < this.minTrend) {
				this.minTrend = this.trendRate;
			}
			
			int transitionDetected;

			// While rising, a drop of more than reversalThreshold below maxTrend counts as a
			// reversal (1). For example, max 0.020 and rate 0.017 < 0.018 gives 1, and minTrend
			// restarts from the current rate. The falling case mirrors this and yields -1.
			if (this.trendUp) {
				if (this.trendRate < this.maxTrend - this.reversalThreshold) {
					transitionDetected = 1;
					this.minTrend = this.trendRate;
					this.trendUp = false;
				} else {
					transitionDetected = 0;
				}
			} else {
				if (this.trendRate > this.minTrend + this.reversalThreshold) {
					transitionDetected = -1;
					this.maxTrend = this.trendRate;
					this.trendUp = true;
				} else {
					transitionDetected = 0;
				}
			}

			ChangePhase oldPhase = this.phase;

			this.phaseChange = Double.NaN;

			switch (this.phase) {
			case TRANSIENT_PHASE:
				if ((this.processNoise < this.stableRateThreshold)
						&& ((-this.stableLevelThreshold) < this.trendRate)
						&& (this.trendRate < this.stableLevelThreshold)) {
					this.phase = ChangePhase.UNCHANGED;
				}
				break;
			case UNCHANGED:
				if (((-this.stableLevelThreshold) < this.trendRate)
						&& (this.trendRate < this.stableLevelThreshold)) {
					this.pressureAtPhaseStart = this.filteredPressure;
				}

				// A rate above +changeThreshold enters DOWN_CHANGE_IN_PROGRESS and one below
				// -changeThreshold enters UP_CHANGE_IN_PROGRESS. Each ends at the matching
				// reversal.
				if (this.trendRate > this.changeThreshold) {
					this.phase = ChangePhase.DOWN_CHANGE_IN_PROGRESS;
				} else if (this.trendRate < -this.changeThreshold) {
					this.phase = ChangePhase.UP_CHANGE_IN_PROGRESS;
				}
				break;
			case DOWN_CHANGE_IN_PROGRESS:
				if (transitionDetected == 1) {
					this.phase = ChangePhase.DOWN_CHANGE_DETECTED;
					if (!Double.isNaN(this.pressureAtPhaseStart)) {
						this.phaseChange = this.filteredPressure
								- this.pressureAtPhaseStart;
					}
				}
				break;
			case UP_CHANGE_IN_PROGRESS:
				if (transitionDetected == -1) {
					this.phase = ChangePhase.UP_CHANGE_DETECTED;
					if (!Double.isNaN(this.pressureAtPhaseStart)) {
						this.phaseChange = this.filteredPressure
								- this.pressureAtPhaseStart;
					}
				}
				break;
			// A detected phase lasts one update, then returns to TRANSIENT_PHASE with process
			// noise raised ninefold so the filter re-adapts.
			case DOWN_CHANGE_DETECTED:
				this.phase = ChangePhase.TRANSIENT_PHASE;
				this.processNoise *= 3 * 3;
				break;
			case UP_CHANGE_DETECTED:
				this.phase = ChangePhase.TRANSIENT_PHASE;
				this.processNoise *= 3 * 3;
				break;
			default: 
			}

			// adjust confidence ----------------------
			if (this.phase.equals(ChangePhase.TRANSIENT_PHASE))
				this.confidenceLevel = 1;
			else if (this.phase.equals(ChangePhase.UNCHANGED))
				this.confidenceLevel = 1;
			else if (Math.abs(this.trendRate) < this.changeThreshold)
				this.confidenceLevel = 1;
			else if (Math.abs(this.trendRate) < this.mediumThreshold)
				this.confidenceLevel = 2;
			else
				this.confidenceLevel = 3;

			// Fires on any phase change, including the return to TRANSIENT_PHASE.
			if (this.stepSink != null && !this.phase.equals(oldPhase)) {
				this.stepSink.notifyLevelChanged();
			}

			switch (this.phase) {
			case DOWN_CHANGE_DETECTED:
				if (Double.isNaN(this.phaseChange)) {
					break;
				}
				double lastStepInterval = this.currentTime - this.lastStepTime;

				if ((Double.isNaN(lastStepInterval))
						|| (lastStepInterval > this.maxStepGap)) {
					this.accumulatedRemainder = 0.0;
				}

				// Example: phaseChange 1.15, remainder 0 and offset 0.05 give |1.2|/0.6 = 2, so
				// setFloorLock(-2). A change of 0.2 gives 0.42, which rounds to 0, so 0.2 is
				// carried.
				steps = Math.abs(this.phaseChange
						+ this.accumulatedRemainder + this.stepOffset)
						/ this.stepLength;

				int downwardSteps = (int) (Math.round(steps));

				if (downwardSteps == 0) {
					this.accumulatedRemainder += this.phaseChange;
				} else {
					if (this.stepSink != null) {
						this.stepSink.setFloorLock(-downwardSteps);
					}
					this.accumulatedRemainder = 0.0;
				}

				// Updated even when zero steps were found, so the carry window restarts.
				this.lastStepTime = this.currentTime;

				break;
			case UP_CHANGE_DETECTED:
				if (Double.isNaN(this.phaseChange)) {
					break;
				}
				lastStepInterval = this.currentTime - this.lastStepTime;

				if ((Double.isNaN(lastStepInterval))
						|| (lastStepInterval > this.maxStepGap)) {
					this.accumulatedRemainder = 0.0;
				}

				// The offset is subtracted here. For example, -1.25 - 0.05 gives |-1.3|/0.6 ≈
				// 2.17, which rounds to 2, so setFloorLock(2).
				steps = Math.abs(this.phaseChange
						+ this.accumulatedRemainder - this.stepOffset)
						/ this.stepLength;

				int upwardSteps = (int) (Math.round(steps));

				if (upwardSteps == 0) {
					this.accumulatedRemainder += this.phaseChange;
				} else {
					if (this.stepSink != null) {
						this.stepSink.setFloorLock((upwardSteps));
					}
					this.accumulatedRemainder = 0.0;
				}

				this.lastStepTime = this.currentTime;

				break;
			default: 
			}
		}
	}
}
