package unnamed;

/** The user's motion state from the step rate. */
public enum ActivityType {
	UNKNOWN, STANDING, WALKING, RUNNING
}
