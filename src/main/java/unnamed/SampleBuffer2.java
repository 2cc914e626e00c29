/*
 * Synchronized buffer of NavSamples between addSample and consumers that take single samples or
 * batches of 25. Samples are kept only in the CONFIRMED state and at least minIntervalMs times
 * intervalMultiplier apart. At 4000 samples, half are merged away and the interval doubles; the
 * multiplier resets once the size is 25 or less.
 */
package unnamed;

import java.util.ArrayList;

import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;

public final class SampleBuffer2 {
	
	int minIntervalMs = 2000;
	private long lastSampleTime = MathUtils.currentTimeGmtMillis();
	private int intervalMultiplier = 1;
	private int stepCount = 0;
	private PositioningConfig config = PositioningConfig.getInstance();
	
	ArrayList samples = new ArrayList();
	
	private synchronized void mergeSamples() {
		// Removes every second sample starting from the newest and adds each removed sample's
		// steps to its newer neighbour. The newest sample's steps go back into stepCount. With
		// samples 0-4, sample 4 is removed, 2 folds into 3 and 0 folds into 1, leaving 1 and 3.
		int pos = samples.size()-1;
		stepCount = stepCount + ((NavSample)samples.get(pos)).steps;
		while (pos >= 0) {
			if (pos < samples.size()-1) {
				NavSample last = (NavSample)samples.get(pos+1);
				NavSample next = (NavSample)samples.get(pos);
				last.steps = last.steps + next.steps;
			}
			samples.remove(pos);
			pos -= 2;
		}
	}
	
	public synchronized NavSample takeFirst() {
		if (samples.isEmpty()) {
			try {
				// Waits until addSample notifies. After an interrupt the buffer can still be
				// empty, so null is returned.
				wait();
			} catch (InterruptedException e) {
			}
		}
		return samples.isEmpty() ? null : (NavSample)samples.get(0);
	}
	
	public synchronized void addSample(long dataTime, SlLocation loc, double uncertaintyRadius, double headingInDegrees, SlDeviceState deviceState, MovementType movement) {
		if (size() <= 25) {
			intervalMultiplier= 1;
		}
		if (movement.equals(MovementType.STEP)) {
			stepCount++;
		}
		long dt = dataTime - lastSampleTime;
		if (!deviceState.equals(SlDeviceState.CONFIRMED)) {
			// samples are only recorded in the CONFIRMED device state
		}
		else if (dt >= minIntervalMs * intervalMultiplier) {
			if (size() >= 4000) {
				// buffer is full, increase time interval 
				// and remove samples
				mergeSamples();
				intervalMultiplier <<= 1;
			}
			NavSample sample = new NavSample(dataTime, loc, uncertaintyRadius, headingInDegrees, stepCount);
			samples.add(sample);
			lastSampleTime = dataTime;
			stepCount = 0;
			notify();
		}
	}
	
	/**
	 * Copies the oldest 25 without removing them, and returns null below 25. removeBatch then
	 * drops them.
	 */
	public synchronized ArrayList takeBatch() {
		ArrayList result = null;
		if (samples.size() >= 25) {
			result = new ArrayList();
			result.ensureCapacity(25);
			for (int i = 0; i < 25; i++) {
				result.add(samples.get(i));
			}
		}
		return result;
	}

	public synchronized void removeFirst() {
		samples.remove(0);
	}
	
	public synchronized void removeBatch() {
		if (samples.size() >= 25) {
			for (int i = 0; i < 25; i++) {
				samples.remove(0);
			}
		}
	}
	
	public synchronized int size() {
		return samples.size();
	}
}
