/*
 * Tracks the device on a network map of links using a particle filter of 200 positions, and
 * reports each new estimate to one PositionListener. Step events resample and move the particles,
 * and may reweight them by heading. Wi-Fi and Bluetooth scans pass outlier rejection, diffuse the
 * particles by the time since the last scan, and then reweight them through LocalizationUpdater.
 * Pressure-based floor-change hints held in floorLock can steer that update toward an adjacent
 * floor. After each update, estatePosition turns the particles into a weighted mean, a spread and
 * a dominant floor, and the confirmation state is sent with the estimate. start must run before
 * any sensor or scan callbacks arrive, and stop removes them.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.SLCoordinate2D;
import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NavigationFilter implements PositionProvider,
    ResultListener, BluetoothScanCallback, LifecycleListener, HeadingListener, LocationTracker {
    /**
     * One shared configuration object; each threshold and switch is read when it is used, so
     * changes take effect on the next event.
     */
    private static final PositioningConfig config = PositioningConfig.getInstance();
    private PositionListener listener; // The registered position listener
    
    /**
     * Time in seconds of the last processed scan epoch. A value of -1 means no scan has been seen,
     * so the first scan gets a time gap of zero.
     */
    private double lastTs = -1.0;
    /**
     * Floor of the last reported location. updateWithWifi uses it as the base for finding the
     * adjacent floor.
     */
    private int currentLevel;

    /**
     * Steps since the last STANDARD_UPDATE. It starts at the threshold, so the state is not
     * treated as recently confirmed before any scan has matched.
     */
    private int stepsSinceConfirm = config.stepsToUnconfirmed;
    private SlDeviceState state = SlDeviceState.NO_LOCATION_AVAILABLE;

    private ParticleFilter particles;
    private LocalizationUpdater wifiResampler;
    private WeightUpdaterSelector stepResampler;
    private SearchStrategySelector motionModel;
    
    private final StepDetector stepDetector;
    private final HeadingEstimator headingFilter;
    private double heading;
    
    private PressureTrendFilter pressureFilter;
    /**
     * Set only through setFloorLock. A nonzero value makes the next scan try a floor-change
     * update: it is passed with currentLevel to getAdjacentFloor, and it is reset to 0 once that
     * handling finishes.
     */
    private int floorLock;
    /**
     * Beacon id mapped to the RSSI from the previous scan only. The map is replaced on every scan,
     * so a beacon missing from one scan has no baseline in the next.
     */
    private Map lastSeen;

    /** Whether this filter is running */
    private boolean running = false;
    
    private final WifiMapLocator locator;
    private final NetworkMap map;
    
    /**
     * Particles start spread over the locator's entries when the locator is available, and are
     * created without entries otherwise. The step detector and heading estimator are wired to call
     * back into this instance.
     */
    public NavigationFilter(final NetworkMap networkMap, final WifiMapLocator locator) {
        this.map = networkMap;
        this.locator = locator;
        final SLCoordinate2D geomagneticPos = networkMap.networkLocation;
        
        if (locator.available) {
            this.particles = new ParticleFilter(200, locator.allEntries());
        } else {
            this.particles = new ParticleFilter(200);
        }
        
        this.wifiResampler = new LocalizationUpdater(locator);
        this.stepResampler = new WeightUpdaterSelector(networkMap);
        this.motionModel = new SearchStrategySelector(networkMap);
        new Motion(0.0, 0.0);
        
        this.stepDetector = new StepDetector();
        this.stepDetector.stepListener = this;
        
        this.headingFilter = new HeadingEstimator();
        // Magnetic declination is set once, for the map's network location, and is not updated as
        // the user moves.
        this.headingFilter.updateDeclination(geomagneticPos);
        this.headingFilter.listener = this;
        this.heading = 0.0;
        
        this.pressureFilter = new PressureTrendFilter(this);
        this.floorLock = 0;
        this.lastSeen = new HashMap();
        
    }

    /**
     * confidence must be 1 to 3 because it indexes levelOrdinals at confidence - 1; any other
     * value throws ArrayIndexOutOfBoundsException. Example: WALKING with confidence 2 reads
     * levelOrdinals[1] = 2 and returns 5. An activity that matches none of the four types returns
     * 1.
     */
    public static int activityCode(final ActivityType activity, final int confidence) {
        int result = 2;
        if (activity.equals(ActivityType.STANDING)) {
            switch (LookupTables.levelOrdinals[confidence - 1]) {
            case 1:
               result = 2;
               break;
            case 2:
                result = 6;
                break;
            case 3:
                result = 7;
                break;
            }
            
        } else if (activity.equals(ActivityType.WALKING)) {
            switch (LookupTables.levelOrdinals[confidence - 1]) {
            case 1:
                result = 3;
                break;
            case 2:
                result = 5;
                break;
            case 3:
                result = 7;
                break;
            default:
                result = 3;
            }
            
        } else if (activity.equals(ActivityType.RUNNING)) {
            switch (LookupTables.levelOrdinals[confidence - 1]) {
            case 1:
                result = 4;
                break;
            case 2:
                result = 5;
                break;
            case 3:
                result = 5;
                break;
            default:
                result = 3;
            }
            
        } else if (activity.equals(ActivityType.UNKNOWN)) {
            switch (LookupTables.levelOrdinals[confidence - 1]) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 6;
                break;
            case 3:
                result = 7;
                break;
            default:
                result = 1;
            }
            
        } else {
            result = 1;
      
        }
        return result;
    }
    
    /**
     * The estimate is computed and currentLevel updated even when no listener is set, so the floor
     * used by later scan updates stays current.
     */
    private void notifyListener(MovementType movement) {
        EstimatedMapPosition pos = this.estimatePosition();
        SlLocation loc = this.map.toLocation(pos);
        currentLevel = loc.floor;
        if (this.listener != null) {
            listener.onPositionChanged(loc, pos.posStdDev, this.state, movement);
            listener.onLevelChanged(this.computeLevel());
        }
    }
      
    /**
     * Each particle gets a Gaussian offset along the given link. Any particle pushed past a link
     * end is carried onto randomly chosen adjacent links until it lies inside a link. Heading
     * plays no part in this choice, unlike in the particle movers.
     */
    private void scatterParticles(NetworkPosition out, final double stdDev) {
        for(int i = 0; i < this.particles.particles.size(); i++) {
            NetworkPosition pos = new NetworkPosition(out.linkId, out.distance + RandomUtils.gaussian(stdDev));
            int nodeId;
            while (true) {
                nodeId = this.map.getNodeAtEnd(pos);
                if (nodeId < 0) {
                    break;
                }
                
                List links = this.map.getLinksOfNode(nodeId);
                RoadLink link = (RoadLink) links.get(RandomUtils.nextInt(links.size()));
                pos = this.map.moveToLink(pos, link.linkId);
            }
            
            this.particles.setParticle(i, pos);
        }

        // After a manual reset the position is UNCONFIRMED until a scan yields STANDARD_UPDATE.
        this.state = SlDeviceState.UNCONFIRMED;
        this.notifyListener(MovementType.MANUAL);
    }
    
    /**
     * A reading is rejected if its RSSI exceeds the absolute maximum, or if it moved from the
     * previous scan's value by more than the positive or negative jump limits. Example: a previous
     * reading of -80 and a new reading of -60 give a difference of +20, which is compared with
     * outlierRejectionMaxPosDiffThreshold.
     */
    private void updateWithWifi(List measurements) {
        List outliers = new ArrayList();
        Map newLastSeen = new HashMap();
        Iterator measurementI = measurements.iterator();
        
        while (measurementI.hasNext()) {
            Measurement m = (Measurement) measurementI.next();
            Double last = (Double) this.lastSeen.get(m.getBeaconId());
            if (m.getRssi() > config.outlierRejectionMaxThreshold) {
                outliers.add(m);
            } else if ((last != null) && (m.getRssi() - last > config.outlierRejectionMaxPosDiffThreshold)) {
                outliers.add(m);
            } else if ((last != null) && (m.getRssi() - last < config.outlierRejectionMaxNegDiffThreshold)) {
                outliers.add(m);
            }
            
            // Rejected readings are still stored as the baseline, so a lasting jump is accepted on
            // the next scan.
            newLastSeen.put(m.getBeaconId(), m.getRssi());
        }
        
        // The outliers are dropped from a copy: other listeners share the caller's list.
        measurements = new ArrayList(measurements);
        measurements.removeAll(outliers);
        this.lastSeen = newLastSeen;

        RadioEnableState radiosEnabled = config.radioEnableState;
        if (radiosEnabled.isBluetoothOn() || radiosEnabled.isWifiOn()) {
            if (!measurements.isEmpty()) {
                // The time of the whole scan is taken from its first measurement that survived
                // outlier rejection.
                Measurement epochM = (Measurement) measurements.get(0);
                long currentNanos = epochM.getTimeInNanos();
                // On the first scan lastTs is set to the current time, so dt is 0 and diffuse
                // returns without moving any particles.
                if (this.lastTs <= 0.0) {
                    this.lastTs = (double) currentNanos / 1E9;
                }

                double currentTs = (double) currentNanos / 1E9;
                double oldEpochTs = this.lastTs;
                this.lastTs = currentTs;
                double dt = currentTs - oldEpochTs;
                SearchStrategySelector motionModel = this.motionModel;
                ParticleFilter particles = this.particles;
                motionModel.ensureStrategy();
                // The diffusion scale grows with the gap between scans. Example: scans 2 s apart
                // give dx = 6.0.
                motionModel.strategy.diffuse(particles, 3.0 * dt);
                ResampleResult result;
                if (config.usePressure) {
                    // This branch handles a pending floor change: pressure tracking has started,
                    // the map has more than one floor, and floorLock is nonzero.
                    if(config.usePressure && this.pressureFilter.started && this.floorLock != 0 && this.map.hasMultipleFloors()) {
                        int nextFloor = this.map.getAdjacentFloor(this.currentLevel, this.floorLock);
                        // A lock larger than 3 in magnitude skips the adjacent-floor attempt and
                        // runs a plain update. The lock is cleared only if that update caused a
                        // global re-initialisation.
                        if(Math.abs(this.floorLock) > 3) {
                            result = this.wifiResampler.update(this.particles, measurements, true, false, dt);
                            if(result.equals(ResampleResult.GLOBAL_REINIT)) {
                                this.floorLock = 0;
                            }
                        } else if(this.map.hasFloor(nextFloor)) {
                            LocalizationUpdater updater = this.wifiResampler;
                            ParticleFilter filter = this.particles;
                            List used = updater.wifi.filterKnownSignals(measurements);
                            // updater.usable is set from the known-signal check before any reinit
                            // attempt, whatever the outcome.
                            updater.usable = updater.hasSufficientSignals(used);
                            if (updater.hasSufficientSignals(used) && !used.isEmpty()) {
                                // Re-initialise on the next floor when a floor change is detected
                                if (updater.reinitFrom(filter, used, updater.wifi.entriesForFloor(nextFloor),
                                        updater.settings.wifiReinitFloorThresh)) {
                                    updater.healthState.reset();
                                    result = ResampleResult.FLOOR_CHANGE_DETECTION_REINIT;
                                } else {
                                    result = updater.update(filter, measurements, true, true, dt);
                                }
                            } else {
                                result = ResampleResult.NO_USED_WIFI;
                            }
                            // The lock is cleared only after a floor re-initialisation or a
                            // standard update. Any other result keeps it for the next scan.
                            if(result.equals(ResampleResult.FLOOR_CHANGE_DETECTION_REINIT)) {
                                this.floorLock = 0;
                            } else if(result.equals(ResampleResult.STANDARD_UPDATE)) {
                                this.floorLock = 0;
                            }
                        } else {
                            result = this.wifiResampler.update(this.particles, measurements, true, false, dt);
                            this.floorLock = 0;
                        }
                    } else if(config.usePressure && this.pressureFilter.started && this.map.hasMultipleFloors()) {
                        // While the pressure filter reports an up or down change in progress, the
                        // update is called with moving set to false.
                        boolean moving = !this.pressureFilter.phase.equals(ChangePhase.DOWN_CHANGE_IN_PROGRESS) && 
                            !this.pressureFilter.phase.equals(ChangePhase.UP_CHANGE_IN_PROGRESS);
                        result = this.wifiResampler.update(this.particles, measurements, moving, true, dt);
                    } else {
                        result = this.wifiResampler.update(this.particles, measurements, true, this.pressureFilter.started, dt);
                    }
                } else {
                    result = this.wifiResampler.update(this.particles, measurements, true, false, dt);
                }

                // STANDARD_UPDATE confirms the position and restarts the step count. NO_USED_WIFI
                // reports that no location is available, and every other result leaves the
                // position unconfirmed.
                switch (result) {
                case STANDARD_UPDATE:
                    this.stepsSinceConfirm = 0;
                    this.state = SlDeviceState.CONFIRMED;
                    break;
                case NO_USED_WIFI:
                    this.state = SlDeviceState.NO_LOCATION_AVAILABLE;
                    break;
                default:
                    this.state = SlDeviceState.UNCONFIRMED;
                }

                this.notifyListener(MovementType.WIFI);
            }
        }
        
    }
    
    /**
     * Each particle is converted to map coordinates, and its weight, divided by the total weight,
     * is added to the mean x and y and to its floor's total. The spread is the square root of the
     * weighted mean squared distance from that mean. The reported floor is the one with the
     * largest total weight.
     */
    private EstimatedMapPosition estimatePosition() {
        NetworkMap map = this.map;
        ArrayList points = this.particles.particles;
        double[] weights = this.particles.weights;
        int length = weights.length;
        double xAccum = 0.0;
        double yAccum = 0.0;
        double[] xs = new double[length];
        double[] ys = new double[length];
        ArrayList floors = new ArrayList();
        ArrayList floorWeights = new ArrayList();
        double wsum = MathUtils.sum(weights);
        // A zero or negative weight total is replaced by 1e-6, which avoids a division by zero;
        // the mean then comes out near zero instead of NaN.
        if(wsum <= 0.0) {
            wsum = 1.0E-6;
        }

        for(int particleIndex = 0; particleIndex < length; ++particleIndex) {
            NetworkPosition particle = (NetworkPosition)points.get(particleIndex);
            FloorPoint floorPoint = map.getPosition(particle);
            RoadLink link = (RoadLink)map.links.get(particle.linkId);
            MapPosition position = new MapPosition(floorPoint, link.heading);
            xAccum += weights[particleIndex] / wsum * position.getX();
            yAccum += weights[particleIndex] / wsum * position.getY();
            // floors and floorWeights are parallel lists: entry k of floorWeights is the summed
            // normalised weight of floors entry k.
            if(floors.contains(position.floor)) {
                int floorIndex = floors.indexOf(position.floor);
                floorWeights.set(floorIndex, Double.valueOf(((Double)floorWeights.get(floorIndex)).doubleValue() 
                        + weights[particleIndex] / wsum));
            } else {
                floors.add(position.floor);
                floorWeights.add(Double.valueOf(Double.valueOf(weights[particleIndex]).doubleValue() / wsum));
            }

            xs[particleIndex] = position.getX();
            ys[particleIndex] = position.getY();
        }

        double variance = 0.0;
        int j = 0;

        while(j < length) {
            double dx = xs[j] - xAccum;
            double dy = ys[j] - yAccum;
            variance += weights[j] / wsum * (dx * dx + dy * dy);
            ++j;
        }

        double stdDev = Math.sqrt(variance);
        int floorCount = floors.size();
        Double maxWeight = Double.valueOf(0.0D);
        int bestFloorIndex = 0;
        int i = 0;

        // Pick the floor with the highest weight, skipping the -100 marker
        while(i < floorCount) {
            Double p = (Double)floorWeights.get(i);
            Integer f = (Integer)floors.get(i);
            // A strict greater-than keeps the first floor on a tie. If no floor qualifies, index 0
            // is used.
            if(p.doubleValue() > maxWeight.doubleValue() && !f.equals(Integer.valueOf(-100))) {
                maxWeight = p;
                bestFloorIndex = i;
            }

            ++i;
        }

        Integer floor = (Integer)floors.get(bestFloorIndex);
        EstimatedMapPosition estimate = new EstimatedMapPosition(new MapPosition(new FloorPoint(xAccum, yAccum, floor), 0), stdDev);
        NetworkMap networkMap = this.map;
        double heading = this.heading;
        // The heading is converted to degrees relative to the map orientation. Example: an
        // orientation of π/2 and a heading of 0 give 90.
        double headingDegrees = (networkMap.networkOrientation - heading) * 180.0D / 3.141592653589793D;
        return new EstimatedMapPosition(estimate.getX(), estimate.getY(), estimate.floor, headingDegrees, estimate.posStdDev);
      
    }
    
    /**
     * The level code combines the walking model's activity with the pressure filter's confidence
     * through activityCode.
     */
    private int computeLevel() {
        ActivityType activity = this.stepDetector.walkingModel.getState();
        int confidence = this.pressureFilter.confidenceLevel;
        return activityCode(activity, confidence);
    }
    
    @Override
    public final void clearListener() {
        this.listener = null;
    }

    @Override
    public final void setHeading(double heading, int accuracy) {
        // The stored heading is used by the next step's Motion and by the next position estimate.
        this.heading = heading;
        if(this.listener != null) {
            this.listener.onHeadingChanged(heading, accuracy);
        }

    }

    @Override
    public final void setFloorLock(int floors) {
        this.floorLock = floors;
    }

    @Override
    public final void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * LocationException from the map lookup reaches the caller here, whereas start catches it.
     */
    @Override
    public final void resetPosition(SlLocation location, double stdDev) throws LocationException {
        FloorPoint newPos = this.map.toMapPosition(location);
        NetworkPosition out = this.map.findNearestLink(newPos);
        this.scatterParticles(out, stdDev);
    }

    @Override
    public final void onWifiScanResults(ArrayList measurements) {
        if (config.radioEnableState.isWifiOn()) {
            updateWithWifi(measurements);
        }
    }
    
    @Override
    public final void onBluetoothScan(List measurements) {
        if (config.radioEnableState.isBluetoothOn()) {
            updateWithWifi(measurements);
        }
    }
    
    /**
     * With an initial location configured, particles are scattered with a spread of half the link
     * width, but no less than minInitPositionStdDev. Example: a width of 4 gives 2.0, which
     * becomes 3.0 if the minimum is 3.0. A lookup failure is printed and start continues with the
     * current particles. Scan callbacks are registered only when the locator is available.
     */
    @Override
    public final void start() {
        if (config.initLocation != null) {
            SlLocation loc;
            try {
                loc = config.initLocation;
                FloorPoint p = this.map.toMapPosition(loc);
                NetworkPosition out = this.map.findNearestLink(p);
                RoadLink link = this.map.getLink(out.linkId);
                double stdDev = Math.max(config.minInitPositionStdDev, link.width / 2.0D);
                this.scatterParticles(out, stdDev);
            } catch (LocationException e) {
                e.printStackTrace();
            }
        }
        
        ListenerHub.addListener(this.headingFilter);
        this.stepDetector.register();
        ListenerHub.addListener(this.pressureFilter);
        if (this.locator.available) {
            ScanCallbackRegistry.addCallback(this);
            ListenerRegistry.register(this);
        }
        this.running = true;
    }

    @Override
    public final void stop() {
        // The scan callbacks are removed whether or not start registered them.
        this.running = false;
        this.stepDetector.unregister();
        ListenerHub.removeListener(this.headingFilter);
        ListenerHub.removeListener(this.pressureFilter);
        ScanCallbackRegistry.removeCallback(this);
        ListenerRegistry.unregister(this);
    }

    @Override
    public final void onStep() {
        Motion motion = new Motion(config.stepLength, this.heading);
        // The counter advances on every step, even when step detection is disabled, so the
        // confirmation timeout still counts those steps.
        this.stepsSinceConfirm++;
        if (config.useStepDetect) {
            // Resampling comes before the motion update, so particles are duplicated by their old
            // weights and then moved independently.
            this.particles.resample();
            this.motionModel.update(this.particles, motion);
            if (config.useHeading) {
                HeadingMethod method = config.headingMethod;
                boolean updateEnabled = false;
                updateEnabled = method.equals(HeadingMethod.TIME_AND_MEASUREMENT_UPDATE) 
                        || method.equals(HeadingMethod.MEASUREMENT_UPDATE_ONLY);
                if (updateEnabled) {
                    this.stepResampler.ensureUpdater();
                    this.stepResampler.updater.update(this.particles, motion);
                }
            }

            // A confirmed position falls back to UNCONFIRMED once config.stepsToUnconfirmed steps
            // pass without a standard scan update.
            if (this.stepsSinceConfirm >= config.stepsToUnconfirmed && 
                    this.state.equals(SlDeviceState.CONFIRMED)) {
                this.state = SlDeviceState.UNCONFIRMED;
            }

            this.notifyListener(MovementType.STEP);
        }

    }
    
    /**
     * Finds the link holding the most particles, counting the particles themselves rather than
     * their weights, and returns the map orientation minus that link's heading, in radians.
     */
    @Override
    public final double getTrackerHeading() {
        ParticleFilter particles = this.particles;
        
        ArrayList linkIds = new ArrayList();
        ArrayList linkCounts = new ArrayList();
        int particleCount = particles.particles.size();
        for(int i = 0; i < particleCount; ++i) {
            Integer currentLink = (Integer)((NetworkPosition)particles.particles.get(i)).linkId;
            int index = linkIds.indexOf(currentLink);
            if(index != -1) {
                linkCounts.set(index, Integer.valueOf(((Integer)linkCounts.get(index)).intValue() + 1));
            } else {
                linkIds.add(currentLink);
                linkCounts.add(Integer.valueOf(1));
            }
        }

        int bestIndex = -1;
        Integer highestCount = -1;
        int count = linkCounts.size();
        
        for (int i = 0; i < count; i++) {
            Integer currentCount = (Integer) linkCounts.get(i);
            // A strict comparison keeps the first link found on a tie.
            if (currentCount.compareTo(highestCount) > 0) {
                highestCount = currentCount;
                bestIndex = i;
                
            }
        }
        
        int highestLinkId = ((Integer) linkIds.get(bestIndex)).intValue();
        NetworkMap map = this.map;
        double heading = ((RoadLink) map.links.get(Integer.valueOf(highestLinkId))).heading;
        return map.networkOrientation - heading;
    }

    @Override
    public final NetworkMap getMap() {
        return this.map;
    }
    
    @Override
    public final SlLocation getLocation() {
        return this.map.toLocation(this.estimatePosition());
    }

    @Override
    public final void notifyLevelChanged() {
        if (this.listener != null) {
            this.listener.onLevelChanged(this.computeLevel());
        }

    }

    @Override
    public final void notifyLevelUpdated() {
        if (this.listener != null) {
            this.listener.onLevelChanged(this.computeLevel());
        }

    }
    
    @Override
    public final double getAccuracy() {
        return this.estimatePosition().posStdDev;
    }
    
    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public String toString() {
        String out = "NavFilter information:\n" + this.particles.toString();
        out = out + this.map.toString();
        out = out + this.locator.toString();
        return out;
    }
    
}
