/*
 * Names the particle weighting modes; fromName throws IllegalArgumentException for an unknown
 * name; allModes returns an array copy.
 */
package unnamed;

public enum WeightUpdateMode {
	HEADING_AND_DISTANCE_DEPENDENT_UPDATE,
	HEADING_DEPENDENT_UPDATE;
	
	public static WeightUpdateMode fromName(String value) {
		return WeightUpdateMode.valueOf(WeightUpdateMode.class, value);
	}
	
	public static WeightUpdateMode[] allModes() {
		return WeightUpdateMode.values().clone();
	}
}
