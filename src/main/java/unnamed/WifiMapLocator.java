/*
 * Scores candidate positions on a Wi-Fi/BLE radio map. A candidate is a NetworkPosition, a link
 * index plus a distance along that link, and links are sampled every distanceInterval. Candidate
 * lists come from the whole map, from a floor, from the floors or neighbouring links of current
 * particles, or from the links that heard beacons map to. computeLocationScores multiplies
 * per-band Gaussian likelihoods of measured minus expected RSSI for each candidate, using settings
 * from the shared PositioningConfig, and graph supplies floors and link connectivity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class WifiMapLocator extends WifiMap {
	
	private static PositioningConfig config = PositioningConfig.getInstance();
	
	/*package*/ NetworkMap graph;
	boolean available;
		
	/**
	 * Maps a beacon id to an ArrayList of Integer link ids; entriesForSignals reads it.
	 */
	private HashMap linksByAp;
	
	/**
	 * Returns the likelihood of x for the given variance, never below the
	 * configured minimum likelihood.
	 */
	private static double maxWithFloor(double x, double variance) {
		return Math.max(MathUtils.gaussianPdf(x, variance),
				config.minWifiLikelihood);
	}

	/**
	 * Expands each link id into its sampled points through linkEntries. A TreeSet input gives
	 * links in ascending id order, and an empty set gives an empty list.
	 */
	private ArrayList entriesForLinks(Set linkIds) {
		ArrayList result = new ArrayList();
		for (Iterator it = linkIds.iterator(); it.hasNext();) {
			int linkId = (Integer)it.next();
			ArrayList linkEntries = linkEntries(linkId);
			for (NetworkPosition entry : (ArrayList<NetworkPosition>) linkEntries) {
				result.add(entry);
			}
		}
		return result;
	}

	public static List filterByType(List signals, FrequencyBand type) {
		List result = new ArrayList();
		for (Iterator it = signals.iterator(); it.hasNext();) {
			Measurement s = (Measurement)it.next();
			if (s.getBand().equals(type)) {
				result.add(s);
			}
		}		
		return result;
	}

	/**
	 * result[i] is the product over all signals of the floored Gaussian of measured minus expected
	 * RSSI, with each expected level first raised to minWifiExpectedLevel. Signals at -60 and -70
	 * with expected levels -58 and -75 give differences of -2 and 5. The floor keeps one outlier
	 * from zeroing the whole product.
	 */
	private double[] computeLikelihoods(List signals,
			ArrayList entries, double variance) {
		int n = signals.size();
		int m = entries.size();
		
		double[] samples = extractSignals(signals);
		
		double[] result = new double[m];
		
		for (int i = 0; i < m; i++) {
			result[i] = 1.0;
			double[] expectedSignals = expectedSignals((NetworkPosition)entries.get(i),
					signals);
			for (int j = 0; j < n; j++) {
				expectedSignals[j] = Math.max(expectedSignals[j], config.minWifiExpectedLevel);
				result[i] *= maxWithFloor(samples[j] - expectedSignals[j], variance);
			}
		}
		return result;
	}

	private ArrayList linkEntries(int linkID) {
		ArrayList result = new ArrayList();
		WifiLink link = (WifiLink)links.get(linkID);
		// Points sit at 0, distanceInterval, 2*distanceInterval and so on; with numberOfPoints 3
		// and interval 2.0 the distances are 0, 2 and 4.
		for (int i = 0; i < link.numberOfPoints; i++) {
			NetworkPosition np = new NetworkPosition(linkID, i * link.distanceInterval);
			result.add(np);
		}
		return result;
	}

	/**
	 * Works like computeLikelihoods, but first removes a linear gain error for each entry. A slope
	 * is fitted between expected levels and measured-minus-expected differences, and each
	 * difference is then reduced by that slope times how far the expected level lies above -100.
	 */
	private double[] computeCorrectedLikelihoods(List signals,
			ArrayList entries, double variance) {
		int n = signals.size();
		int m = entries.size();
		
		double[] samples = extractSignals(signals);

		double[] result = new double[m];

		for (int i = 0; i < m; i++) {
			double[] expectedSignals = expectedSignals((NetworkPosition)entries.get(i),
					signals);
			double[] corrected = new double[expectedSignals.length];
			
			// Compute linear correction for AGC
			ArrayList agcData = new ArrayList();
			ArrayList meanValues = new ArrayList();
			for (int j = 0; j < expectedSignals.length; j++) {
				// Expected levels at or below the minimum are clamped to it; they are still
				// corrected and scored below.
				if (expectedSignals[j] > config.minWifiExpectedLevel) {
					agcData.add(samples[j] - expectedSignals[j]);
					meanValues.add(expectedSignals[j]);
				} else {	
					expectedSignals[j] = config.minWifiExpectedLevel;
				}
			}
			double slope = 0;
			// use AGC itself only if several APs are available
			if (agcData.size() >= 2) {
				slope = MathUtils.leastSquaresFactor(meanValues, agcData);
			}
			for (int j = 0; j < expectedSignals.length; j++) {
				// y = k*x + 0
				// AGC only takes expected signals above the specified minimum into account
				double agcCorr = 0;
				// The correction is zero at -100 and grows with the expected level. Expected -60,
				// slope 0.1 and measured -58 give agcCorr 4 and a corrected difference of -58 - 4
				// + 60 = -2.
				agcCorr = (expectedSignals[j] - -100.0)* slope + 0.0;
				corrected[j] = samples[j] - agcCorr - expectedSignals[j];
			}
			result[i] = 1.0;
			
			for (int j = 0; j < n; j++) {
				result[i] *= maxWithFloor(corrected[j], variance);
			}
		}

		return result;
	}
	
	/**
	 * Returns a list of all link-meter entries for this whole map.
	 */
	public final ArrayList allEntries() {
		ArrayList result = new ArrayList();
		int nLinks = links.size();
		// The loop starts at 1, so an element at index 0 of links never yields entries.
		for (int i = 1; i < nLinks; i++) {
			WifiLink link = (WifiLink)links.get(i);
			for (int j = 0; j < link.numberOfPoints; j++) {
				NetworkPosition np = new NetworkPosition(i, j * link.distanceInterval);
				result.add(np);
			}
		}
		return result;
	}
	
	/**
	 * Returns a list of the link-meter entries of all links on the given floor.
	 */
	public final ArrayList entriesForFloor(int floorNr) {
		ArrayList result = new ArrayList();
		int nLinks = links.size();
		for (int i = 1; i < nLinks; i++) {
			WifiLink link = (WifiLink)links.get(i);
			// The floor test uses the link's own linkID, while the entries use its list index i.
			if (graph.isLinkOnFloor(link.linkID, floorNr)) {
				for (int j = 0; j < link.numberOfPoints; j++) {
					NetworkPosition np = new NetworkPosition(i, j * link.distanceInterval);
					result.add(np);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns a list of the link-meter entries of all links on the floors of
	 * the given positions whose links stay on a single floor.
	 */
	public final ArrayList entriesForSameFloor(ArrayList particles) {
		// Only candidates whose graph link starts and ends on the same floor contribute a floor.
		// Links that cross floors add nothing, and if no candidate qualifies the result is empty.
		Set floors = new TreeSet();
		for (int i = 0; i < particles.size(); i++) {
			int linkId = ((NetworkPosition)particles.get(i)).linkId;
			int floor[] = new int[2];
			RoadLink graphLink = (RoadLink)graph.links.get(linkId);
			floor[0] = ((MapNode)graph.nodes.get(graphLink.startNodeId)).pos.floor;
			floor[1] = ((MapNode)graph.nodes.get(graphLink.endNodeId)).pos.floor;
			if (floor[0] == floor[1]) {
				floors.add(floor[0]);
			}
		}
		ArrayList result = new ArrayList();
		int nLinks = links.size();
		for (int i = 1; i < nLinks; i++) {
			WifiLink link = (WifiLink)links.get(i);
			// check if this link is on any of the floors
			for (Iterator it = floors.iterator(); it.hasNext(); ) {
				int floor = (Integer)it.next();
				// check if this link is on current floor
				if (graph.isLinkOnFloor(link.linkID, floor)) {
					for (int j = 0; j < link.numberOfPoints; j++) {
						NetworkPosition np = new NetworkPosition(i, j * link.distanceInterval);
						result.add(np);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Keeps signals from access points present in the map whose RSSI is strictly above
	 * minWifiExpectedLevel; containsAp searches that list linearly.
	 */
	public final List filterKnownSignals(List signals) {
		List filtered = new ArrayList();
		for (Iterator it = signals.iterator(); it.hasNext();) {
			Measurement s = (Measurement) it.next();
			if (containsAp(s.getBeaconId()) && (s.getRssi() > config.minWifiExpectedLevel)) {
				filtered.add(s);
			}
		}
		return filtered;
	}
	
	public final double[] computeLocationScores(List signals, ArrayList entries) {
		// Both BLE bands are pooled into one set and scored with the Bluetooth variance;
		// measurements in other bands are ignored.
		List set24 = filterByType(signals, FrequencyBand.WIFI_2_4GHz);
		List set5 = filterByType(signals, FrequencyBand.WIFI_5GHz);
		List setBt = filterByType(signals, FrequencyBand.BLE_IBEACON);		
		setBt.addAll(filterByType(signals, FrequencyBand.BLE_GENERIC));
		// The scores start at one, so a band that is not scored leaves every entry's score
		// unchanged.
		double[] result = MathUtils.ones(entries.size());
		if (config.useRelativeWifi) {
			// Relative mode scores a band only with strictly more than minNrWifi signals; absolute
			// mode scores any non-empty band.
			if (set24.size() > config.minNrWifi) {
				MathUtils.multiplyInPlace(result, computeCorrectedLikelihoods(set24,
						entries, config.wifiMeasurementVariance));
			}
			if (set5.size() > config.minNrWifi) {
				MathUtils.multiplyInPlace(result, computeCorrectedLikelihoods(set5,
						entries, config.wifiMeasurementVariance));
			}
			if (setBt.size() > config.minNrWifi) {
				MathUtils.multiplyInPlace(result, computeCorrectedLikelihoods(setBt,
						entries, config.bluetoothMeasurementVariance));
			}
		} else {
			if (!set24.isEmpty()) {
				MathUtils.multiplyInPlace(result, computeLikelihoods(set24, entries, config.wifiMeasurementVariance));
			}
			if (!set5.isEmpty()) {
				MathUtils.multiplyInPlace(result, computeLikelihoods(set5, entries, config.wifiMeasurementVariance));
			}
			if (!setBt.isEmpty()) {
				MathUtils.multiplyInPlace(result, computeLikelihoods(setBt, entries, config.bluetoothMeasurementVariance));
			}
		}
		return result;
	}

	public final ArrayList expandWithNeighbours(ArrayList particles) {
		Set linksSet = new TreeSet();
		for (int i = 0; i < particles.size(); i++) {
			int currentLink = ((NetworkPosition)particles.get(i)).linkId;
			linksSet.add(currentLink);
		}
		// expandedLinks is a separate copy, so links can be added while linksSet is iterated. The
		// result covers the current links plus every connected link, each once, in ascending id
		// order.
		Set expandedLinks = new TreeSet(linksSet);
		Iterator linksIt = linksSet.iterator();
		while (linksIt.hasNext()) {
			int currentLink = (Integer)linksIt.next();
			Set connected = graph.getConnectedLinks(currentLink);
			Iterator connectedIt = connected.iterator();
			while (connectedIt.hasNext()) {
				expandedLinks.add((Integer)connectedIt.next());
			}
		}
		ArrayList result = new ArrayList();
		linksIt = expandedLinks.iterator();
		while (linksIt.hasNext()) {
			int linkId = (Integer)linksIt.next();
			WifiLink link = (WifiLink)links.get(linkId);
			for (int i = 0; i < link.numberOfPoints; i++) {
				NetworkPosition np = new NetworkPosition(linkId, i * link.distanceInterval);
				result.add(np);
			}
		}
		return result;	
	}

	public final ArrayList entriesForSignals(List signals) {
		Set links = new TreeSet();
		Iterator it = signals.iterator();
		while (it.hasNext()) {
			Measurement s = (Measurement)it.next();
			// Beacons absent from linksByAp are skipped. The TreeSet merges links shared by
			// several beacons, so each link is expanded once.
			ArrayList linkReferences = (ArrayList)linksByAp.get(s.getBeaconId());
			if (linkReferences != null) {
				for (Iterator it2 = linkReferences.iterator(); it2.hasNext();) {
					int linkId = (Integer)it2.next();
					links.add(linkId);
				}
			}
		}
		return entriesForLinks(links);		
	}
	
	/**
	 * The links, the access point list and the beacon-to-link map are the parser's own
	 * collections, assigned by reference.
	 */
	public WifiMapLocator(MapParser mapParser, NetworkMap graph) {
		this.graph = graph;
		this.links = mapParser.wifiLinks;
		this.accessPoints = mapParser.bssids;		
		this.available = mapParser.wifiMapAvailable;		
		this.linksByAp = mapParser.wifiLinksByBssid;
	}
		
	public final String toString() {
		String disp = "WiFi map informmation: \n";
		if (available) {
			disp += "wifi map is available!\n";
			int x = links.size();
			for (int i = 1; i < x; i++) {
				disp += ((WifiLink)links.get(i)).toString() + "\n";
			}
		} else {
			disp += "wifi map is not available!\n";
		}
		return disp;
	}


}
