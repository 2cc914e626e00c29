package unnamed;

import java.util.ArrayList;
import java.util.List;

/*
 * Monte Carlo update step with particle resampling by wifi, or reinit on
 * local, floor or global level. Uses a health state.
 */
public final class LocalizationUpdater  {
	PositioningConfig settings;
	public WifiMapLocator wifi;

	private ArrayList cachedScans;
	FilterHealthState healthState;

	boolean usable;

	/*
	 * Caches all entries of the wifi map if it is available.
	 */
	public LocalizationUpdater(WifiMapLocator wifi) {
		this.settings = PositioningConfig.getInstance();

		this.wifi = wifi;

		// If the map is unavailable, cachedScans stays null, and the non-quick reinit paths pass
		// that null to reinitFrom.
		if (this.wifi.available) {
			this.cachedScans = this.wifi.allEntries();
		}
		
		this.healthState = new FilterHealthState(this);
		this.usable = false;
	}

	/*
	 * Updates the particle filter with the given radio measurements, or reinitializes it.
	 * 
	 * Returns which kind of update was done.
	 */
	public final ResampleResult update(ParticleFilter filter, List wifiData, boolean pressureAvailable, boolean isPresureUsable, double dt) {
		ResampleResult result;
		
		// Keep only signals known to the wifi map
		List data = this.wifi.filterKnownSignals(wifiData);
		
		// Computed on the known signals only, before any branch, so usable also reflects the
		// forced global reinit case.
		this.usable = this.hasSufficientSignals(data);
		
		// Always do global reinit?
		if (this.settings.alwaysDoGlobalReinit) {
			// Threshold -infinity accepts any likelihood unless the scores sum to 0 (log10 gives
			// -infinity) or NaN. GLOBAL_REINIT is reported either way.
			if (this.settings.useQuickReinit) // ... with the entries for the measured signals
				this.reinitFrom(filter, data, this.wifi.entriesForSignals(data), Double.NEGATIVE_INFINITY);
			else // ... or with cached data
				this.reinitFrom(filter, data, this.cachedScans, Double.NEGATIVE_INFINITY);
			this.healthState.reset();
			result = ResampleResult.GLOBAL_REINIT;
		} else {
		
			// Configure health state
			this.healthState.configure(isPresureUsable,dt);
	
			// Compute log likelihood of each particle
			if(usable && !data.isEmpty()) {
				// data is non-empty here, so logLikelihood never divides by zero readings.
				double[] locationScoresByParticleIndex =	this.wifi.computeLocationScores(data, filter.particles);
				double logLikelihood = this.logLikelihood(locationScoresByParticleIndex, data.size(), filter.particles.size());
	
				
				// Standard update of the particle weights?
				if ( logLikelihood > this.settings.wifiReinitThresh ) {
					for (int i = 0; i < filter.particles.size(); i++) {
						filter.scaleWeight(i, locationScoresByParticleIndex[i]);
					}
					MathUtils.normalize(filter.weights);
					filter.resample();
					// Capped at upperBound. verified stays true until reset; with upperBound 0 a
					// single standard update from counter 0 already sets it.
					this.healthState.counter = Math.min(this.healthState.upperBound, ++this.healthState.counter);
					this.healthState.verified = this.healthState.verified || this.healthState.counter >= this.healthState.upperBound;

					result = ResampleResult.STANDARD_UPDATE;
				}
				
				// ... none of that. Check local reinit
				else if(
						this.settings.localReinitEnabled &&
						data.size() >= this.settings.minNrRadioForReinit &&
						this.reinitFrom(filter, data, this.wifi.expandWithNeighbours(filter.particles), this.settings.wifiReinitThresh)) {

					result = ResampleResult.LOCAL_REINIT;
				}
				
				// ... nothing of that. Lower the trust in the filter state.
				else  {
					// Floored at lowerBound. For example, with lowerBound -3 and counter 0, the
					// third failed scan reaches -3 and the state is no longer healthy.
					this.healthState.counter = Math.max(this.healthState.lowerBound, --this.healthState.counter);

					// Is the filter state still healthy?
					boolean healthy;
					// Reliable pressure allows the longer time threshold before a reinit.
					if (this.healthState.pressureReliable) {
						// Extra time for pressure, if you believe it 
						healthy = this.healthState.counter > this.healthState.lowerBound && 
								!(this.healthState.timeDiff > this.settings.wifiReinitTimeThresholdExtraIfPressure);
					} else {
						healthy = this.healthState.counter > this.healthState.lowerBound && 
								!(this.healthState.timeDiff > this.settings.wifiReinitTimeThreshold);
					}
	
					if (healthy) {
						result = ResampleResult.NO_UPDATE_HEALTHSTATE;
					}
					
					else if (pressureAvailable && data.size() >= this.settings.minNrRadioForReinit) {
						// Reinit how?
						if (this.wifi.graph.hasMultipleFloors() && this.settings.floorReinitEnabled && this.reinitFrom(filter, data, this.wifi.entriesForSameFloor(filter.particles), this.settings.wifiReinitFloorThresh)) {
							this.healthState.reset();
							result = ResampleResult.FLOOR_REINIT;
						} else if (this.settings.globalReinitEnabled 
								&&
								// Try global reinit as last attempt...
								( this.settings.useQuickReinit ? 
										this.reinitFrom(filter, data, this.wifi.entriesForSignals(data), this.settings.wifiReinitGlobalThresh) :
										this.reinitFrom(filter, data, this.cachedScans, this.settings.wifiReinitGlobalThresh) ) ) 
						{
							this.healthState.reset();
							result = ResampleResult.GLOBAL_REINIT;
						} else {
							result = ResampleResult.NO_UPDATE;
						}
					}
					
					else {
						// Without pressure or enough radios, no reinit is tried at all.
						result =  ResampleResult.NO_UPDATE_NAVFILTER;
					}
				}
			}
			
			// ... unusable
			else {
				result =  ResampleResult.NO_USED_WIFI;
			}
		}
		
		return result;
	}

