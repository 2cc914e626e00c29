/*
 * Runs indoor positioning for an app. The constructor starts a map download on its own thread, and
 * finishLoading then marks the manager loaded, replays any startNavigation call that came early,
 * and notifies listeners. startNavigation switches on Bluetooth beacon scanning, motion sensors
 * and WiFi scanning through the shared SensorHub, and stopNavigation undoes each of those steps.
 * Level, heading and position callbacks from the base class are forwarded to registered
 * NavigationListeners by posting runnables to mainHandler; headings and positions are forwarded
 * only after a CONFIRMED device state has been seen. When DB logging is on, confirmed WiFi-based
 * positions and scan results are also queued for upload.
 */
package com.dorvofen.location;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import unnamed.BaseNavigationManager;
import unnamed.BluetoothScanCallback;
import unnamed.BleScanner;
import unnamed.ConnectedRequest;
import unnamed.DeviceInfoUploader;
import unnamed.EventLog;
import unnamed.InitAlgorithm;
import unnamed.LeScannerHolder;
import unnamed.LoadErrorRunnable;
import unnamed.LoadFinishedRunnable;
import unnamed.LocationUpdateRunnable;
import unnamed.HeadingUpdateRunnable;
import unnamed.MotionTypeRunnable;
import unnamed.WifiDisabledRunnable;
import unnamed.BleDisabledRunnable;
import unnamed.MapDownloadTask;
import unnamed.MathUtils;
import unnamed.MovementType;
import unnamed.ScanCallbackRegistry;
import unnamed.ScanTimerTask;
import unnamed.SensorHub;
import unnamed.SensorTracker;
import unnamed.TimedUpdateTask;
import unnamed.UploadManager;
import unnamed.UserIdStore;
import unnamed.PositioningConfig;
import unnamed.WifiBatch;
import unnamed.WifiScanReceiver;
import unnamed.WifiScanTask;
import unnamed.WifiScanner;

public class NavigationManager extends BaseNavigationManager implements BluetoothScanCallback {
	/**
	 * Drives mock location updates; it is replaced on each startMockupLocation call, and
	 * stopMockupLocation cancels it but keeps the reference.
	 */
	private Timer mockupTimer;
	private String appKey = null;
	/**
	 * Every dispatch walks this list and posts one runnable per listener, so duplicates receive
	 * each callback twice.
	 */
	private List listeners;
	private Context context;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the manager.
	 */
	public final Handler mainHandler;
	/**
	 * Public and initially null; whatever value it holds when finishLoading runs is passed to the
	 * upload request.
	 */
	public Integer mapVersion = null;
	/**
	 * Latches to true on the first CONFIRMED device state, and no method here sets it back; it
	 * gates the forwarding of headings, positions and uploads.
	 */
	private boolean hasConfirmedPosition = false;
	private EventLog eventLog;
	/**
	 * Created in finishLoading only when settingsRef.logToDB is set and stays null otherwise; each
	 * use checks for null.
	 */
	private UploadManager wifiTracker = null;
	private boolean wifiTrackerStarted = false;
	/**
	 * Records a startNavigation call made before loading finished. finishLoading replays it, and
	 * stopNavigation clears it before loading.
	 */
	private boolean navigationPending = false;
	private boolean managerLoaded = false;
	private boolean navigationStarted = false;
	/**
	 * Kept so that registerListener can replay the error to listeners added later.
	 */
	private String loadingError = null;
	private GeofencingManager geofencingManager;
	private SensorHub sensorCollector;

	public static Context getContext(NavigationManager manager) {
		return manager.context;
	}

	public NavigationManager(Context context, String mapId, String appKey) {
		this(context, mapId, appKey, null);
	}

