package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple activity classification component.
 * 
 */
public final class MotionStateTracker {
    /**
     * Shared singleton config. stepLength and useStepDetect are read from it on every call, so
     * later config changes take effect without rebuilding this tracker.
     */
    private PositioningConfig settings = PositioningConfig.getInstance();

    /**
     * A list containing the listeners of this class.
     */
    List listeners = new ArrayList();
    
    /**
     * The current activity state of this class.
     */
    private ActivityType state = ActivityType.STANDING;

    /**
     * The step frequency threshold for running user behavior.
     */
    private double runningThreshold = 10;

    /**
     * The step frequency threshold for entering walking user behavior.
     */
    private double walkingThreshold = 1;

    /**
     * The step frequency threshold for staying in walking user behavior.
     */
    private double slowWalkingThreshold = 0.5;

    /**
     * Timestamp of the last update.
     */
    long timestamp = 0;

    /**
     * The current step frequency, compared against the thresholds.
     */
    double stepFrequency = 0;
    
    /**
     * The smoothing factor.
     */
    double smoothingFactor = 0.75;

    /**
     * The decay factor.
     */
    double decayFactor = 0.99;

    /**
     * Calculate state based on the current step frequency and notifies the listeners
     * when the state changes.
     */
    final void updateState() {
        ActivityType previousState = state;

        // Hysteresis rule: from STANDING or UNKNOWN, WALKING needs a step frequency above
        // walkingThreshold (1). From WALKING or RUNNING, the state only drops to STANDING at or below
        // slowWalkingThreshold (0.5). So a step frequency of 0.8 keeps either state.
        switch (state) {
            case UNKNOWN: {
                if (stepFrequency > runningThreshold) {
                    state = ActivityType.RUNNING;
                } else if (stepFrequency > walkingThreshold) {
                    state = ActivityType.WALKING;
                } else {
                    state = ActivityType.STANDING;
                }
                break;
            }
            case RUNNING: {
                if (stepFrequency > runningThreshold) {
                    state = ActivityType.RUNNING;
                } else if (stepFrequency > slowWalkingThreshold) {
                    state = ActivityType.WALKING;
                } else {
                    state = ActivityType.STANDING;
                }
                break;
            }
            case WALKING: {
                if (stepFrequency > runningThreshold) {
                    state = ActivityType.RUNNING;
                } else if (stepFrequency > slowWalkingThreshold) {
                    state = ActivityType.WALKING;
                } else {
                    state = ActivityType.STANDING;
                }
                break;
            }
            case STANDING: {
                if (stepFrequency > runningThreshold) {
                    state = ActivityType.RUNNING;
                } else if (stepFrequency > walkingThreshold) {
                    state = ActivityType.WALKING;
                } else {
                    state = ActivityType.STANDING;
                }
                break;
            }
            default: {
                break;
            }
        }

        // Listeners are notified only when the state changes. They receive stepLength times
        // stepFrequency rather than the new state, e.g. 0.70 * 2.0 = 1.4.
        if (!state.equals(previousState)) {
            double speed = settings.stepLength * stepFrequency;
            for (MotionListener listener : (List<MotionListener>) listeners) {
                listener.onMotionStateChanged(speed);
            }
        }
    }

    /**
     * Gets the current motion state.
     * 
     * @return the current motion state
     */
    public final ActivityType getState() {
        // With step detection off, callers always see UNKNOWN while the internal state keeps
        // updating.
        return ((settings).useStepDetect ? state : ActivityType.UNKNOWN);
    }
}
