package unnamed;

/**
 * Receives the sensor events passed on by {@link ListenerHub}.
 */
public interface SensorListener {
	/**
	 * Called by ListenerHub synchronously, in registration order, on the dispatching thread.
	 */
	public void onRotationChange();
	public void onAccelerometer(AccelerometerMeasurement accelerometerData);
	public void onGyroscope(BeaconEvent gyroscopeData);
	public void onMagnetometer(MagneticEvent magnetometerData);
	public void onPressure(PressureMeasurement baroData);
}
