/*
 * Detects steps from accelerometer magnitudes over a sliding window and reports them to a
 * PositionProvider and a MotionStateTracker. Each sample goes into stepWindow, which is trimmed to
 * its buffer length. When detection is enabled and no dead time is running, a candidate is a rise
 * larger than stepThreshold from the window minimum to a later maximum. Only a change from no
 * candidate to candidate fires onStep and updates the smoothed step frequency, while samples
 * without a candidate decay it. register and unregister add and remove the detector on ListenerHub
 * and the walking model as a pair.
 */
package unnamed;

import java.util.List;

public final class StepDetector implements MotionListener, SensorListener {
	private PositioningConfig settings = PositioningConfig.getInstance();
	    /**
	     * May be null. Candidates and dead time are still tracked, but onStep and the frequency
	     * smoothing run only when a listener is set.
	     */
	    public PositionProvider stepListener;

	    private double minStepInterval;

	    /**
	     * Result of the last evaluation; the next evaluation compares against it, so a step is
	     * counted once per rise.
	     */
	    private boolean stepCandidateDetected;
	    /**
	     * Time in seconds, on the sample clock, before which samples are buffered but not
	     * evaluated; it stays 0 until the first candidate.
	     */
	    private double stepThresholdTime;
	    private AccelerationBuffer stepWindow;

	    public MotionStateTracker walkingModel;
	    /**
	     * Timestamp of the newest sample, used for the dead time and for step intervals.
	     */
	    private long lastTimeNanos;

	    public StepDetector() {
	        this.walkingModel = new MotionStateTracker();

	        this.stepCandidateDetected = false;

	        this.stepThresholdTime = 0.0;
	        // minStepInterval holds the minimum step interval in seconds. It is both the window length
	        // and the dead time after each step.
	        this.minStepInterval = settings.minStepIntervalInSec;

	        this.stepWindow = new AccelerationBuffer(this.minStepInterval);
	    }

	    @Override
	    public final void onRotationChange() {
	    }

	    /**
	     * A change of motion state is not a step, so nothing moves here.
	     */
	    @Override
	    public final void onMotionStateChanged(double speed) {
	    }

