package unnamed;

import com.dorvofen.location.SlLocation;
import com.dorvofen.location.JsonReader;
import com.dorvofen.location.JsonToken;

import java.io.IOException;

/**
 * Holds positioning configurations.
 * 
 */ 
public final class PositioningConfig {

    /**
     * Min WiFi likelihood.
     */
    double minWifiLikelihood;

    /**
     * Min WiFi expected level.
     */
    double minWifiExpectedLevel;

    /**
     * Measurement variance in case of WiFi observations.
     */
    double wifiMeasurementVariance;

    /**
     * Measurement variance in case of Bluetooth observations.
     */
    double bluetoothMeasurementVariance;

    /**
     * Min number of WiFi.
     */
    int minNrWifi;

    /**
     * True if map based floor transitions should be allowed by network.
     */
    boolean allowNetworkMapBasedFloorTransitions;

    /**
     * Min limit of stdDev of position.
     */
    public double stdDevMin;

    /**
     * Max limit of stdDev of position.
     */
    public double stdDevMax;

    /**
     * Steps for getting particles unconfirmed.
     */
    int stepsToUnconfirmed;

    /**
     * Wifi level offset.
     */
    int wifiLevelOffset;

    /**
     * Min number of radio signals to be eligible for reinit.
     */
    int minNrRadioForReinit;

    /**
     * Counter threshold for triggering a WiFi reinit.
     */
    int wifiReinitCounterThreshold;

    /**
     * Time threshold for triggering a WiFi reinit.
     */
    double wifiReinitTimeThreshold;

    /**
     * Extra counter threshold for triggering a WiFi reinit if pressure is
     * used.
     */
    int wifiReinitCounterThresholdExtraIfPressure;

    /**
     * Extra time threshold for triggering a WiFi reinit if pressure is used.
     */
    double wifiReinitTimeThresholdExtraIfPressure;

    /**
     * True to always do global reinit.
     */
    boolean alwaysDoGlobalReinit;

    /**
     * True to use quick reinit.
     */
    boolean useQuickReinit;

    /**
     * True to use local reinit.
     */
    boolean localReinitEnabled;

    /**
     * True to use floor reinit.
     */
    boolean floorReinitEnabled;

    /**
     * True to use global reinit.
     */
    boolean globalReinitEnabled;

    /**
     * True to use pressure.
     */
    boolean usePressure;

    /**
     * The initialization method to be used.
     */
    InitAlgorithm initAlgorithmMode;

    /**
     * Outlier rejection threshold for observation likelihood.
     */
    double outlierRejectionMaxThreshold;

    /**
     * Outlier rejection threshold for positive likelihood differences.
     */
    double outlierRejectionMaxPosDiffThreshold;

    /**
     * Outlier rejection threshold for negative likelihood differences.
     */
    double outlierRejectionMaxNegDiffThreshold;

    /**
     * The initial location (latitude, longitude and floor nr).
     */
    SlLocation initLocation;

    /**
     * True to use WiFi.
     */
    public boolean enableWifi;

    /**
     * The minimum node distance threshold.
     */
    double minNodeDistThreshold;

    /**
     * The step length setting.
     */
    public double stepLength;

    /**
     * The step threshold setting.
     */
    double stepThreshold;

    /**
     * The minimum time difference for a heading report.
     */
    double minTimeDiffForHeadingReport;

    /**
     * The minimum heading difference for a heading report.
     */
    double minHeadingDiffForHeadingReport;

    /**
     * The min step interval setting in seconds.
     */
    double minStepIntervalInSec;  
    
    /**
     * True to use information from Gyro.
     */
    public boolean useGyro;

    /**
     * True to use the own heading update/heading value.
     */
    public boolean useSLHeading;

    /**
     * The thresh factor.
     */
    double thresholdFactor;

    /**
     * The max buffer time.
     */
    double maxBufferTime;

    /**
     * Relative WiFi dead value.
     */
    private double relWifiDead;

