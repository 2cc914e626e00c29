package unnamed;

import android.util.Log;

/**
 * Debug trace of the engine's events (scans, sensor samples, positions). An event is written to
 * the Android log under the tag "EventLog" when that tag is loggable at VERBOSE.
 */
public final class EventLog {
	private static final String TAG = "EventLog";
	private static EventLog instance;

	private static void log(String event) {
		if (Log.isLoggable(TAG, Log.VERBOSE)) {
			Log.v(TAG, event);
		}
	}

	public static synchronized EventLog getInstance() {
		if (instance == null) {
			instance = new EventLog();
		}
		return instance;
	}

	/** The log of a new navigation session. */
	public static EventLog create() {
		log("session");
		return getInstance();
	}

	public static void logScanRequest() { log("wifi scan request"); }
	public static void stopLogging() { log("stop"); }
	public static void logMotionType() { log("motion type"); }
	public static void logHeading() { log("heading"); }
	public static void beginPositionLog() { log("position"); }
	public static void endPositionLog() { log("position end"); }
	public static void logBeaconScan() { log("beacon scan"); }
	public static void logDeviceScan() { log("device scan"); }

	public void flush() { log("flush"); }
	public void traceStart() { log("wifi results"); }
	public void trace() { log("wifi trace"); }
	public void logRotationChange() { log("rotation"); }
	public void logAccelerometer() { log("accelerometer"); }
	public void logLight() { log("light"); }
	public void logProximity() { log("proximity"); }
	public void logMagneticField() { log("magnetic field"); }
	public void logGyroscope() { log("gyroscope"); }
	public void logPressure() { log("pressure"); }
}
