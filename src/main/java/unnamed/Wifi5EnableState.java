package unnamed;

/** Whether the engine uses 5 GHz Wi-Fi. */
public enum Wifi5EnableState {
	ON, OFF;

	/** The state of the given name; an unknown name throws IllegalArgumentException. */
	public static Wifi5EnableState fromString(String name) {
		return valueOf(name.trim().toUpperCase(java.util.Locale.US));
	}
}
