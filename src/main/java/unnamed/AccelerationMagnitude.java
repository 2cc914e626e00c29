/*
 * Immutable pair of a nanosecond timestamp and an acceleration magnitude, with public final fields
 * and a toString for logging.
 */
package unnamed;

final class AccelerationMagnitude
{
	public AccelerationMagnitude(long timeInNanos, double accMagnitude)
	{
		this.timeInNanos = timeInNanos;
		this.accMagnitude = accMagnitude;
	}

	@Override
	public final String toString()
	{
		return (new StringBuilder("AccMagnitude [timeInNano=")).append(timeInNanos).append(", accMagnitude=").append(accMagnitude).append("]").toString();
	}

	public final long timeInNanos;
	public final double accMagnitude;
}
