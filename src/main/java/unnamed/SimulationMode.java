/*
 * Names the step simulation modes; fromName throws IllegalArgumentException for unknown names;
 * allModes returns a copy.
 */
package unnamed;

public enum SimulationMode {
	HEADING_DEPENDENT_SIM,
	HEADING_AND_JUMP_DEPENDENT_SIM;
	
	public static SimulationMode fromName(String value) {
		return SimulationMode.valueOf(SimulationMode.class, value);
	}
	
	public static SimulationMode[] allModes() {
		return SimulationMode.values().clone();
	}
}
