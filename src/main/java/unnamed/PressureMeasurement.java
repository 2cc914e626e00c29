/*
 * Serializable pair of a pressure value and its time in nanoseconds; HeadingEstimator.onPressure
 * receives it and does nothing.
 */
package unnamed;

import java.io.Serializable;

public final class PressureMeasurement implements Serializable
{
	public PressureMeasurement(long time, double pressure)
	{
		this.pressure = pressure;
		timeInNanos = time;
	}

	@Override
	public final String toString()
	{
		return "PressureMeasurement: time=" + timeInNanos + ", pressure=" + pressure;
	}

	public final double pressure;
	long timeInNanos;
}
