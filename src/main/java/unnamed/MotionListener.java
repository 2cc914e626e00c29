package unnamed;

/** Told by MotionStateTracker when the motion state changes, with the new speed in m/s. */
public interface MotionListener {
	void onMotionStateChanged(double speed);
}