	    @Override
	    public final void onAccelerometer(AccelerometerMeasurement acceleration) {
	        AccelerationBuffer window = this.stepWindow;
	        // Using the magnitude makes the test independent of device orientation; components (3,
	        // 4, 0) give 5.
	        double magnitude = Math.sqrt(Math.pow(acceleration.x, 2.0) + Math.pow(acceleration.y, 2.0)
	                + Math.pow(acceleration.z, 2.0));
	        window.buffer.add(new AccelerationMagnitude(acceleration.timeInNanos, magnitude));
	        // drop the oldest samples once the buffer spans more than the window length
	        while (window.buffer.size() >= 2) {
	            int lastIndex = window.buffer.size() - 1;
	            long span = ((AccelerationMagnitude) window.buffer.get(lastIndex)).timeInNanos
	                    - ((AccelerationMagnitude) window.buffer.get(0)).timeInNanos;
	            // Trimming stops once the span fits the length, and a lone sample is never
	            // removed.
	            if (!(span * 1e-09 > window.bufferLengthInSec)) {
	                break;
	            }
	            window.buffer.remove(0);
	        }
	        this.lastTimeNanos = acceleration.timeInNanos;

	        // Samples are buffered even with detection off, so the window is already full when
	        // detection is turned back on.
	        if (!settings.useStepDetect) {
	            return;
	        }

	        // Dead time: nothing is evaluated until minStepInterval seconds after the last sample that
	        // looked like a step.
	        if (this.stepThresholdTime > 1e-09 * this.lastTimeNanos) {
	            return;
	        }

	        boolean wasStepDetected = this.stepCandidateDetected;
	        boolean isStep;
	        if (this.stepWindow.buffer.size() >= 2) {
	            AccelerationMagnitude maximum = null;
	            AccelerationMagnitude minimum = null;
	            for (AccelerationMagnitude sample : (List<AccelerationMagnitude>) this.stepWindow.buffer) {
	                // Strict comparisons keep the earliest of equal values. In a flat window, min
	                // and max are then the same sample, and the timing test below rejects it.
	                if (minimum == null || sample.accMagnitude < minimum.accMagnitude) {
	                    minimum = sample;
	                }
	                if (maximum == null || sample.accMagnitude > maximum.accMagnitude) {
	                    maximum = sample;
	                }
	            }
	            MagnitudeRange range = new MagnitudeRange(minimum, maximum);
	            // a step is a rise above the threshold from the minimum to a later maximum
	            if (range.min == null || range.max == null) {
	                isStep = false;
	            } else {
	                // Equal timestamps fail this test, so a minimum and maximum from the same
	                // sample never count as a step.
	                boolean minimumFirst = range.min.timeInNanos < range.max.timeInNanos;
	                isStep = range.max.accMagnitude - range.min.accMagnitude > this.stepWindow.config.stepThreshold
	                        && minimumFirst;
	            }
	        } else {
	            isStep = false;
	        }
	        this.stepCandidateDetected = isStep;

	        // Consecutive candidate evaluations count as one step.
	        boolean isNewStepDetected = this.stepCandidateDetected && !wasStepDetected;
	        if (this.stepCandidateDetected) {
	            // Each candidate pushes the dead time forward; a candidate at 10.0 s with
	            // minStepInterval 0.3 blocks evaluation until 10.3 s.
	            this.stepThresholdTime = 1e-09 * this.lastTimeNanos + this.minStepInterval;
	        }

	        // The decay is applied once per evaluated non-candidate sample, so its speed follows
	        // the sample rate; with decayFactor 0.9, a frequency of 2.0 becomes 1.8.
	        if (!this.stepCandidateDetected) {
	            MotionStateTracker model = this.walkingModel;
	            model.stepFrequency = model.decayFactor * model.stepFrequency;
	            model.updateState();
	        }

	        if (isNewStepDetected && stepListener != null) {
	            // onStep fires before the interval check, so a step under 0.25 s after the
	            // previous one is still reported.
	            stepListener.onStep();
	            MotionStateTracker model = this.walkingModel;
	            long now = this.lastTimeNanos;
	            double sinceLastStep = 1e-09 * (now - model.timestamp);
	            // smooth the step frequency with the interval since the previous step
	            if (0.25 < sinceLastStep) {
	                double smoothed = model.smoothingFactor * model.stepFrequency;
	                // Exponential smoothing: with smoothing 0.5, frequency 1.6 and a 0.5 s interval,
	                // the frequency becomes 0.5 * 2.0 + 0.8 = 1.8.
	                model.stepFrequency = 1.0 / sinceLastStep * (1.0 - model.smoothingFactor) + smoothed;
	                model.updateState();
	                model.timestamp = now;
	            }
	        }
	    }

	    /**
	     * Undoes register; call it only after register, because it removes the detector from both
	     * lists that register added it to.
	     */
	    public final void unregister() {
	        ListenerHub.removeListener(this);
	        walkingModel.listeners.remove(this);
	    }

	    @Override
	    public final void onGyroscope(BeaconEvent gyroscopeEvent) {
	    }

	    @Override
	    public final void onMagnetometer(MagneticEvent magneticEvent) {
	    }

	    @Override
	    public final void onPressure(PressureMeasurement measurement) {
	    }

	    public final void register() {
	        ListenerHub.addListener(this);
	        this.walkingModel.listeners.add(this);
	    }

	    @Override
	    public final String toString() {
	        String result = "stepThreshold:" + this.settings.stepThreshold;
	        result += ", \t stepLength:" + settings.stepLength;
	        result += ", \t stepFreq:" + this.walkingModel.stepFrequency;
	        result += ", \t walkingState:" + this.walkingModel.getState();
	        result += ", \t stepCandidateIsDetected:" + this.stepCandidateDetected;

	        return result;
	    }
}
