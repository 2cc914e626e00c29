/*
 * Builds drawables from bitmaps, writes a bitmap as JPEG on a background AsyncTask, reports
 * success through ICallback, and reads an image's width from a URL on a new thread. SaveImageTask
 * writes to app-private storage unless a public directory type was set, then calls back with true
 * or false on the UI thread. getImageWidth starts the read and returns the shared static width at
 * once, so a new value shows only in a later call.
 */
package com.syreren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.syreren.TC2Application;
import com.dorvofen.core.PwLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils {

  public interface ICallback {
    void onComplete(boolean result);
  }

  public static Drawable drawableFromBitmap(Bitmap bmp, Rect padding, String srcName) {
    // A bitmap carrying nine-patch chunk data becomes a stretchable NinePatchDrawable with the
    // given padding and name. Otherwise it becomes a plain BitmapDrawable using the application
    // resources, and padding and srcName are ignored.
    if (bmp.getNinePatchChunk() != null) {
      return new NinePatchDrawable(bmp, bmp.getNinePatchChunk(), padding, srcName);
    } else {
      return new BitmapDrawable(TC2Application.getAppContext().getResources(), bmp);
    }
  }

  public static class SaveImageTask extends AsyncTask<Bitmap, Integer, Boolean> {

    private final ICallback mCallback;
    private final Context mContext;
    private final String mFilename;
    private String mPublicStorageDirectory = null;

    public SaveImageTask(Context ctx, final ICallback callback, String filename) {
      mContext = ctx;
      mCallback = callback;
      mFilename = filename;
    }

    /**
     * Must be called before execute; a null or empty value keeps the file in app-private storage.
     */
    public void setPublicStorageDirectory(String directory) {
      mPublicStorageDirectory = directory;
    }

    @Override
    protected Boolean doInBackground(Bitmap... params) {
      Bitmap bitmap = params[0];
      try {
        FileOutputStream ostream;
        if ((mPublicStorageDirectory == null)
            || mPublicStorageDirectory.isEmpty()) {
          // MODE_PRIVATE replaces any earlier file of the same name.
          ostream = mContext.openFileOutput(mFilename, Context.MODE_PRIVATE);
        } else {
          // The string selects an external public directory type. mkdir creates only the last path
          // level.
          File path = Environment.getExternalStoragePublicDirectory(mPublicStorageDirectory);

          // Make sure the directory exists
          path.mkdir();

          File file = new File(path, mFilename);

          ostream = new FileOutputStream(file);
        }
        if (ostream != null) {
          try {
            // Quality 100 is the highest JPEG quality. The finally block closes the stream even if
            // compression throws, and any exception makes the task report false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.flush();
          } finally {
            ostream.close();
          }
        }
      } catch (Exception e) {
        PwLog.d("SaveImageTask", "Exception saving picture", e);
        return false;
      }

      return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      // onPostExecute runs on the UI thread, so the callback may update views; a null callback is
      // skipped.
      if (mCallback != null) {
        mCallback.onComplete(result);
      }
    }

  }

  public static float width = 0;

  private static void setImageWidth(final String url) {
      final Runnable runnable = new Runnable() {
          // Built when the Runnable is constructed on the calling thread, so that thread needs a
          // Looper.
          Handler handler = new Handler();

          @Override
          public void run() {
              try {
                  // An empty URL skips loading and leaves width as it was.
                  if (url.length() > 0) {
                      URL url1 = new URL(url);

                      Bitmap bitmap;
                      InputStream in = (InputStream) url1.getContent();
                      try {
                          bitmap = BitmapFactory.decodeStream(in);
                      } finally {
                          in.close();
                      }

                      // An undecodable stream gives a null bitmap and leaves width unchanged. The
                      // bitmap is recycled because only its width is kept.
                      if (bitmap != null) {
                          width = bitmap.getWidth();
                          bitmap.recycle();
                      }
                  }

              } catch (MalformedURLException e) {
                  e.printStackTrace();
              } catch (IOException e) {
                  e.printStackTrace();
              }
              handler.sendEmptyMessage(0);
          }
      };

      final Thread mythread = new Thread(runnable);
      mythread.start();
  }

  // starts loading the image in the background and returns the last known width
  public static float getImageWidth(String url) {
      setImageWidth(url);
      return width;
  }

}