	/*
	 * Test if the measurements fit the given map entries well enough.
	 * If the log likelihood is above the given threshold, the filter is
	 * resampled from these entries.
	 */
	final boolean reinitFrom(ParticleFilter filter, List data, ArrayList mappings, double wifiReinitThresh) {
		double[]    locationScoresByParticleIndex = this.wifi.computeLocationScores(data, mappings);

		double logLikelihood = this.logLikelihood(locationScoresByParticleIndex, data.size(), filter.particles.size());

		// Likelihood above threshold
		if (
				logLikelihood > wifiReinitThresh
			) {
			// Resamples from the map entries, weighted by their scores.
			filter.resampleFrom(mappings, locationScoresByParticleIndex);
			return true;
		}
		
		return false;
	}

	/*
	 * Test if scan can cause a reinit
	 */
	final boolean hasSufficientSignals(List ownScanList) {
		
		List wifiFrequency2_4GHz = WifiMapLocator.filterByType(ownScanList, FrequencyBand.WIFI_2_4GHz);
		List wifiFrequency5GHz = WifiMapLocator.filterByType(ownScanList, FrequencyBand.WIFI_5GHz);
		
		List beaconList = WifiMapLocator.filterByType(ownScanList, FrequencyBand.BLE_IBEACON);
		beaconList.addAll( WifiMapLocator.filterByType(ownScanList, FrequencyBand.BLE_GENERIC) );
		
		// Strictly greater: with minNrWifi 3 a band needs 4 signals. Bands count separately, while
		// both BLE types are combined.
		return ( wifiFrequency2_4GHz.size() > this.settings.minNrWifi || 
				wifiFrequency5GHz.size() > this.settings.minNrWifi || 
				beaconList.size() > this.settings.minNrWifi
				);
	}
	
	/*
	 * Log likelihood of the scores per reading, normalized by the number of particles.
	 */
	private static double logLikelihood(double[] locationScoresByParticleIndex, int nrReadings, int nrParticles) {
		// Equals log10(mean score) / readings. For example, mean 0.01 over 2 readings gives -1.
		return Math.log10(MathUtils.sum(locationScoresByParticleIndex)) / nrReadings - Math.log10(nrParticles) / nrReadings;			
	}
}
