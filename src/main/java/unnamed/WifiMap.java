package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the links and access points that make up the Wi-Fi map.
 */
public class WifiMap {
	
	/** Reference to the actual link maps. Links are indexed sequentially starting by 1. */
	protected ArrayList links;
	
	/** Reference to the actual access points.  */
	protected ArrayList accessPoints;
	
	/**
	 * Returns signal levels as a double array, ignoring bssids.
	 */
	public static double[] extractSignals(List signals) {
		// Values follow the list's iteration order, as in expectedSignals, so index j refers to
		// the same measurement in both arrays.
		double[] result = new double[signals.size()];
		int j = 0;
		for (Iterator it = signals.iterator(); it.hasNext(); j++) {
			Measurement s = (Measurement)it.next();
			result[j] = s.getRssi();
		}
		return result;
	}
	
	public final boolean containsAp(BeaconKey bssid) {
		// Linear search that relies on BeaconKey equality.
		return accessPoints.indexOf(bssid) >= 0;
	}
	
	/**
	 * Returns one expected level per signal, in list order, interpolated at the entry's distance
	 * along its link.
	 */
	public final double[] expectedSignals(NetworkPosition entry, List knownSignals) {
		double result[] = new double[knownSignals.size()];
		int index = 0;
		for (Iterator it = knownSignals.iterator(); it.hasNext();) {
			Measurement s = (Measurement) it.next();
			int linkID = entry.linkId;
			double metrickDistance = entry.distance; 
			BeaconKey bssid = s.getBeaconId(); 
			result[index] = ((WifiLink)links.get(linkID)).interpolateRssi(metrickDistance, bssid);
			index++;
		}
		return result;
	}
	

	public String toString() {
		return "WifiMap object with " + links.size() + " links.";
	}

}
