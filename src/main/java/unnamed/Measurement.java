/*
 * Common view of Wi-Fi and iBeacon readings: signal strength, time, source key and band.
 */
package unnamed;

public interface Measurement
{

	public abstract Double getRssi();

	public abstract Long getTimeInNanos();

	public abstract BeaconKey getBeaconId();

	public abstract FrequencyBand getBand();
}
