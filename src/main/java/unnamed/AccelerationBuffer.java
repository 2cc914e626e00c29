/*
 * Holds a length in seconds and an initially empty raw List, printable through toString. The
 * shared PositioningConfig is fetched in an instance initializer, which runs before the
 * constructor body.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AccelerationBuffer
{
	public AccelerationBuffer(double bufferLengthInSec)
	{
		this.bufferLengthInSec = bufferLengthInSec;
		buffer = new ArrayList();
	}

	@Override
	public final String toString()
	{
		return (new StringBuilder("AccelerationBuffer [bufferLengthInSec=")).append(bufferLengthInSec).append(", current buffer size=").append(buffer.size()).append(", buffer=").append(buffer).append("]").toString();
	}

	double bufferLengthInSec;
	List buffer;
	PositioningConfig config;
	{
		config = PositioningConfig.getInstance();
		
	}
}
