package unnamed;

/** Phase of the pressure trend: settling, stable, a floor change going on, or just detected. */
public enum ChangePhase {
	TRANSIENT_PHASE, UNCHANGED, DOWN_CHANGE_IN_PROGRESS, UP_CHANGE_IN_PROGRESS, DOWN_CHANGE_DETECTED, UP_CHANGE_DETECTED
}
