package com.syreren.utils;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * While installed, an uncaught exception is written with its stack trace to the app's file
 * "stack.trace" (the last crash, kept for a report) and to the log, then handed on to the handler
 * that was installed before.
 */
public class PostMortemReportExceptionHandler implements Thread.UncaughtExceptionHandler {

	public static final String REPORT_FILE = "stack.trace";
	private static final String TAG = "PostMortemReport";

	private final Activity activity;
	private Thread.UncaughtExceptionHandler originalHandler;

	public PostMortemReportExceptionHandler(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Installs this handler for every thread. Installing it twice keeps the first original.
	 */
	public void initialize() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			originalHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/**
	 * Puts back the handler found by initialize, if this one is still installed.
	 */
	public void restoreOriginalHandler() {
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(originalHandler);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Log.e(TAG, "Uncaught exception in " + thread.getName(), e);
		try {
			File file = new File(activity.getApplicationContext().getFilesDir(), REPORT_FILE);
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			try {
				writer.println(new Date() + " " + activity.getClass().getName() + " " + thread.getName());
				e.printStackTrace(writer);
			} finally {
				writer.close();
			}
		} catch (IOException io) {
			Log.e(TAG, "Cannot write " + REPORT_FILE, io);
		}
		if (originalHandler != null) {
			originalHandler.uncaughtException(thread, e);
		}
	}
}
