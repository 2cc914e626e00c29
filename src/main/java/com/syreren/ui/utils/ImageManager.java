/*
 * Fetches, caches and shares images for the UI. loadBitmap is the blocking path: it checks the
 * shared in-memory image cache, then a file named from the URL's hash code, then the network, and
 * decodes the stream into that cache with memory-dependent downsampling. setImageForView is the
 * asynchronous path: it hands a Picasso Target to the application's loader and applies the result
 * as the view's image or background. loadFileImage downloads to the same hash-named file that
 * loadBitmap looks for. shareImage saves a bitmap to public storage before opening a share
 * chooser.
 */
package com.syreren.ui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.ui.tools.CustomBackground;
import com.syreren.utils.ImageUtils;
import com.dorvofen.core.PwLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class ImageManager {

	private static final String LOG_TAG = ImageManager.class.getSimpleName();
	private static ImageManager instance;
	/**
	 * The image folder is resolved once by initCacheDir and shared by all instances. It stays null
	 * until that method runs.
	 */
	private static File cacheDir;
	private static final String SHARE_IMAGE_FILENAME = "share_image.jpg";
	/**
	 * One-shot flag read by loadBitmap on low-memory devices. When it is set, the next decode is
	 * full size and the flag is cleared.
	 */
	private static boolean isFullSize = false;
	
	/**
	 * Get singleton instance
	 * 
	 * @return ImageManager
	 */
	public static ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}
	
	/**
	 * The view is held weakly so a pending download does not keep it alive, while its tag holds
	 * the target strongly for that time. A callback acts only while the tag is still its own
	 * target, so if the view gets another URL first, the earlier result is dropped. The tag is
	 * cleared on either outcome.
	 */
	@SuppressLint("NewApi")
	public void setImageForView(View view, final String url) {
		final WeakReference<View> viewRef = new WeakReference<View>(view);
		
		Target target = new Target() {

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
			
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				PwLog.v(LOG_TAG, "Image download for " + url + " completed from " + from.toString());
				View view = viewRef.get();
				if (view != null && view.getTag() == this) {
					view.setTag(null);
					
					// CustomBackground views take the drawable through setImage. Other views get
					// it as their background, and setWillNotDraw(false) plus invalidate make sure
					// even views that normally skip drawing repaint.
					if (view instanceof CustomBackground) {
						CustomBackground imageView = (CustomBackground) view;
						imageView.setImage(new BitmapDrawable(view.getResources(), bitmap));
					} else {
						// setBackground exists only from API 16, so older devices use
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
						} else {
							view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
						}
					
						view.setWillNotDraw(false);
						view.invalidate();
					}
				}
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				PwLog.e(LOG_TAG, "Image download fail for " + url);
				View view = viewRef.get();
				if (view != null && view.getTag() == this){
					view.setTag(null);
				}
			}
		};
		
		// Assure just one image assigned to a view
		view.setTag(target);
		TC2Application.imageLoader.push(url, target);
		
	}
	
	/**
	 * Does file and network I/O, and LazyImageLoader calls it from its loader thread. A null or
	 * empty URL gives null. Otherwise the method returns whatever the shared cache holds for the
	 * URL after the attempt, so a failed open or decode reaches the caller only as that lookup
	 * result, never as an exception.
	 */
	public CacheableBitmapDrawable loadBitmap(Context context, String url) {
		PwLog.d(LOG_TAG, "Load bitmap from " + url);
		CacheableBitmapDrawable bitmap = null;
        if ((url != null) && (url.length() != 0)) {
            InputStream inputStream = null;
            if (TC2Application.imageCache.contains(url)) {
                    bitmap = TC2Application.imageCache.get(url);
            } else {
                    // The local name is the URL's hashCode plus .png, the same scheme
                    // loadFileImage and existFile use. A negative hash gives a name starting with
                    // a minus sign, and distinct URLs with equal hashes share one file.
                    final String localFileName = url.hashCode() + ".png";
                    File file = getFileImage(context, localFileName);

                    try {
                        // If the open fails, the exception is only printed and inputStream stays
                        // null, so nothing is put in the cache below.
                        if (file != null && file.exists()) {
                            //loading file image
                            inputStream = new FileInputStream(file);
                        } else {
                            //loading network image
                            inputStream = (InputStream) new URL(url).getContent();
                        }
                    } catch (MalformedURLException e) {
                            e.printStackTrace();
                    } catch (IOException e) {
                            e.printStackTrace();
                    }
                    try{
                    	// Check for maximum memory
                    	Runtime rt = Runtime.getRuntime();
                    	long maxMemory = rt.maxMemory();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        
                        // Downsample the image on devices with little memory
                        if (maxMemory>70000000) {
                        	options.inSampleSize = 1;	
                        } else {
                            if (isFullSize) {
                                options.inSampleSize = 1;
                                isFullSize = false;
                            } else {
                                options.inSampleSize = 2;
                            }
                        }
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inInputShareable = true;
                        options.inDither = false;
                        TC2Application.getHeapFree();
                        Log.d(getClass().getName(),"MaxMemory for this device: " + maxMemory);
                        
                        if (inputStream != null) {
                            TC2Application.imageCache.put(url, inputStream, options);
	                        try {
	                        	inputStream.close();
	                        } catch (IOException e) {
	                        	PwLog.e("ImageManage", "Exception closing input stream", e);
	                        }                        }
                    }
                    catch(OutOfMemoryError er){
                 	   // On running out of memory, the stream is closed, the cache is asked to
                 	   // trim itself and a collection is requested. The method then still falls
                 	   // through to the cache lookup below.
                 	   if(er!=null&&er.getMessage()!=null)
                 	   Log.e(LOG_TAG,
                                "### CacheableBitmapDrawable.createFromPath() OutOfMemoryError: " + er.getMessage());
                 	   
                 	   closeQuietly(inputStream);
                 	   // Free memory
                 	   TC2Application.imageCache.trimMemory();
                 	  System.runFinalization();
                 	  System.gc();
                    }
                    
                    bitmap = TC2Application.imageCache.get(url);
            }
        }
        return bitmap;
	}
	
	/**
	 * Load and save image if image was not exists
	 * 
	 * @param c
	 * @param url
	 */
	public void loadFileImage(Context c, String url) {
            final String localFileName = url.hashCode() + ".png";
            // getFileImage also sets cacheDir through initCacheDir, which the new File below
            // depends on. An existing non-empty cached file, or an app file with the same name,
            // skips the download.
            if(getFileImage(c, localFileName)==null){
                    InputStream in = null;
                    OutputStream out = null;
                    File imageFile = null;
                    try {
                            URL myFileUrl = new URL(url);
                            // The cast assumes an http or https URL; the request is a plain GET.
                            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();

                            conn.setDoInput(true);
                            conn.connect();
                            in = conn.getInputStream();
                            imageFile = new File(cacheDir, localFileName);
                            // createNewFile leaves an existing file in place, and the stream
                            // opened with append set to false then truncates it.
                            imageFile.createNewFile();
                            // A failed download deletes this file below, so no partial image is kept.
                            out = new FileOutputStream(imageFile, false);
                            byte[] buffer = new byte[4096];
                            int numRead;
                            // Copies in 4 KB chunks until read returns -1 at the end of the
                            // stream.
                            while ((numRead = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, numRead);
                            }
                            in.close();
                            out.close();
                            Log.d(LOG_TAG, "Image loaded from url="+url);
                    } catch (IOException e) {
                            e.printStackTrace();
                            closeQuietly(in);
                            closeQuietly(out);
                            if (imageFile != null) {
                                    imageFile.delete();
                            }
                    }
            }
	}
	
	/**
	 * Check whether the cached image for the url exists and is not empty
	 * 
	 * @param c
	 * @param url original image url
	 * @return
	 */
	public boolean existFile(Context c, String url){
		// Looks only in the image cache folder, not in the app files that getFileImage also
		// searches. It can therefore return false for an image that getFileImage would find.
		final String localFileName = url.hashCode() + ".png";
            File imageFile = new File(initCacheDir(c), localFileName);
            return (imageFile.exists() && imageFile.length()>0);
	}

	/**
	 * Get image file from phone memory
	 * 
	 * @param context
	 * @param filename original file name
	 * @return
	 */
	public static File getFileImage(Context context, String filename){
		// A zero-length file in the cache folder counts as missing, so the search moves on to the
		// app's private files. Those are matched by exact name, and any length is accepted there.
		initCacheDir(context);
		File imageFile = new File(cacheDir, filename);
		if(imageFile.exists() && imageFile.length()>0){
			return imageFile;
		}else{
			String[] fileNameArray = context.fileList();
			for (String internalFileName : fileNameArray) {
				if(internalFileName.equals(filename)){
					return context.getFileStreamPath(filename);
				}
			}
		}
		return null;
	}

	/**
	 * Resolves the Image folder under the application directory on the first call and reuses that
	 * static value after, so a later context does not change it. mkdir leaves an existing folder
	 * alone.
	 */
	public static File initCacheDir(Context context){
		if(cacheDir == null){
			TC2Application app = (TC2Application) context.getApplicationContext();
			cacheDir = new File(app.getApplicationDirectory(), "Image");
			cacheDir.mkdir();
		}
		return cacheDir;
	}
	
	/**
	 * Builds the same path on each call, without creating the folder or setting cacheDir.
	 */
	public File getCachingDir(Context context){
        TC2Application app = (TC2Application) context.getApplicationContext();
		return new File(app.getApplicationDirectory(), "Image");
	}
	
	/**
	 * With a bitmap, saving runs on the AsyncTask thread pool, and sharing happens in the
	 * callback. It proceeds only if the save reports success, the activity is still alive and the
	 * file exists; the weak reference lets the activity be collected in the meantime. Without a
	 * bitmap, text is shared at once.
	 */
	public static void shareImage(final Activity activity, final String text, final String title, final String subject, final Bitmap bm) {
	    if (bm != null) {
	        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
	        ImageUtils.SaveImageTask saveTask = new ImageUtils.SaveImageTask(activity, new ImageUtils.ICallback() {
	            @Override
	            public void onComplete(boolean result) {
	                PwLog.d(LOG_TAG, "Save image completed result = " + result);
	                Activity act = activityRef.get();
	                if (result && act != null) {
	                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	                    File file = new File(path, SHARE_IMAGE_FILENAME);
	                    if (file != null && file.exists()) {
	                        // The authority is the package name plus .files. It must match a
	                        // FileProvider declared by the app whose paths cover the public
	                        // Pictures folder, or getUriForFile throws.
	                        shareImageImpl(act, text, title, subject, FileProvider.getUriForFile(act, act.getPackageName() + ".files", file));
	                    }
	                }
	            }
	        }, SHARE_IMAGE_FILENAME); 
	        saveTask.setPublicStorageDirectory(Environment.DIRECTORY_PICTURES);
	        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bm);
	    } else {
	        shareImageImpl(activity, text, title, subject, null);
        }
	}
	
	/**
	 * Null-tolerant close used on error paths. A failing close is logged and swallowed so it does
	 * not replace the original error.
	 */
	private static void closeQuietly(Closeable c) {
	    if (c != null) {
	        try {
	            c.close();
	        } catch (IOException e) {
	            PwLog.e(LOG_TAG, "Exception closing stream", e);
	        }
	    }
	}
	
	/**
	 * With a URI, the intent is typed image/jpeg and grants read access so the chosen app can open
	 * the content URI; without one, it is plain text. The title, subject and text extras are set
	 * either way.
	 */
	private static void shareImageImpl(Activity activity, String text, String title, String subject, Uri imageUri) {
	    Intent shareIntent = new Intent();
	    shareIntent.setAction(Intent.ACTION_SEND);
	    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
	    shareIntent.putExtra(Intent.EXTRA_TITLE, title);
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    if (imageUri != null) {
	        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
	        shareIntent.setType("image/jpeg");
	        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        PwLog.d(LOG_TAG, "Share image from " + imageUri);
	    } else {
	        PwLog.d(LOG_TAG, "Share plain text");
	        shareIntent.setType("text/plain");
	    }
	    
	    activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getText(R.string.share_poi)));
	}
	
	
}
