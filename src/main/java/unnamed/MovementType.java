package unnamed;

/** What moved the position: a radio scan, a detected step, or a manual reset. */
public enum MovementType {
	WIFI, STEP, MANUAL
}