    /**
     * Relative WiFi variance.
     */
    private double relWifiVariance;

    /**
     * Lower bound for WiFi used in case of relative WiFi.
     */
    private double wifiLowerBound;

    /**
     * Standard deviation for position for sub-path.
     */
    private double initPositionStdDevForSubpath;

    /**
     * True to use partial WiFi scan.
     */
    private boolean usePartialWifi;


    /**
     * True to use reduced WiFi reinit frequency.
     */
    private boolean useReducedWifiReinit;


    /**
     * Signals if Bluetooth measurements should be used at all.
     */
    public boolean enableBluetooth;


    /**
     * the step updater method mode.
     */
    WeightUpdateMode stepUpdaterMethod;

    /**
     * The step simulator method mode.
     */
    SimulationMode stepSimulatorMethod;

    /**
     * the enable state of the radios.
     */
    public RadioEnableState radioEnableState;

    /**
     * The interval between Bluetooth scans.
     */
    public int bluetoothScanInterval;

    /**
     * True to use heading updates.
     */

    boolean useHeading;

    /**
     * Method for how to handle heading update.
     */
    HeadingMethod headingMethod;

    /**
     * True to use StepDetect.
     */
    boolean useStepDetect;

    /**
     * True to use Relative WiFi.
     */
    boolean useRelativeWifi;

    /**
     * True to log app.
     */
    public boolean logApp;
    
    /**
     * True if WiFi was received by the WiFi scan receiver previously.
     */
    boolean wifiReceived;
    
    /**
     * True to log to database.
     */
    
    public boolean logToDB;    

    /**
     * True to disable the configured networks while scanning, so that Wi-Fi scans are not held up
     * by connection attempts.
     */
    public boolean extendedScanning;
    
    /**
     * Server URL: the system property positioning.serverUrl, by default the server program of
     * stubs/ on this machine.
     */
    String serverUrl;
    
    /**
     * The version.
     */
    Version version;  
    
    /**
     * Factor used when calculating the heading variance.
     */
    double headingDiffFactor;

    /**
     * Term used when calculating the heading variance.
     */
    double headingDiffTerm;

    /**
     * The resampling interval.
     */
    int resInterval;

    /**
     * The standard deviation of the step length factor.
     */
    double stepLengthStdDev;

    /**
     * The standard deviation of the heading.
     */
    double headingStdDev;

    /**
     * The minimum position standard deviation for position init.
     */
    double minInitPositionStdDev;

    /**
     * Minimum effective number threshold, between 0 and 1.
     */
    double minEffectiveNumber;

    /**
     * Factor converting the standard deviation of the position to an
     * uncertainty radius.
     */
    public double stdToUncertaintyRadiusFactor;

    /**
     * WiFi reinit threshold.
     */
    double wifiReinitThresh;

    /**
     * WiFi floor reinit threshold.
     */
    double wifiReinitFloorThresh;

    /**
     * WiFi global reinit threshold.
     */
    double wifiReinitGlobalThresh;

    /**
     * The singleton instance.
     */
    private static PositioningConfig instance = null;

    /**
     * Private, so all callers share the one instance from getInstance; every field is given its
     * default before the instance is published.
     */
    private PositioningConfig() {
        resetDefaults();
    }

