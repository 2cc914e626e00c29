/*
 * Loads a list of images one after another on a single background thread and puts each result into
 * its view on the UI thread. Each Task holds a URL and a target view. The loader thread skips
 * short URLs and finished tasks, can show a blinking loader animation in an ImageView, and fetches
 * the drawable through ImageManager.loadBitmap. It then posts the task itself to the UI thread,
 * where run() applies the image and marks the task complete. The context is cast to Activity for
 * runOnUiThread, so it must be one.
 */
package com.syreren.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.syreren.ui.DrawableSelector;
import com.syreren.ui.tools.CustomBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class LazyImageLoader {

	private Collection<Task> tasks;
	private Thread loaderThread;
	/**
	 * Static, so it is shared by every loader; only the single-argument constructor sets it.
	 */
	private static Context context;
	private static File cacheDir;
	private static String LOG_TAG = "LazyImageLoader";
	public static final class Task implements Runnable{
		
		private String url;
		private View view;
		private Context context;
		private boolean isCompleted;
		private CacheableBitmapDrawable image;

		
		private boolean showLoader;

		public Task(String url, View view){
			this(url, view, false);
		}

		public Task(String url, View view, boolean showLoader){
			this.url = url;
			this.view = view;
			this.showLoader = showLoader;
		}
				
		/**
		 * A null image from a failed load leaves the view unchanged and the task incomplete, so
		 * the loader's isCompleted() stays false.
		 */
		public void run(){
			if(image != null){
				if (view instanceof CustomBackground) {
					CustomBackground imageView = (CustomBackground) view;
					imageView.setImage(image);
				} else if (view instanceof ImageView){
					((ImageView) view).setImageDrawable(image);
				}
				else {
					view.setBackgroundDrawable(image);
				}
				isCompleted = true;
			}
		}
		
		public void setImage(CacheableBitmapDrawable image){
			this.image = image;		
		}
		
		public CacheableBitmapDrawable getImage(){
			return image;
		}
		
	}
	
	public LazyImageLoader(Context context){
		this(context, new ArrayList<LazyImageLoader.Task>());
		LazyImageLoader.context = context;
	}
	
	public LazyImageLoader(Context context, Task task){
		this(context, new ArrayList<LazyImageLoader.Task>());
		add(task);
	}
	
	/**
	 * Creates the thread but does not start it; start() must be called. A Thread can be started
	 * only once, so a loader runs through its list a single time.
	 */
	public LazyImageLoader(final Context context, Collection<Task> tasks){
		this.tasks = tasks;
		loaderThread = new Thread(new Runnable() {
			
			public void run() {
				for (final Task task : LazyImageLoader.this.tasks) {	
					// URLs of 0 or 1 characters are skipped and never marked complete.
					if(task.url.length() <= 1) continue;
					
					// Interruption is checked only between tasks, so a load already inside
					// loadBitmap runs to the end.
					if(isInterrupted()){
						break;
					}

					if(task.isCompleted){
						continue;
					}
					
					Timer loaderTimer = null;
					
					if(task.showLoader && task.view instanceof ImageView){
						final ImageView imageView = (ImageView)task.view;
						final AnimationDrawable animationLoader = (AnimationDrawable)DrawableSelector.getLoader(context);
						((Activity)context).runOnUiThread(new Runnable() {
							
							public void run() {
								imageView.setScaleType(ImageView.ScaleType.CENTER);
								imageView.setImageDrawable(animationLoader);
								animationLoader.start();
						}});
						

						// After 200 ms, and then every 2 s, the timer flips the animation between
						// stopped and running on the UI thread. It is cancelled once the load
						// returns.
						loaderTimer = new Timer();
						
						loaderTimer.scheduleAtFixedRate(new TimerTask() {


							@Override
							public void run() {
								((Activity)context).runOnUiThread(new Runnable() {
									
									public void run() {
										if(animationLoader.isRunning()){
											animationLoader.stop();
										}else{
											animationLoader.start();
										}
								}});
							}
						}, 200, 2000);
					}
					CacheableBitmapDrawable image = ImageManager.getInstance().loadBitmap(context, task.url);
					Log.d(LOG_TAG,"### Image updated - URL: "+ task.url);
					if(loaderTimer!=null){
						loaderTimer.cancel();
					}
					
					task.setImage(image);
					((Activity)context).runOnUiThread(task);
				}
			}
		});
	}
	
	public void add(Task task){
		tasks.add(task);
	}
	
	public void add(Collection<? extends Task> tasks){
		this.tasks.addAll(tasks);
	}
	
	public void start(){
		loaderThread.start();
	}
	
	public boolean isCompleted(){
		for (Task task : tasks) {
			if(!task.isCompleted){
				return false;
			}
		}
		return true;
	}

	public boolean isInterrupted(){
		return loaderThread.isInterrupted();
	}
	
	public void interrupt(){
		loaderThread.interrupt();
	}
	
	public List<Task> getCompletedTasks(){
		List<Task> completedTasks = new ArrayList<LazyImageLoader.Task>();
		
		for (Task task : tasks) {
			if(task.isCompleted){
				completedTasks.add(task);
			}
		}
		return completedTasks;
	}
	
}
