package com.obrarel.wrestlemania.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-ins for the devices that Robolectric, the host, does not have: a camera app that answers a
 * capture with a small solid thumbnail, and a microphone that records silence. Installed by the start
 * command's session and by the tests that use them.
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
