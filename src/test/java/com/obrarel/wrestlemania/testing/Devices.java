package com.obrarel.wrestlemania.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-ins for the devices that Robolectric, the host, does not have: a camera app that answers a
 * capture with a small solid thumbnail, a microphone that records silence, Wi-Fi scans and GPS fixes.
 * Installed by the start command's session and by the tests that use them.
 */
public final class Devices {

	private Devices() {
	}

	/** Makes the camera app known to the package manager (the microphone is the shadow below). */
	public static void install() {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "host.camera";
		camera.activityInfo.name = "host.camera.Capture";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		storage();
	}

	/** External storage as on a device (its public folders lie in it), and no file roots kept from an earlier app. */
	public static void storage() {
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A device's answer to an intent started for a result outside the app, or null. */
	public static Intent answer(Intent intent) {
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			return null;
		}
		Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		thumbnail.eraseColor(Color.rgb(0x55, 0x88, 0xbb));
		return new Intent().putExtra("data", thumbnail);
	}

	/** Wi-Fi connected, and a scan that hears the given access points (BSSID to level in dBm), with its broadcast. */
	public static void wifi(Map<String, Integer> heard) {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, true));
		List<ScanResult> results = new ArrayList<>();
		for (Map.Entry<String, Integer> ap : heard.entrySet()) {
			results.add(ShadowScanResult.newInstance("arena", ap.getKey(), "[ESS]", ap.getValue(), 2412));
		}
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
		if (!results.isEmpty()) {
			context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}
	}

	/** The GPS on, and a fix from it at the given place, 5 m accurate. */
	public static void location(double latitude, double longitude) {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locations).simulateLocation(fix);
	}

	/**
	 * The microphone: what is recorded between start and stop is written to the output file as AMR-NB
	 * frames of silence (one 20 ms NO_DATA frame a byte), and the player is told the clip's length.
	 */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {

		private long startedAt;

		@Override
		@Implementation
		protected void start() {
			super.start();
			startedAt = SystemClock.uptimeMillis();
		}

		@Override
		@Implementation
		protected void stop() {
			super.stop();
			int frames = (int) Math.max(1, (SystemClock.uptimeMillis() - startedAt) / 20);
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write("#!AMR\n".getBytes("US-ASCII"));
				for (int i = 0; i < frames; i++) {
					out.write(0x7C);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()),
					new ShadowMediaPlayer.MediaInfo(frames * 20, 0));
		}
	}
}
