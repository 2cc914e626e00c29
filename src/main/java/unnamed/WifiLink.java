/*
 * Stores RSSI profiles, keyed by BeaconKey, sampled at numberOfPoints equal steps of
 * distanceInterval along one link. interpolateRssi linearly interpolates a value at any position,
 * and anything unavailable yields the default -150.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final  class WifiLink
{ 
	public WifiLink(int numberOfPoints, double distanceInterval, Map wifiData, int linkID)
	{
		defaultRssi = -150D;
		this.numberOfPoints = numberOfPoints;
		this.distanceInterval = distanceInterval;
		this.wifiData = wifiData;
		this.linkID = linkID;
	}

	public final double interpolateRssi(double xPosition, BeaconKey beaconKey)
	{
		double rssi = defaultRssi;
		
		if (xPosition < 0.0D || xPosition > distanceInterval * (numberOfPoints - 1))
		{
			return rssi;
		}
		
		int i = (int)Math.floor(xPosition / distanceInterval);
		try
		{
			Short value;
			// Entries are Shorts in hundredths. With distanceInterval 2 and position 3, i is 1 and
			// fraction 0.5, so stored -6000 and -7000 give -65. A missing key, short list or wrong
			// type is swallowed by the catch, and a null at either point keeps the default.
			value = (Short)((ArrayList)wifiData.get(beaconKey)).get(i);
			
			if (value != null)
			{
				double baseRssi = (double)value.shortValue() * 0.01D;
				double fraction = xPosition / distanceInterval - (double)i;
				// At an exact sample point, including the last one, the next entry is never read.
				if (fraction > 1e-12D)
				{
					int j = i + 1;
					value = (Short)((ArrayList)wifiData.get(beaconKey)).get(j);
					
					if (value != null)
					{
						rssi = (1.0D - fraction) * baseRssi + fraction * ((double)value.shortValue() * 0.01D);
					}
				}
				else
				{
					rssi = baseRssi;
				}
			}
		}
		catch (Exception ignored)
		{
		}
		return rssi;
	}

	@Override
	public final String toString()
	{
		String s = "WifiLink: ";
		s = (new StringBuilder(String.valueOf(s))).append("linkID = ").append(linkID).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("numberOfPoints = ").append(numberOfPoints).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("distanceInterval = ").append(distanceInterval).append(", ").toString();
		s = (new StringBuilder(String.valueOf(s))).append("wifiData = ").append(wifiData.toString()).toString();
		s = String.valueOf(s) + "\n";
		return s;
	}

	private Map wifiData;
	private double defaultRssi;
	int numberOfPoints;
	double distanceInterval;
	int linkID;
}
