package unnamed;

/** Receives the heading of HeadingEstimator, and gives the tracker's own heading back. */
public interface HeadingListener {
	void setHeading(double heading, int accuracy);

	double getTrackerHeading();
}
