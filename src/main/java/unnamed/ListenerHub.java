package unnamed;

import java.util.ArrayList;
import java.util.List;

/*
 * Keeps the registered sensor listeners and passes every event to all of them.
 * 
 * To add/remove:
 *   * addListener(SensorListener l)
 *   * removeListener(SensorListener l)
 * 
 * The events are passed synchronously, in the order in which the listeners were added.
 */
public final class ListenerHub  {
	/**
	 * Shared static list. Insertion order is dispatch order, and duplicates are kept, so a
	 * listener added twice gets each event twice.
	 */
	private static List<SensorListener> listeners = new ArrayList<>();

	/*
	 * @see SensorListener#onRotationChange()
	 * That happens synchronous
	 */
	public static void notifyRotationChange() {
		// A listener must not add or remove listeners inside a callback, or this for-each loop
		// throws ConcurrentModificationException.
		for(SensorListener  i : listeners ) {
			i.onRotationChange();
		}
	}

	/*
	 *  Register a listener
	 */
	public static void addListener(SensorListener l) {
		listeners.add(l);
	}

	/*
	 * @see SensorListener#onAccelerometer(AccelerometerMeasurement)
	 * That happens synchronous
	 */
	public static void dispatchAccelerometer(AccelerometerMeasurement accel) {
		for(SensorListener  i : listeners ) {
			i.onAccelerometer(accel);
		}
	}
	
	/*
	 * @see SensorListener#onGyroscope(BeaconEvent)
	 * That happens synchronous
	 */
	public static void dispatchGyroscope(BeaconEvent evt) {
		for(SensorListener  i : listeners ) {
			i.onGyroscope(evt);
		}
	}
	
	/*
	 * @see SensorListener#onMagnetometer(MagneticEvent)
	 * That happens synchronous
	 */
	public static void dispatchMagnetometer(MagneticEvent evt) {
		for(SensorListener  i : listeners ) {
			i.onMagnetometer(evt);
		}
	}
	/*
	 * @see SensorListener#onPressure(PressureMeasurement)
	 * That happens synchronous
	 */
	public static void dispatchPressure(PressureMeasurement pres) {
		for(SensorListener  i : listeners ) {
			i.onPressure(pres);
		}
	}
	/*
	 * Remove listener
	 */
	public static void removeListener(SensorListener l) {
		// Removes only the first occurrence of the listener.
		listeners.remove(l);
	}
}
