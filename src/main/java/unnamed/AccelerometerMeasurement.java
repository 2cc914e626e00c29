/*
 * Holds one immutable accelerometer sample: a nanosecond timestamp and x, y and z components.
 * StepDetector combines the components into a magnitude and uses timeInNanos to order and trim its
 * window.
 */
package unnamed;

import java.io.Serializable;

public final class AccelerometerMeasurement implements Serializable {
    public final double x;
    public final double y;
    public final double z;
    public final long timeInNanos;

    public AccelerometerMeasurement(long timeInNanos, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.timeInNanos = timeInNanos;
    }

    @Override
    public final String toString() {
        return "AccelerometerMeasurement: time=" + timeInNanos
                + ", x=" + x + ", y=" + y + ", z=" + z;
    }
}