	private NavigationManager(Context context, String mapId, String appKey, SLCoordinate2D initialPoint) {
		this.listeners = new ArrayList();
		this.mainHandler = new Handler();
		// Resets the inherited settings before anything reads them, including the logToDB check in
		// finishLoading.
		this.settingsRef.resetDefaults();
		this.context = context;
		this.appKey = appKey;
		this.geofencingManager = new GeofencingManager();
		this.sensorCollector = new SensorHub(context);
		Runnable downloadTask = new MapDownloadTask(this, mapId, appKey, null);
		// All fields are set before the download thread starts, so the task can use a fully built
		// manager while the constructor returns at once.
		Thread mapLoadThread = new Thread(downloadTask);
		// managerLoaded stays false until finishLoading runs.
		mapLoadThread.setPriority(Thread.MAX_PRIORITY);
		mapLoadThread.start();
	}

	public void startMockupLocation(SlLocation mockupLocation, double uncertaintyRadiusMeters, SlDeviceState deviceState, double updateIntervalSeconds) throws LocationException {
		if (navigationStarted) {
			throw new LocationException("Mockup location cannot be used while startNavigation has been called!");
		}

		TimedUpdateTask task = new TimedUpdateTask(this, mockupLocation, uncertaintyRadiusMeters, deviceState);
		// Cancels any earlier mock timer so that only one keeps firing.
		stopMockupLocation();
		mockupTimer = new Timer();
		// The first update runs immediately. The interval is seconds times 1000, truncated: 1.5 s
		// gives 1500 ms, but 0.0005 s gives 0, which Timer rejects with IllegalArgumentException.
		mockupTimer.scheduleAtFixedRate(task, 0L, (int) (updateIntervalSeconds * 1000.0D));
	}

	public GeofencingManager getGeofencingManager() {
		return geofencingManager;
	}

	// Wireless connectivity status.

	public static boolean isWifiTurnedOn(Context context) {
		// Same check as isWifiEnabled.
		return WifiScanner.isWifiEnabled(context);
	}

