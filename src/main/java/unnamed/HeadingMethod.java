package unnamed;

/** How the heading enters the particle filter: moving particles, weighting them, or both. */
public enum HeadingMethod {
	TIME_UPDATE_ONLY, MEASUREMENT_UPDATE_ONLY, TIME_AND_MEASUREMENT_UPDATE
}
