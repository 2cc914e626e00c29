/*
 * Turns Android sensor events into measurement objects in display axes. It rotates vectors to
 * match the screen rotation, reports rotation changes, logs each event type and dispatches
 * accelerometer, magnetometer, gyroscope and pressure readings through ListenerHub.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Surface;
import android.view.WindowManager;

final class SensorTrackerListener implements SensorEventListener {
	private SensorTracker target;

	SensorTrackerListener(final SensorTracker tracker) {
		this.target = tracker;
	}

	@Override
     	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {}
    
    @Override
    public final void onSensorChanged(final SensorEvent evt) {
        // check screen rotation and apply phone rotation appropriately
    	int rotation = ((WindowManager) target.context.getSystemService(Context.WINDOW_SERVICE))
    			.getDefaultDisplay().getRotation();

        // Nine entries forming a rotation about the z axis. For ROTATION_90 the rows are (0,-1,0),
        // (1,0,0) and (0,0,1), so x' = -y and y' = x, and z is never changed.
        double[] matrix = new double[9];
        switch (rotation) {
        case Surface.ROTATION_0: // no rotation
            matrix[0] = 1;
            matrix[1] = 0;
            matrix[2] = 0;
            matrix[3] = 0;
            matrix[4] = 1;
            matrix[5] = 0;
            matrix[6] = 0;
            matrix[7] = 0;
            matrix[8] = 1;
            break;
        case Surface.ROTATION_90: // 90 degrees rotation
            matrix[0] = 0;
            matrix[1] = -1;
            matrix[2] = 0;
            matrix[3] = 1;
            matrix[4] = 0;
            matrix[5] = 0;
            matrix[6] = 0;
            matrix[7] = 0;
            matrix[8] = 1;
            break;
        case Surface.ROTATION_180: // 180 degrees rotation
            matrix[0] = -1;
            matrix[1] = 0;
            matrix[2] = 0;
            matrix[3] = 0;
            matrix[4] = -1;
            matrix[5] = 0;
            matrix[6] = 0;
            matrix[7] = 0;
            matrix[8] = 1;
            break;
        case Surface.ROTATION_270: // 270 degrees rotation
            matrix[0] = 0;
            matrix[1] = 1;
            matrix[2] = 0;
            matrix[3] = -1;
            matrix[4] = 0;
            matrix[5] = 0;
            matrix[6] = 0;
            matrix[7] = 0;
            matrix[8] = 1;
            break;
        default:
        }
        
        // lastRotation starts at -1, so the first event always reports a rotation change. After
        // that, a report happens once per change.
        if (rotation != target.lastRotation) {
            target.lastRotation = rotation;
            ListenerHub.notifyRotationChange();
            target.log.logRotationChange();
        }

    	switch (evt.sensor.getType()) {
    		case Sensor.TYPE_ACCELEROMETER:
    			target.log.logAccelerometer();
    			// Android reports acceleration in m/s². Dividing by 9.82 gives multiples of
    			// gravity; a reading of 9.82 becomes 1.0.
    			double[] accel = MathUtils.multiplyMatrixVector3(matrix, new double[] { evt.values[0] / 9.82, evt.values[1] / 9.82, evt.values[2] / 9.82 });
    			AccelerometerMeasurement accelMeas = new AccelerometerMeasurement(evt.timestamp, accel[0], accel[1], accel[2]);
    			ListenerHub.dispatchAccelerometer(accelMeas);
    			break;
    		// Light and proximity events are only logged, not dispatched.
    		case Sensor.TYPE_LIGHT:
    			target.log.logLight();
    			break;
    		case Sensor.TYPE_PROXIMITY:
    			target.log.logProximity();
    			break;
    		case Sensor.TYPE_MAGNETIC_FIELD:
    			target.log.logMagneticField();
    			double[] mag = MathUtils.multiplyMatrixVector3(matrix, new double[] { evt.values[0], evt.values[1], evt.values[2] });
    			MagneticEvent magMeas = new MagneticEvent(evt.timestamp, mag[0], mag[1], mag[2]);
    			ListenerHub.dispatchMagnetometer(magMeas);
    			break;
    		case Sensor.TYPE_GYROSCOPE:
    			target.log.logGyroscope();
    			double[] gyro = MathUtils.multiplyMatrixVector3(matrix, new double[] { evt.values[0], evt.values[1], evt.values[2] });
    			BeaconEvent gyroMeas = new BeaconEvent(evt.timestamp, gyro[0], gyro[1], gyro[2]);
    			ListenerHub.dispatchGyroscope(gyroMeas);
    			break;
    		case Sensor.TYPE_PRESSURE:
    			target.log.logPressure();
    			// Pressure is a single value, so it is not rotated.
    			PressureMeasurement pres = new PressureMeasurement(evt.timestamp, evt.values[0]);
    			ListenerHub.dispatchPressure(pres);
    			break;
    		default:
    	}
    }
}
