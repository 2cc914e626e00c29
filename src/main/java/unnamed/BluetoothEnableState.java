package unnamed;

/** Whether the engine uses Bluetooth. */
public enum BluetoothEnableState {
	ON, OFF;

	/** The state of the given name; an unknown name throws IllegalArgumentException. */
	public static BluetoothEnableState fromString(String name) {
		return valueOf(name.trim().toUpperCase(java.util.Locale.US));
	}
}
