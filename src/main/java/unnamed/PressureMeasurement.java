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

	/**
	 * Runs once at class load, and the created instance is discarded.
	 */
	static
	{
		new PressureMeasurementCreator();
	}
}