	/**
	 * Reports whether a Bluetooth adapter exists at all; below API 18 no check is made and the
	 * answer is false.
	 */
	public static boolean isBleAvailable(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
			BluetoothAdapter adapter = bluetoothManager.getAdapter();
			return adapter != null;
		} else {
			return false;
		}
	}


	/**
	 * True only on API 18 or later with an adapter that is present and switched on.
	 */
	public static boolean isBleEnabled(Context context) {
		boolean enabled = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
			BluetoothAdapter bleAdapter = bluetoothManager.getAdapter();
			if (bleAdapter != null) {
				enabled = bleAdapter.isEnabled();
			}
		}

		return enabled;
	}

	public static boolean isWifiEnabled(Context context) {
		return WifiScanner.isWifiEnabled(context);
	}


	public static double getStepLength() {
		return PositioningConfig.getInstance().stepLength;
	}

	/**
	 * Writes to the shared PositioningConfig singleton. Negative values are ignored silently,
	 * while zero is accepted.
	 */
	public static void setStepLength(double stepLength) {
		PositioningConfig config = PositioningConfig.getInstance();
		if (stepLength >= 0.0D) {
			config.stepLength = stepLength;
		}

	}

	/**
	 * Returns the user id kept by UserIdStore.
	 */
	public static String getApiKey(Context context) {
		return UserIdStore.getInstance(context).getUserId();
	}


	public static String getSdkVersion() {
		return BaseNavigationManager.getSdkVersion();
	}

	/**
	 * A listener added after loading finished, or after an error, gets that callback at once on
	 * the calling thread, not through mainHandler. If both apply, it gets both, with the finish
	 * callback first.
	 */
	public void registerListener(NavigationListener listener) {
		this.listeners.add(listener);
		if (this.managerLoaded) {
			listener.didFinishLoadingManager();
		}

		if (this.loadingError != null) {
			listener.errorWhileLoadingManager(this.loadingError);
		}

	}

	public void unregisterListener(NavigationListener listener) {
		// ArrayList removes only the first match, so a listener registered twice stays registered
		// once.
		this.listeners.remove(listener);
	}

	public void stopMockupLocation() {
		if (this.mockupTimer != null) {
			this.mockupTimer.cancel();
		}

	}

	@Override
	public void startNavigation() {
		this.stopMockupLocation();
		if (!this.navigationStarted) {
			if (this.managerLoaded) {
				if (this.tracker != null) {
					this.tracker.start();
				}

				SensorHub sensorCollector = this.sensorCollector;
				// The whole SensorHub starts only once, and its enabled flag guards every sub-step
				// below.
				if (!sensorCollector.enabled) {
					if (sensorCollector.config.enableBluetooth) {
						LeScannerHolder scannerHolder = sensorCollector.bleScannerHolder;
						if (scannerHolder.scanner != null) {
							BleScanner scanner = scannerHolder.scanner;
							if (!scanner.scanning) {
								// Fresh beacon and device maps are swapped in under the scanner's
								// lock, the same lock stopNavigation holds for reset, so each run
								// starts with empty results.
								synchronized (scanner) {
									scanner.beacons = new HashMap<>();
									scanner.devices = new HashMap<>();
								}
								ScanTimerTask scanTask = new ScanTimerTask(scanner);
								scanner.scanTimer = new Timer();
								// The first Bluetooth scan fires immediately, then every
								// bluetoothScanInterval milliseconds.
								scanner.scanTimer.scheduleAtFixedRate(scanTask, 0L, scanner.settings.bluetoothScanInterval);
								scanner.scanning = true;
							}
						}
					}

					SensorTracker sensorTracker = sensorCollector.sensors;
					if (!sensorTracker.enabled) {
						// Each sensor falls back to rate 1 when its sampling period is rejected.
						Sensor accelerometer = sensorTracker.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
						// Periods are in microseconds: 40000 asks for about 25 samples per second,
						// 67000 about 15, 50000 (gyroscope) 20 and 100000 (pressure) 10.
						if (!sensorTracker.sensorManager.registerListener(sensorTracker.listener, accelerometer, 40000)) {
							sensorTracker.sensorManager.registerListener(sensorTracker.listener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
						}
						Sensor magneticField = sensorTracker.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
						if (!sensorTracker.sensorManager.registerListener(sensorTracker.listener, magneticField, 67000)) {
							sensorTracker.sensorManager.registerListener(sensorTracker.listener, magneticField, SensorManager.SENSOR_DELAY_GAME);
						}
						if (sensorTracker.config.useGyro || sensorTracker.config.extendedScanning) {
							Sensor gyroscope = sensorTracker.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
							if (!sensorTracker.sensorManager.registerListener(sensorTracker.listener, gyroscope, 50000)) {
								sensorTracker.sensorManager.registerListener(sensorTracker.listener, gyroscope, SensorManager.SENSOR_DELAY_GAME);
							}
						}
						Sensor pressure = sensorTracker.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
						// Pressure is optional, so a device without a barometer skips it.
						if (pressure != null && !sensorTracker.sensorManager.registerListener(sensorTracker.listener, pressure, 100000)) {
							sensorTracker.sensorManager.registerListener(sensorTracker.listener, pressure, SensorManager.SENSOR_DELAY_GAME);
						}
						sensorTracker.enabled = true;
					}

					if (sensorCollector.config.enableWifi) {
						WifiScanner wifiScanner = sensorCollector.wifi;
						wifiScanner.scanRequested = true;
						if (!wifiScanner.scanning) {
							wifiScanner.scanning = true;
							if (wifiScanner.config.extendedScanning) {
								// Configured networks are disabled while scanning and enabled again on stop.
								wifiScanner.configuredNetworks = wifiScanner.wifiManager.getConfiguredNetworks();
								if (wifiScanner.configuredNetworks != null) {
									for (int index = 0; index < wifiScanner.configuredNetworks.size(); index++) {
										wifiScanner.wifiManager.disableNetwork(((WifiConfiguration) wifiScanner.configuredNetworks.get(index)).networkId);
									}
								}
							}
							// stopNavigation nulls the receiver after unregistering it, so each
							// restart registers a fresh receiver and requests an immediate scan.
							if (wifiScanner.scanReceiver == null) {
								wifiScanner.scanReceiver = new WifiScanReceiver(wifiScanner, (byte) 0);
								wifiScanner.context.registerReceiver(wifiScanner.scanReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
								if (wifiScanner.wifiManager.startScan()) {
									EventLog.logScanRequest();
								} else {
									EventLog.logScanRequest();
								}
							}
							WifiScanTask scanTask = new WifiScanTask(wifiScanner);
							wifiScanner.scanTimer = new Timer();
							// Then repeats a WiFi scan task every 2000 ms, starting now.
							wifiScanner.scanTimer.scheduleAtFixedRate(scanTask, 0L, 2000L);
						}
					}
					sensorCollector.enabled = true;
				}
				// Registers this manager with ScanCallbackRegistry; stopNavigation removes it
				// again.
				ScanCallbackRegistry.addCallback(this);
				this.navigationStarted = true;
			} else {
				this.navigationPending = true;
			}

		}
	}

	@Override
	public void stopNavigation() {
		this.stopMockupLocation();
		if (!this.managerLoaded) {
			this.navigationPending = false;
		} else if (this.navigationStarted) {
			EventLog.stopLogging();
			SensorHub sensorCollector = this.sensorCollector;
			if (sensorCollector.enabled) {
				LeScannerHolder scannerHolder = sensorCollector.bleScannerHolder;
				if (scannerHolder.scanner != null) {
					BleScanner scanner = scannerHolder.scanner;
					if (scanner.scanning) {
						synchronized (scanner) {
							// Reset and timer cancel run under the scanner lock that
							// startNavigation uses for its map swap.
							scanner.reset();
							if (scanner.scanTimer != null) {
								scanner.scanTimer.cancel();
							}
							scanner.scanning = false;
						}
					}
				}

				SensorTracker sensorTracker = sensorCollector.sensors;
				if (sensorTracker.enabled) {
					sensorTracker.sensorManager.unregisterListener(sensorTracker.listener);
					sensorTracker.enabled = false;
				}

				WifiScanner wifiScanner = sensorCollector.wifi;
				if (wifiScanner.scanning) {
					if (wifiScanner.scanReceiver != null) {
						// From API 7, the IllegalArgumentException thrown when the receiver is not
						// registered is caught and printed, and scanReceiver then keeps its old
						// value.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
							try {
								wifiScanner.context.unregisterReceiver(wifiScanner.scanReceiver);
								wifiScanner.scanReceiver = null;
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						} else {
							wifiScanner.context.unregisterReceiver(wifiScanner.scanReceiver);
							wifiScanner.scanReceiver = null;
						}
					}
					if (wifiScanner.scanTimer != null) {
						wifiScanner.scanTimer.cancel();
						// purge removes the cancelled tasks from the timer's queue.
						wifiScanner.scanTimer.purge();
					}
					if (wifiScanner.config.extendedScanning) {
						if (wifiScanner.configuredNetworks != null) {
							for (int index = 0; index < wifiScanner.configuredNetworks.size(); index++) {
								int status = ((WifiConfiguration) wifiScanner.configuredNetworks.get(index)).status;
								// Only networks whose saved status was ENABLED or CURRENT when
								// scanning began are re-enabled, so networks that were already
								// disabled stay off. The false argument leaves other networks
								// alone.
								if (status == WifiConfiguration.Status.ENABLED || status == WifiConfiguration.Status.CURRENT) {
									wifiScanner.wifiManager.enableNetwork(((WifiConfiguration) wifiScanner.configuredNetworks.get(index)).networkId, false);
								}
							}
						}
					}
					wifiScanner.scanning = false;
				}
				sensorCollector.enabled = false;
			}
			ScanCallbackRegistry.removeCallback(this);
			this.tracker.stop();
			if (this.wifiTracker != null) {
				this.wifiTracker.stopUploads();
			}

			this.navigationStarted = false;
		}
	}

	/**
	 * managerLoaded must be set before the pending start is replayed; otherwise startNavigation
	 * would only set navigationPending again. Listeners are told after navigation has started.
	 */
	public static void finishLoading(NavigationManager manager) {
		manager.eventLog = EventLog.create();

		if (manager.settingsRef.logToDB) {
			// Built only when logToDB is set, from the user id, map name, mapVersion, map version
			// id and app key.
			manager.wifiTracker = new ConnectedRequest(manager.context, UserIdStore.getInstance(manager.context).getUserId(), manager.getMapName(), manager.mapVersion, manager.getMapVersionId(), manager.appKey);
		}

		manager.managerLoaded = true;
		if (manager.navigationPending) {
			manager.startNavigation();
		}

		Iterator listenerIterator = manager.listeners.iterator();

		NavigationListener listener;
		while (listenerIterator.hasNext()) {
			listener = (NavigationListener) listenerIterator.next();
			manager.mainHandler.post(new LoadFinishedRunnable(listener));
		}

		PositioningConfig positioningConfig = PositioningConfig.getInstance();
		// Warns when the config wants WiFi but WiFi is off.
		if (positioningConfig.radioEnableState.isWifiOn() && !isWifiEnabled(manager.context)) {
			listenerIterator = manager.listeners.iterator();

			while (listenerIterator.hasNext()) {
				listener = (NavigationListener) listenerIterator.next();
				manager.mainHandler.post(new WifiDisabledRunnable(listener));
			}
		}

		// The Bluetooth warning needs an adapter to exist, so devices without Bluetooth hardware
		// get no warning.
		if (positioningConfig.radioEnableState.isBluetoothOn() && !isBleEnabled(manager.context) && isBleAvailable(manager.context)) {
			listenerIterator = manager.listeners.iterator();

			while (listenerIterator.hasNext()) {
				listener = (NavigationListener) listenerIterator.next();
				manager.mainHandler.post(new BleDisabledRunnable(listener));
			}
		}

	}

	/**
	 * Static entry point to the private dispatchLocation. The values pass straight through,
	 * without the clamping and confirmed-position gate in onPositionChanged.
	 */
	public static void dispatchLocationFor(NavigationManager manager, SlLocation location, double stdDeviation, SlDeviceState deviceState) {
		manager.dispatchLocation(location, stdDeviation, deviceState);
	}

	public static void dispatchLoadingError(NavigationManager manager, String loadingError) {
		// Stored so that registerListener can replay it. The loop's update clause posts to each
		// listener after the body has fetched it.
		manager.loadingError = loadingError;

		NavigationListener listener;
		for (Iterator listenerIterator = manager.listeners.iterator(); listenerIterator.hasNext(); manager.mainHandler.post(new LoadErrorRunnable(listener, loadingError))) {
			listener = (NavigationListener) listenerIterator.next();
		}

	}

	private void dispatchLocation(SlLocation location, double stdDeviation, SlDeviceState deviceState) {
		for (Object listener : listeners) {
			mainHandler.post(new LocationUpdateRunnable((NavigationListener) listener, location, stdDeviation, deviceState));
		}
	}

	@Override
	public final void onWifiScanResults(ArrayList wifiAccessPoints) {
		// Scan results are queued only when uploading is configured, a confirmed position exists
		// and the last movement type was WIFI. Each batch pairs the access points with the current
		// position and device info.
		if (this.wifiTracker != null && this.hasConfirmedPosition && this.lastMovementType == MovementType.WIFI) {
			UploadManager uploadManager = this.wifiTracker;
			SlLocation position = this.currentPosition;
			SlDeviceState deviceState = this.lastDeviceState;
			if (uploadManager.wifiEnabled) {
				WifiBatch batch = new WifiBatch(wifiAccessPoints, position, uploadManager.deviceInfo);
				uploadManager.wifiQueue.add(batch, deviceState);
			}
		}

	}

	@Override
	public final void onLevelChanged(int targetLevelId) {
		// Posts a MotionTypeRunnable with the new level id to each listener; unlike headings and
		// positions, this does not wait for a confirmed position.
		super.onLevelChanged(targetLevelId);
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			NavigationListener listener = (NavigationListener) iterator.next();
			this.mainHandler.post(new MotionTypeRunnable(listener, targetLevelId));
		}

		if (this.eventLog != null) {
			EventLog.logMotionType();
		}

	}

	@Override
	public final void onHeadingChanged(double headingDegrees, int accuracy) {
		super.onHeadingChanged(headingDegrees, accuracy);
		if (this.eventLog != null) {
			EventLog.logHeading();
		}

		// Headings before the first confirmed position are logged but not forwarded; once
		// forwarded, π/2 radians becomes 90.
		if (this.hasConfirmedPosition) {
			// Radians to degrees.
			headingDegrees = 180.0D * headingDegrees / Math.PI;
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				NavigationListener listener = (NavigationListener) iterator.next();
				this.mainHandler.post(new HeadingUpdateRunnable(listener, headingDegrees, accuracy));
			}
		}

	}

	@Override
	public final void onPositionChanged(SlLocation location, double uncertainty, SlDeviceState deviceState, MovementType motionType) {
		super.onPositionChanged(location, uncertainty, deviceState, motionType);
		// Positions are passed on only once a confirmed one has been seen.
		if (!this.hasConfirmedPosition) {
			this.hasConfirmedPosition = deviceState == SlDeviceState.CONFIRMED;
		}

		if (this.hasConfirmedPosition) {
			// Geofences see the location before listeners do.
			this.geofencingManager.processLocation(location);
			// Clamps the uncertainty to [stdDevMin, stdDevMax] and then scales it. With bounds 1
			// and 5 and factor 2, an input of 7 gives 10 and 0.5 gives 2.
			double uncertaintyRadius = Math.min(Math.max(uncertainty, this.settingsRef.stdDevMin), this.settingsRef.stdDevMax);
			uncertaintyRadius *= this.settingsRef.stdToUncertaintyRadiusFactor;
			this.dispatchLocation(location, uncertaintyRadius, deviceState);
		}

		if (this.eventLog != null) {
			EventLog.beginPositionLog();
			EventLog.endPositionLog();
		}

		if (this.wifiTracker != null) {
			// Upload samples take only confirmed WiFi-based positions and use the raw uncertainty,
			// not the clamped radius.
			if (this.hasConfirmedPosition && motionType == MovementType.WIFI) {
				if (!this.wifiTrackerStarted) {
					// The first such position triggers the device info upload, and the flag stops
					// it from repeating.
					this.startUploadThreadIfIddefined();
				}

				UploadManager uploadManager = this.wifiTracker;
				// Timestamp in GMT milliseconds from MathUtils.
				long timestamp = MathUtils.currentTimeGmtMillis();
				double heading = this.heading;
				if (uploadManager.navEnabled) {
					uploadManager.logQueue.addSample(timestamp, location, uncertainty, heading, deviceState, motionType);
				}
			}
		}

	}

	/**
	 * Needs only a non-null wifiTracker; it passes the tracker's device info to
	 * DeviceInfoUploader.
	 */
	private void startUploadThreadIfIddefined() {
		if (this.wifiTracker != null) {
			UploadManager uploadManager = this.wifiTracker;
			// Created only for the work it does on construction.
			new DeviceInfoUploader(uploadManager, uploadManager.deviceInfo);
			this.wifiTrackerStarted = true;
		}

	}

	/**
	 * This override and the ones below only call the base class and add no behaviour.
	 */
	@Override
	public MicelloCoordinate3D convertToMicelloCoordinate(SlLocation location) {
		return super.convertToMicelloCoordinate(location);
	}

	@Override
	public Integer getFloorNr() {
		return super.getFloorNr();
	}

	@Override
	public String getMapVersionId() {
		return super.getMapVersionId();
	}

	@Override
	public Route getShortestPath(SlLocation start, SlLocation end) throws LocationException {
		return super.getShortestPath(start, end);
	}

	@Override
	public final void setNavigationMode(InitAlgorithm navigationMode) {
		super.setNavigationMode(navigationMode);
	}
}
