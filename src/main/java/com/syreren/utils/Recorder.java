/*
 * Builds a per-property audio file, either in the application directory when external storage is
 * mounted or in a private "Parking" directory otherwise, and records into it with a MediaRecorder
 * set up for AMR-NB audio in a 3GPP container. The recorder and the started flag are held by one
 * instance, so stopRecord only acts after startRecord succeeded on that same object. existRecord,
 * getRecordFile and deleteRecord read the path back from shared preferences, so they see a
 * recording made by any earlier instance for the same property.
 */
package com.syreren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.syreren.R;
import com.syreren.TC2Application;

import java.io.File;
import java.io.IOException;

/**
 * Records microphone audio to a file named after the preference key and stores its absolute path in shared
 * preferences, so the record can be found again after this object is gone.
 */
public class Recorder {
	private static final String TAG = "RECORDER";
	private TC2Application app;
	private File file;
	private SharedPreferences shared;
	private String keyFileName = "MEMO_FILE";
	private boolean started;
	private Context context;
	private MediaRecorder recorder;

	public Recorder(Context activity) {
		app = (TC2Application) activity.getApplicationContext();
		context = activity;
		
		Resources res = activity.getResources();
		
		started = false;
		
		// Preferences are stored in a private file named after the app_name string resource.
		shared = activity.getSharedPreferences(res.getString(R.string.app_name), Context.MODE_PRIVATE);
		
		// The preference key carries the last property UUID, so each property keeps its own stored
		// path. The file name is derived from the same key, so each property records to its own
		// file.
		keyFileName += "_" + TC2Application.getStorage().getLastPropertyUuid();
	}

	/**
	 * The path is committed to preferences before the recorder is prepared, so a path can be
	 * stored even when recording later fails; existRecord covers that case by also requiring a
	 * non-empty file.
	 */
	private void createFile() throws IOException {
		boolean isSDCardStoraging = false;
		File directory;
		boolean resultCreateDir;
		
		String fileName = keyFileName + ".amr";
		
		String extStorage = Environment.getExternalStorageState();
		isSDCardStoraging = Environment.MEDIA_MOUNTED.equals(extStorage);
		
		if (isSDCardStoraging) {
			directory = app.getApplicationDirectory();
			
			// mkdirs returns false when the directory already exists, so the result is only logged
			// and not treated as an error.
			resultCreateDir = directory.mkdirs();
			
			file = new File(directory.getAbsolutePath(), fileName);
			
			Log.d(TAG, "Write file in SD card. Create dir:" + resultCreateDir);
		}
		else {
			directory = context.getDir("Parking", Context.MODE_PRIVATE);
			
			file = new File(directory.getAbsolutePath(), fileName);
			
			Log.d(TAG, "Write file in device memory.");
		}
		
		// createNewFile returns false if a file of this name already exists; that file is then
		// used again as the output.
		boolean resultCreateFile = file.createNewFile();
		
		Log.d(TAG, "File is create: " + resultCreateFile);
		
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(keyFileName, file.getAbsolutePath());
		editor.commit();
		
		Log.d(TAG, "Save file absolute path: " + file.getAbsolutePath());
	}
	
	private void initMediaRecorder() throws IOException {
		recorder = new MediaRecorder();
		
		// init recorder
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// MediaRecorder needs this order: audio source, then output format, then encoder and
		// output file, and only then prepare.
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		recorder.setOutputFile(file.getAbsolutePath());
		
		try {
			recorder.prepare();
		} catch (IOException ex) {
			// Releasing the native recorder before rethrowing lets startRecord handle the failure
			// with started still false.
			recorder.release();
			throw ex;
		}
	}

	public void startRecord() {
		try {
			createFile();
			
			initMediaRecorder();
			
			recorder.start();
			started = true;
					
			Log.d(TAG, "start record audio");
		} catch (IOException ex) {
			started = false;
			ex.printStackTrace();
		}
	}

	/**
	 * The started check keeps stop and release from running on a recorder that never started or
	 * was already released. stop throws a RuntimeException when no valid audio was captured, so it
	 * is caught, and release runs in finally either way.
	 */
	public void stopRecord() {
		if (recorder != null && started == true) {
			try {
				recorder.stop();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			} finally {
				recorder.release();
			}
			
			Log.d(TAG, "stop record audio");
			started = false;
		}
	}

	/**
	 * Only acts when existRecord is true, so a zero-length file and its stored path stay
	 * untouched. Writing "" clears the entry, which existRecord then reads as no record.
	 */
	public void deleteRecord() {
		if (existRecord() == true) {
			String absoluteFilePath = shared.getString(keyFileName, "");
			
			File file = new File(absoluteFilePath);
			
			if (file.exists() == true) {
				Log.d(TAG, "Delete file absolute path: " + file.getAbsolutePath());
				file.delete();
			}
			
			SharedPreferences.Editor editor = shared.edit();
			editor.putString(keyFileName, "");
			editor.commit();
		}
	}

	/**
	 * True only when a path is stored, the file exists and its length is above zero.
	 */
	public boolean existRecord() {
		boolean result = false;
		
		String absoluteFilePath = shared.getString(keyFileName, "");
		
		if (absoluteFilePath.equals("") == true) {
			Log.d(TAG, "don`t exist record");
		}
		else {
			File file = new File(absoluteFilePath);
			if (file.exists() == true) {
				if (file.length() > 0) {
					Log.d(TAG, "exist record");
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when existRecord is false; otherwise it returns a File for the stored path.
	 */
	public File getRecordFile() {
		File file = null;
		
		if (existRecord() == true) {
			String absoluteFilePath = shared.getString(keyFileName, "");
			file = new File(absoluteFilePath);
			
			if (file.exists() == true) {
				Log.d(TAG, "get record file: " + file.getAbsoluteFile());
			}
			else {
				Log.d(TAG, "get record file: null");
			}
		}
		return file;
	}

	public boolean isRecording() {
		return started;
	}
}
