package unnamed;

/** Whether the engine uses 2.4 GHz Wi-Fi. */
public enum Wifi2p4EnableState {
	ON, OFF;

	/** The state of the given name; an unknown name throws IllegalArgumentException. */
	public static Wifi2p4EnableState fromString(String name) {
		return valueOf(name.trim().toUpperCase(java.util.Locale.US));
	}
}
