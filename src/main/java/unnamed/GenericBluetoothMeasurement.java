package unnamed;

/**
 * Adapts a raw Bluetooth measurement to Measurement. The band is always BLE_GENERIC.
 */
public final class GenericBluetoothMeasurement implements Measurement {
	BeaconKey id;
	private int rssi;
	private long timeInNanos;
	private int frequency;
	private static FrequencyBand defaultType = FrequencyBand.BLE_GENERIC;

	private GenericBluetoothMeasurement(long timeInNanos, BeaconKey id, int rssi,
			int frequency) {
		this.timeInNanos = timeInNanos;
		this.id = id;
		this.rssi = rssi;
		this.frequency = 2400;
	}	

	public GenericBluetoothMeasurement(BluetoothMeasurement measurement) {
		// The key is built from the device name alone, so devices with the same name share a key.
		// The address is not used. It is lower case, like the map's keys.
		this(measurement.timeInNanos, new BeaconKey(measurement.name.toLowerCase(java.util.Locale.US)),
				measurement.rssi, 2400);
	}

	@Override
	public final Double getRssi() {
		// RSSI is stored as an int and boxed to Double on read.
		return (double) rssi;
	}

	@Override
	public final Long getTimeInNanos() {
		return timeInNanos;
	}

	@Override
	public final BeaconKey getBeaconId() {
		return id;
	}
	
	@Override
	public final FrequencyBand getBand() {
		return defaultType;
	}

	@Override
	public final String toString() {
		return "GenericBluetoothMeasurement [id=" + id + ", rssi=" + rssi
				+ ", timeInNanos=" + timeInNanos + ", frequency=" + frequency
				+ "]";
	}

}
