/*
 * Turns text into speech bytes held in memory and installs them as the source Robolectric's
 * AudioRecord shadow reads, so a recording first gets the speech, then zeros.
 */
package com.obrarel.wrestlemania.testing;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.robolectric.shadows.ShadowAudioRecord;

/** Speaks a text with Debian's espeak-ng into the app's microphone: 8 kHz 16-bit mono, then silence as time passes. */
public final class Speech {

	private Speech() {
	}

	public static void say(String text) throws Exception {
		File wav = File.createTempFile("speech", ".wav");
		try {
			if (new ProcessBuilder("espeak-ng", "-w", wav.getPath(), text).inheritIO().start().waitFor() != 0) {
				throw new IOException("espeak-ng could not speak " + text);
			}
			// The WAV is converted to signed little-endian PCM in the format the source hands out.
			AudioInputStream in = AudioSystem.getAudioInputStream(new AudioFormat(8000, 16, 1, true, false),
					AudioSystem.getAudioInputStream(wav));
			byte[] speech = in.readAllBytes();
			ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
				private int at;

				@Override
				public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
					int n = Math.min(size, speech.length - at);
					if (n > 0) {
						System.arraycopy(speech, at, data, offset, n);
						at += n;
						return n;
					}
					try {
						// At 8000 two-byte samples a second, 16 bytes last 1 ms, so a 3200-byte
						// read waits 200 ms, as a live microphone would.
						Thread.sleep(size / 16);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					Arrays.fill(data, offset, offset + size, (byte) 0);
					return size;
				}
			});
		} finally {
			// The bytes are in memory by now, so the file is removed whatever happened above.
			wav.delete();
		}
	}
}
