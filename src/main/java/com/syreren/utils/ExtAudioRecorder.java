/*
 * Both recording modes share one sequence of public calls and branch on the compressed flag fixed
 * at construction. In AMR mode every step is handed to a MediaRecorder. In WAV mode, prepare
 * writes a header for zero data. A background thread started by start then appends PCM to the file
 * and tracks the peak sample. stop joins that thread before it rewrites the header with the final
 * data size. write, getMaxAmplitude and the header rewrite share the file, dataSize and the peak
 * under the instance lock.
 */
package com.syreren.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a file: uncompressed as a 16-bit mono 8 kHz WAV file written from
 * AudioRecord, or compressed as AMR through MediaRecorder. Use: getInstanse, setOutputFile,
 * prepare, start, then stop and release. getMaxAmplitude gives the loudest sample since its last
 * call.
 */
public class ExtAudioRecorder {

	public static final int SAMPLE_RATE = 8000;
	private static final String TAG = "ExtAudioRecorder";
	private static final int HEADER_SIZE = 44;

	private final boolean compressed;
	private String outputFile;
	private MediaRecorder mediaRecorder;
	private AudioRecord audioRecord;
	private RandomAccessFile wavFile;
	private Thread readThread;
	/**
	 * Volatile so that the read thread sees the false set by stop without locking; write also
	 * clears it after a failed write, which ends the read loop.
	 */
	private volatile boolean recording;
	private volatile int maxAmplitude;
	private int dataSize;

	private ExtAudioRecorder(boolean compressed) {
		this.compressed = compressed;
	}

	public static ExtAudioRecorder getInstanse(boolean compressed) {
		return new ExtAudioRecorder(compressed);
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public void prepare() throws IOException {
		if (compressed) {
			mediaRecorder = new MediaRecorder();
			// MediaRecorder needs this order: source, then output format, then encoder and file,
			// before prepare.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(outputFile);
			mediaRecorder.prepare();
			return;
		}
		// The buffer is at least SAMPLE_RATE / 5 two-byte samples, i.e. 3200 bytes or a fifth of a
		// second; the platform minimum wins when it is larger.
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5 * 2);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		wavFile = new RandomAccessFile(outputFile, "rw");
		// Truncating before writeHeader means the header is written for 0 data bytes and leaves
		// the file pointer at byte 44, where the first samples go.
		wavFile.setLength(0);
		dataSize = 0;
		writeHeader();
	}

	public void start() {
		if (compressed) {
			mediaRecorder.start();
			return;
		}
		recording = true;
		audioRecord.startRecording();
		readThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 1600 bytes per read, a tenth of a second: 800 sixteen-bit samples.
				byte[] buffer = new byte[SAMPLE_RATE / 10 * 2];
				while (recording) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read > 0) {
						write(buffer, read);
					}
				}
			}
		});
		readThread.start();
	}

	private synchronized void write(byte[] buffer, int length) {
		for (int i = 0; i + 1 < length; i += 2) {
			// Samples are little-endian: the low byte masked to 0..255 is ORed with the high byte
			// shifted up, then narrowed to short to restore the sign, e.g. bytes 0x10, 0xFF give
			// -240, so 240.
			int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
			if (sample > maxAmplitude) {
				maxAmplitude = sample;
			}
		}
		try {
			wavFile.write(buffer, 0, length);
			dataSize += length;
		} catch (IOException e) {
			Log.e(TAG, "Cannot write " + outputFile, e);
			recording = false;
		}
	}

	/**
	 * The loudest absolute sample since the last call, from 0 to 32767.
	 */
	public int getMaxAmplitude() {
		if (compressed) {
			return mediaRecorder != null ? mediaRecorder.getMaxAmplitude() : 0;
		}
		// Same lock as write, so reading and resetting the peak cannot interleave with an update
		// from the read thread.
		synchronized (this) {
			int result = maxAmplitude;
			maxAmplitude = 0;
			return result;
		}
	}

	/**
	 * Ends the recording and completes the file. Safe to call when start failed.
	 */
	public void stop() {
		if (compressed) {
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				} catch (RuntimeException e) {
					Log.e(TAG, "stop before start", e);
				}
			}
			return;
		}
		// Clearing the flag lets the read loop end; joining before the header rewrite makes
		// dataSize final.
		recording = false;
		if (readThread != null) {
			try {
				readThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			readThread = null;
		}
		// Only an AudioRecord that is actually recording is stopped, so stop after a failed or
		// missing start skips it.
		if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			audioRecord.stop();
		}
		if (wavFile != null) {
			try {
				synchronized (this) {
					writeHeader();
				}
				wavFile.close();
			} catch (IOException e) {
				Log.e(TAG, "Cannot complete " + outputFile, e);
			}
			wavFile = null;
		}
	}

	public void release() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	/**
	 * The 44-byte RIFF/WAVE header for the data written so far; the file pointer ends after it
	 * when the data is empty, at the end of the data otherwise.
	 */
	private void writeHeader() throws IOException {
		// The current file end, at least the header size; seeking back to it afterwards leaves the
		// pointer after the data.
		long end = Math.max(wavFile.length(), HEADER_SIZE);
		wavFile.seek(0);
		wavFile.writeBytes("RIFF");
		// RandomAccessFile writes big-endian, so each number is byte-reversed into the
		// little-endian WAV field; 36 + dataSize is the RIFF size, the file length minus 8.
		wavFile.writeInt(Integer.reverseBytes(36 + dataSize));
		wavFile.writeBytes("WAVE");
		wavFile.writeBytes("fmt ");
		wavFile.writeInt(Integer.reverseBytes(16));
		wavFile.writeShort(Short.reverseBytes((short) 1));
		wavFile.writeShort(Short.reverseBytes((short) 1));
		// Format fields: PCM (1), one channel, 8000 Hz, 16000 bytes per second (two bytes per
		// sample), two-byte blocks, 16 bits per sample.
		wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
		wavFile.writeShort(Short.reverseBytes((short) 2));
		wavFile.writeShort(Short.reverseBytes((short) 16));
		wavFile.writeBytes("data");
		wavFile.writeInt(Integer.reverseBytes(dataSize));
		wavFile.seek(end);
	}
}
