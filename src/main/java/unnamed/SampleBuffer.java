package unnamed;

/**
 * An array buffer of samples, sized for the configured maximum buffer time.
 */
public final class SampleBuffer {
	PositioningConfig settings;
	
	double[] values;
	double[] weights;
	double runningSum;
	double runningTotal;
	int lastIndex;
	int count;
	int capacity;
	
	public SampleBuffer() {
		this.settings = PositioningConfig.getInstance();
		// maxBufferTime is in seconds at 100 slots each, truncated. For example, 2.5 s gives 250
		// slots.
		this.capacity = (int) (this.settings.maxBufferTime * 100.0); // Max 100 samples per second
		this.values = new double[this.capacity];
		this.weights = new double[this.capacity];
		this.runningSum = 0.0;
		this.runningTotal = 0.0;
		this.lastIndex = -1;
		this.count = 0;
	}
	
	/*
	 * Clears the used part of the buffer
	 */
	public final void reset() {
		// Only slots 0..lastIndex are zeroed; with lastIndex -1, nothing is.
		for (int i=0; i< this.lastIndex + 1; i++) {
			this.values[i] = 0;
			this.weights[i] = 0;
		}
		
		this.lastIndex = -1;
		this.count = 0;
		this.runningTotal = 0.0;
	}
}
