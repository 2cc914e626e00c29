package unnamed;

/**
 * Receives the sensor events passed on by {@link ListenerHub}.
 */
public interface SensorListener {
	/**
	 * Called by ListenerHub synchronously, in registration order, on the dispatching thread.
	 */
	public void onStart();
	public void onWifi(AccelerometerMeasurement wifiData);
	public void onBeacon(BeaconEvent beaconData);
	public void onMotion(MagneticEvent motionData);
	public void onPressure(PressureMeasurement baroData);
}
