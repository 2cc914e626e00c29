/*
 * Classifies a channel frequency into a band; fromFrequency uses exclusive bounds, so 2400 or 6000
 * give UNKNOWN, and it never returns the BLE values.
 */
package unnamed;

public enum FrequencyBand
{
    UNKNOWN, WIFI_2_4GHz, WIFI_5GHz, BLE_GENERIC, BLE_IBEACON;
	private FrequencyBand(){}
	
	public static FrequencyBand fromFrequency(int frequency)
	{
		if (frequency > 2400 && frequency < 2500)
		{
			return WIFI_2_4GHz;
		}
		if (frequency > 4900 && frequency < 6000)
		{
			return WIFI_5GHz;
		}
		else
		{
			return UNKNOWN;
		}
	}
}