    /**
     * @return instance of this
     */
    public synchronized static PositioningConfig getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still build only one
        // instance.
        if (null == instance) {
            instance = new PositioningConfig();
        }
        return instance;
    }

    /**
     * Resets config to default values.
     */
    public final void resetDefaults() {
        // Overwrites every field, including values loaded by readSetting, so it must run before
        // settings are read rather than after.
        enableWifi = true;
        enableBluetooth = true;
        stepUpdaterMethod = WeightUpdateMode.HEADING_DEPENDENT_UPDATE;
        stepSimulatorMethod = SimulationMode.HEADING_AND_JUMP_DEPENDENT_SIM;

        // A new RadioEnableState object replaces the previous one. Code still holding the old
        // object no longer sees the config's radio state.
        radioEnableState = new RadioEnableState(BluetoothEnableState.ON,
                Wifi2p4EnableState.ON, Wifi5EnableState.ON);

        this.bluetoothScanInterval = 1300;

        useHeading = true;
        headingMethod = HeadingMethod.TIME_AND_MEASUREMENT_UPDATE;
        useStepDetect = true;

        // Relative WiFi is default.
        useRelativeWifi = true;
        // relWifiDead, relWifiVariance and wifiLowerBound have no readSetting key. They keep these
        // values and are only reported by toString.
        relWifiDead = 5.0;
        relWifiVariance = 125.0;
        wifiLowerBound = -130.0;

        logApp = false;
        wifiReceived = false;
        logToDB = true;
        serverUrl = System.getProperty("positioning.serverUrl", "http://127.0.0.1:8765/positioning");
        // serverUrl, version, headingDiffFactor, headingDiffTerm, minNrWifi, initAlgorithmMode,
        // the outlier thresholds and the heading report, gyro and buffer settings below are not
        // covered by readSetting. They stay at these defaults.
        version = new Version("2.1.3");

        headingDiffFactor = 1.0;
        headingDiffTerm = 0.2;

        resInterval = 5;

        stepLengthStdDev = 0.7;
        headingStdDev = 0.5;

        initPositionStdDevForSubpath = 0.1;

        minInitPositionStdDev = 1.0;

        // minEffectiveNumber must stay within [0, 1]; readSetting ignores values outside that
        // range.
        minEffectiveNumber = 0.9;

        stdToUncertaintyRadiusFactor = 1.5;
        wifiReinitThresh = -1.55;
        // The floor and global thresholds start equal, but readSetting sets each one through its
        // own key.
        wifiReinitFloorThresh = -1.6275000000000002;
        wifiReinitGlobalThresh = -1.6275000000000002;

        this.minWifiLikelihood = 0.0;

        this.minWifiExpectedLevel = -100.0;

        this.wifiMeasurementVariance = 125.0;

        this.bluetoothMeasurementVariance = 80;

        this.minNrWifi = 2;

        this.usePartialWifi = false;

        this.useReducedWifiReinit = false;

        // Min limit of stdDev of position.
        this.stdDevMin = 1.5;

        // Max limit of stdDev of position.
        this.stdDevMax = 10.0;

        // Steps for getting particles unconfirmed.
        this.stepsToUnconfirmed = 20;

        this.wifiLevelOffset = 0;

        // Min number of radio signals to be eligible for reinit.
        this.minNrRadioForReinit = 3;

        this.wifiReinitCounterThreshold = 2;

        this.wifiReinitTimeThreshold = 8.0;

        this.wifiReinitCounterThresholdExtraIfPressure = 5;

        this.wifiReinitTimeThresholdExtraIfPressure = 12.0;

        // True to always do global reinit.
        this.alwaysDoGlobalReinit = false;

        // True to use quick reinit.
        this.useQuickReinit = true;

        // True to use local reinit.
        this.localReinitEnabled = true;

        // True to use floor reinit.
        this.floorReinitEnabled = true;

        // True to use global reinit.
        this.globalReinitEnabled = true;

        // True to use pressure.
        this.usePressure = false;

        // Derived from usePressure once, here, so it must stay after the usePressure assignment. A
        // later "usePressure" setting does not update it; only its own key does.
        this.allowNetworkMapBasedFloorTransitions = !usePressure;

        // Initialization algorithm mode used for initialization.
        this.initAlgorithmMode = InitAlgorithm.DR_WIFI;

        this.outlierRejectionMaxThreshold = -10.0;

        this.outlierRejectionMaxPosDiffThreshold = 30.0;

        this.outlierRejectionMaxNegDiffThreshold = -30.0;

        // Null means no initial location; toString prints "null" for it.
        this.initLocation = null;

        this.minNodeDistThreshold = 1.0;

        // MotionStateTracker multiplies stepLength by speed when it notifies its listeners.
        this.stepLength = 0.70;

        this.stepThreshold = 0.12;
        
        this.minTimeDiffForHeadingReport = 0.1;

        this.minHeadingDiffForHeadingReport = 0.05;

        this.minStepIntervalInSec = 0.32;

        this.useGyro = true;

        this.useSLHeading = true;
        
        this.thresholdFactor = 2.5;
        
        this.maxBufferTime = 1.0;
    }

    /**
     * Reads the value of a named setting from the reader.
     * 
     * @param reader
     *            The reader.
     * 
     * @param name
     *            The name.
     * @return <code>true</code> If a setting was handled; <code>false</code>
     *         otherwise.
     * @throws IOException
     *             If there is an input/output-related exception when parsing
     *             the setting values.
     */ 
    public final boolean readSetting(JsonReader reader, String name)
            throws IOException {
        // Each branch consumes exactly the value for its key. A false return leaves the value
        // unread, so the caller must skip it.
        if ("enableWifi".equals(name)) {
            this.enableWifi = reader.nextBoolean();

        } else if ("enableBluetooth".equals(name)) {
            this.enableBluetooth = reader.nextBoolean();

        } else if ("stepUpdaterMethod".equals(name)) {
            String strStepUpdaterMethod = reader.nextString();
            // An unrecognized method string leaves the current updater unchanged.
            this.tryParseStepUpdater(strStepUpdaterMethod);

        } else if ("stepSimulatorMethod".equals(name)) {
            String strStepSimulatorMethod = reader.nextString();
            this.tryParseStepSimulator(strStepSimulatorMethod);

        } else if ("radioEnableState".equals(name)) {
            // Edits the existing RadioEnableState in place, so every holder of that object sees
            // the new states.
            RadioEnableState r = this.radioEnableState;
            // Walks the object's properties until END_OBJECT. Each turn reads a name, advances to
            // its value token, then reads the value.
            while (reader.nextToken() != JsonToken.END_OBJECT) {
                String p = reader.nextName();
                reader.nextToken();
                if ("bluetoothEnableState".equals(p)) {
                    String bluetoothEnableState = reader.nextString();
                    try {
                        // If fromString fails, this radio's state is left as it was; the remaining
                        // radios in the object are still read.
                        r.bluetoothState = BluetoothEnableState
                                .fromString(bluetoothEnableState);
                    } catch (Exception e) {
                        // Invalid values keep the current state.
                    }
                } else if ("wifi2p4GHzEnableState".equals(p)) {
                    String wifi2p4EnableState = reader.nextString();
                    try {
                        r.wifi2p4State = Wifi2p4EnableState
                                .fromString(wifi2p4EnableState);
                    } catch (Exception e) {
                        // Invalid values keep the current state.
                    }
                } else if (("wifi5GHzEnableState").equals(p)) {
                    String wifi5EnableState = reader.nextString();
                    try {
                        r.wifi5State = Wifi5EnableState.fromString(wifi5EnableState);
                    } catch (Exception e) {
                        // Invalid values keep the current state.
                    }
                }
            }
        } else if ("bluetoothScanInterval".equals(name)) {
            this.bluetoothScanInterval = reader.nextInt();

        } else if ("useHeading".equals(name)) {
            this.useHeading = reader.nextBoolean();

        } else if ("headingMethod".equals(name)) {
            String text = reader.nextString();
            this.setHeadingMethod(text);

        } else if ("useStepDetect".equals(name)) {
            this.useStepDetect = reader.nextBoolean();

        } else if ("useRelativeWifi".equals(name)) {
            this.useRelativeWifi = reader.nextBoolean();

        } else if ("resampleInterval".equals(name)) {
            // Zero and negative intervals are ignored, and the previous interval is kept.
            int interval = reader.nextInt();
            // Sanity check.
            if (interval > 0) {
                this.resInterval = interval;
            }
        } else if ("stepLengthStdDev".equals(name)) {
            // Negative deviations are ignored, while zero is accepted; the same rule applies to
            // the other standard deviations below.
            double stdDev = reader.nextDouble();
            // Sanity check.
            if (stdDev >= 0) {
                this.stepLengthStdDev = stdDev;
            }
        } else if ("headingStdDev".equals(name)) {
            double stdDev = reader.nextDouble();
            // Sanity check.
            if (stdDev >= 0) {
                this.headingStdDev = stdDev;
            }
        } else if ("minInitPositionStdDev".equals(name)) {
            double stdDev = reader.nextDouble();
            // Sanity check.
            if (stdDev >= 0) {
                this.minInitPositionStdDev = stdDev;
            }
        } else if ("minEffectiveNumber".equals(name)) {
            // Values outside [0, 1] are ignored, and the previous value is kept.
            double eff = reader.nextDouble();
            // Sanity check.
            if (0.0 <= eff && eff <= 1.0) {
                this.minEffectiveNumber = eff;
            }
        } else if ("stdToUncertaintyRadiusFactor".equals(name)) {
            double factor = reader.nextDouble();
            // Sanity check.
            if (factor >= 0) {
                // Negative factors are ignored, while zero is accepted.
                this.stdToUncertaintyRadiusFactor = factor;
            }

        } else if ("wifiReinitThresh".equals(name)) {
            this.wifiReinitThresh = reader.nextDouble();

        } else if ("wifiReinitFloorThresh".equals(name)) {
            this.wifiReinitFloorThresh = reader.nextDouble();

        } else if ("wifiReinitGlobalThresh".equals(name)) {
            this.wifiReinitGlobalThresh = reader.nextDouble();

        } else if ("minWifiLikelihood".equals(name)) {
            double likelihood = reader.nextDouble();
            // Sanity check.
            if (likelihood >= 0) {
                // Negative minimum likelihoods are ignored.
                this.minWifiLikelihood = likelihood;
            }
        } else if ("minWifiExpectedLevel".equals(name)) {
            this.minWifiExpectedLevel = reader.nextDouble();

        } else if ("wifiMeasurementVariance".equals(name)) {
            this.wifiMeasurementVariance = reader.nextNumber();

        } else if ("bluetoothMeasurementVariance".equals(name)) {
            this.bluetoothMeasurementVariance = reader.nextNumber();

        } else if ("allowNetworkMapBasedFloorTransitions".equals(name)) {
            this.allowNetworkMapBasedFloorTransitions = reader.nextBoolean();

        } else if ("usePartialWifi".equals(name)) {
            this.usePartialWifi = reader.nextBoolean();

        } else if ("useReducedWifiReinit".equals(name)) {
            this.useReducedWifiReinit = reader.nextBoolean();

        } else if ("stdDevMin".equals(name)) {
            this.stdDevMin = reader.nextDouble();

        } else if ("stdDevMax".equals(name)) {
            this.stdDevMax = reader.nextDouble();

        } else if ("stepsToUnconfirmed".equals(name)) {
            this.stepsToUnconfirmed = reader.nextInt();

        } else if ("wifiLevelOffset".equals(name)) {
            this.wifiLevelOffset = reader.nextInt();

        } else if ("minNrRadioForReinit".equals(name)) {
            this.minNrRadioForReinit = reader.nextInt();

        } else if ("wifiReinitCounterThreshold".equals(name)) {
            this.wifiReinitCounterThreshold = reader.nextInt();

        } else if ("wifiReinitTimeThreshold".equals(name)) {
            this.wifiReinitTimeThreshold = reader.nextDouble();

        } else if ("wifiReinitCounterThresholdExtraIfPressure".equals(name)) {
            this.wifiReinitCounterThresholdExtraIfPressure = reader.nextInt();

        } else if ("wifiReinitTimeThresholdExtraIfPressure".equals(name)) {
            this.wifiReinitTimeThresholdExtraIfPressure = reader.nextDouble();

        } else if ("alwaysDoGlobalReinit".equals(name)) {
            this.alwaysDoGlobalReinit = reader.nextBoolean();

        } else if ("useQuickReinit".equals(name)) {
            this.useQuickReinit = reader.nextBoolean();

        } else if ("usePressure".equals(name)) {
            // Only usePressure changes here; allowNetworkMapBasedFloorTransitions keeps its
            // earlier value.
            this.usePressure = reader.nextBoolean();

        } else if ("stepThreshold".equals(name)) {
            double threshold = reader.nextDouble();
            // Sanity check.
            if (threshold >= 0) {
                // Negative thresholds are ignored, while zero is accepted.
                this.stepThreshold = threshold;
            }

        } else if ("minStepIntervalInSec".equals(name)) {
            this.minStepIntervalInSec = reader.nextDouble(); 
            
        } else    
        	if ("useGyro".equals(name)) {
            this.useGyro = reader.nextBoolean();

        } else if ("localReinitEnabled".equals(name)) {
            this.localReinitEnabled = reader.nextBoolean();

        } else if ("floorReinitEnabled".equals(name)) {
            this.floorReinitEnabled = reader.nextBoolean();

        } else if ("globalReinitEnabled".equals(name)) {
            this.globalReinitEnabled = reader.nextBoolean();

        } else if ("headingMethod".equals(name)) {
            String headingUpdateMethod = reader.nextString(); 
            this.setHeadingMethod(headingUpdateMethod);

        } else if ("initLocation".equals(name)) { 
            // Any of latitude, longitude or floorNr missing from the object defaults to 0.
            double latitude = 0;
            double longitude = 0;
            int floorNr = 0;
            while (reader.nextToken() != JsonToken.END_OBJECT) {
                String p = reader.nextName();
                reader.nextToken(); 
                if ("latitude".equals(p)) {
                    latitude = reader.nextNumber();
                } else if ("longitude".equals(p)) {
                    longitude = reader.nextNumber();
                } else if ("floorNr".equals(p)) {
                    floorNr = reader.nextInt();
                }
            }
            // Replaces any earlier initLocation entirely instead of merging fields into it.
            this.initLocation = new SlLocation(latitude, longitude,
                    floorNr);
        } else {
            return false;
        }
        // true means only that the key was recognized. It is returned even when a sanity check
        // rejected the value.
        return true;
    }

    /**
     * Parses the heading method string and updates the config setting.
     * @param headingUpdateMethod the heading method string
     * @return <code>true</code> if successful
     */
    private boolean setHeadingMethod(String headingUpdateMethod) { 
        // Matching ignores case. A null string throws NullPointerException, and an unknown one
        // leaves headingMethod unchanged.
        if (headingUpdateMethod.equalsIgnoreCase("TIME_UPDATE_ONLY")) {
            this.headingMethod = HeadingMethod.TIME_UPDATE_ONLY;
        } else if (headingUpdateMethod
                .equalsIgnoreCase("MEASUREMENT_UPDATE_ONLY")) {
            this.headingMethod = HeadingMethod.MEASUREMENT_UPDATE_ONLY;
        } else if (headingUpdateMethod
                .equalsIgnoreCase("TIME_AND_MEASUREMENT_UPDATE")) {
            this.headingMethod = HeadingMethod.TIME_AND_MEASUREMENT_UPDATE;
        } else {
            return false;
        }
        return true;
    }


    /**
     * Try parse step updater method.
     * 
     * @param strStepUpdaterMethod
     *            The step updater method.
     * @return true if it succeeded.
     */
    private boolean tryParseStepUpdater(final String strStepUpdaterMethod) {
        try {
            // Any exception from fromString counts as an invalid name and keeps the previous
            // updater.
            this.stepUpdaterMethod = WeightUpdateMode.fromName(strStepUpdaterMethod);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Try parse step simulation method.
     * 
     * @param strStepSimulatorMethod
     *            The step simulation method.
     * @return true if it succeeded.
     */
    private boolean tryParseStepSimulator(final String strStepSimulatorMethod) {
        try {
            // Any exception from fromString counts as an invalid name and keeps the previous
            // simulator.
            this.stepSimulatorMethod = SimulationMode
                    .fromName(strStepSimulatorMethod);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /**
     * Returns a string that represents the current object.
     * 
     * @return String that represents the current object.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Each setting becomes one "$ASET name = value" line. Every line after the first starts
        // with a newline, and the text ends with one.
        sb.append("$ASET useStepDetect = ").append(this.useStepDetect);
        sb.append("\n$ASET stepUpdaterMethod = ")
                .append(this.stepUpdaterMethod);
        sb.append("\n$ASET stepSimulatorMethod = ").append(
                this.stepSimulatorMethod);
        sb.append("\n$ASET radioEnableState = ")
                .append(this.radioEnableState);
        sb.append("\n$ASET bluetoothScanInterval = ").append(
                this.bluetoothScanInterval);
        sb.append("\n$ASET useHeading = ").append(this.useHeading);
        sb.append("\n$ASET headingMethod = ").append(this.headingMethod);
        sb.append("\n$ASET useRelative = ").append(this.useRelativeWifi);
        sb.append("\n$ASET usePressure = ").append(this.usePressure);
        sb.append("\n$ASET relWifiDead = ").append(this.relWifiDead);
        sb.append("\n$ASET relWifiVariance = ").append(this.relWifiVariance);
        sb.append("\n$ASET allowNetworkMapBasedFloorTransitions = ").append(
                this.allowNetworkMapBasedFloorTransitions);
        sb.append("\n$ASET initAlgorithmMode = ").append(
                this.initAlgorithmMode.toString());
        // Appended as an object, so an absent location prints as "null".
        sb.append("\n$ASET initLocation = ").append(this.initLocation);
        sb.append("\n$ASET wifiLowerBound = ").append(this.wifiLowerBound);

        sb.append("\n$ASET logApp = ").append(this.logApp);
        // Fixed entry with no backing field; it always prints false.
        sb.append("\n$ASET useWifiLock = false");
        sb.append("\n$ASET wifiReceived = ").append(this.wifiReceived);
        sb.append("\n$ASET logToDB = ").append(this.logToDB);
        sb.append("\n$ASET useWifiModeScanOnly = false");
        sb.append("\n$ASET headingDiffFactor = ").append(this.headingDiffFactor);
        sb.append("\n$ASET headingDiffTerm = ").append(this.headingDiffTerm);

        sb.append("\n$ASET minEffectiveNumber = ").append(
                this.minEffectiveNumber);

        sb.append("\n$ASET resInterval = ").append(this.resInterval);
        sb.append("\n$ASET stepLengthStdDev = ").append(this.stepLengthStdDev);
        sb.append("\n$ASET headingStdDev = ").append(this.headingStdDev);
        sb.append("\n$ASET initPositionStdDevForSubpath = ").append(
                this.initPositionStdDevForSubpath);
        sb.append("\n$ASET minInitPositionStdDev = ").append(
                this.minInitPositionStdDev);

        sb.append("\n$ASET minNodeDistThreshold = ").append(
                this.minNodeDistThreshold);

        sb.append("\n$ASET stdToUncertaintyRadiusFactor = ").append(
                this.stdToUncertaintyRadiusFactor);
        // kalmanGain is a constant, not a field; it always prints 3.1.
        sb.append("\n$ASET kalmanGain = ")
                .append(3.1);

        sb.append("\n$ASET wifiReinitThresh = ").append(this.wifiReinitThresh);
        sb.append("\n$ASET wifiReinitFloorThresh = ").append(
                this.wifiReinitFloorThresh);
        sb.append("\n$ASET wifiReinitGlobalThresh = ").append(
                this.wifiReinitGlobalThresh);

        sb.append("\n$ASET wifiMeasurementVariance = ").append(
                this.wifiMeasurementVariance);
        sb.append("\n$ASET bluetoothMeasurementVariance = ").append(
                this.bluetoothMeasurementVariance);

        sb.append("\n$ASET minNrWifi = ").append(this.minNrWifi);
        sb.append("\n$ASET minWifiLikelihood = ").append(
                this.minWifiLikelihood);
        sb.append("\n$ASET usePartialWifi = ").append(this.usePartialWifi);
        sb.append("\n$ASET useReducedWifiReinit = ").append(
                this.useReducedWifiReinit);
        sb.append("\n$ASET stepsToUnconfirmed = ").append(
                this.stepsToUnconfirmed);
        sb.append("\n$ASET wifiLevelOffset = ").append(this.wifiLevelOffset);
        sb.append("\n$ASET minNrRadioForReinit = ").append(
                this.minNrRadioForReinit);
        sb.append("\n$ASET wifiReinitCounterThreshold = ").append(
                this.wifiReinitCounterThreshold);
        sb.append("\n$ASET wifiReinitTimeThreshold = ").append(
                this.wifiReinitTimeThreshold);
        sb.append("\n$ASET wifiReinitCounterThresholdExtraIfPressure = ")
                .append(this.wifiReinitCounterThresholdExtraIfPressure);
        sb.append("\n$ASET wifiReinitTimeThresholdExtraIfPressure = ").append(
                this.wifiReinitTimeThresholdExtraIfPressure);
        sb.append("\n$ASET outlierRejectionMaxThreshold = ").append(
                this.outlierRejectionMaxThreshold);
        sb.append("\n$ASET outlierRejectionMaxPosDiffThreshold = ").append(
                this.outlierRejectionMaxPosDiffThreshold);
        sb.append("\n$ASET outlierRejectionMaxNegDiffThreshold = ").append(
                this.outlierRejectionMaxNegDiffThreshold);
        sb.append("\n$ASET useQuickReinit = ").append(this.useQuickReinit);
        sb.append("\n$ASET localReinitEnabled = ").append(
                this.localReinitEnabled);
        sb.append("\n$ASET floorReinitEnabled = ").append(
                this.floorReinitEnabled);
        sb.append("\n$ASET globalReinitEnabled = ").append(
                this.globalReinitEnabled);

        // These four keys have no backing fields and always print 0.
        sb.append("\n$ASET makeNetPosFeasibleMethod = ").append(0);
        sb.append("\n$ASET headingDifferenceLikelihoodMethodInMap = ").append(0);
        sb.append("\n$ASET updateWeightsMethod = ").append(0);
        sb.append("\n$ASET headingDifferenceLikelihoodMethodInNavFilter = ")
                .append(0);

        sb.append("\n$ASET minNodeDistThreshold = ").append(
                this.minNodeDistThreshold);

        sb.append("\n$ASET stepLength = ").append(this.stepLength);
        sb.append("\n$ASET stepThreshold = ").append(this.stepThreshold);

        sb.append("\n$ASET minTimeDiffForHeadingReport = ").append(
                this.minTimeDiffForHeadingReport);
        sb.append("\n$ASET minHeadingDiffForHeadingReport = ").append(
                this.minHeadingDiffForHeadingReport);
        sb.append("\n$ASET minStepIntervalInSec = ").append(this.minStepIntervalInSec);
        sb.append("\n$ASET useGyro = ").append(this.useGyro);
        sb.append("\n$ASET useSLHeading = ").append(this.useSLHeading);
        sb.append("\n$ASET thresholdFactor = ").append(this.thresholdFactor);
        sb.append("\n$ASET maxBufferTime = ").append(this.maxBufferTime);    
        
        sb.append("\n");

        return sb.toString();
    }


}
