/*
 * Captures a parking photo with the system camera and keeps it as a single file in the app's
 * private files directory. If that file already exists on create, it is shown through the app's
 * image loader. Otherwise the camera is launched, and the returned bitmap is previewed until the
 * user saves it in a background SaveImageTask. The same button deletes the stored file and closes
 * the screen. mSaveTask is non-null exactly while a save is running, and both the click handler
 * and onDestroy check it.
 */
package com.syreren.ui.parking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.utils.ImageUtils;

import java.io.File;

public class TakePictureActivity extends DefaultGeneralActivity {
	
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final String FILE_NAME = "ParkingImage.jpg";
	private ImageView mImageView;
	private Bitmap mBitmap;
	private ImageUtils.SaveImageTask mSaveTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_picture);

		setBackButtonWithTitle(getResources().getString(R.string.title_activity_take_picture));
		mImageView = (ImageView) findViewById(R.id.picture_preview);
		
		final TextView saveButton = (TextView) findViewById(R.id.save_button);
		saveButton.setText(hasImageSaved(this) ? R.string.delete_photo : R.string.save_photo);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Once an image is saved, the button acts as delete. It removes the file and
				// closes the screen, so the next visit starts a new capture.
				if (hasImageSaved(TakePictureActivity.this)) {
					getImageFile(TakePictureActivity.this).delete();
					finish();
				} else if (mSaveTask == null) {
					saveBitmap();
					saveButton.setText(R.string.delete_photo);
				}
			}
		});
		
		File image = getImageFile(this);
		if (image != null && image.exists()) {
			loadBitmap(image);
		} else {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Starts the camera only if some app can handle the capture intent. Otherwise the
			// screen stays open with an empty preview.
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Stops a save that has not started yet and frees the bitmap unless a save may still read it.
		if (mSaveTask != null) {
			mSaveTask.cancel(false);
		}
		if (mBitmap != null && mSaveTask == null) {
			mBitmap.recycle();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // With no output file given, the capture result carries a small bitmap in the "data"
	    // extra. A cancelled or failed capture closes the screen.
	    if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
	        mBitmap = (Bitmap) data.getExtras().get("data");
	        mImageView.setImageBitmap(mBitmap);
	    } else {
	    	finish(); 
	    }
	}

	
	private void loadBitmap(File image) {
		TC2Application.imageLoader.push(image, mImageView);
	}

	private void saveBitmap() {
		if (mBitmap != null) {
			// The callback clears mSaveTask whatever the result, which allows another save and
			// lets onDestroy recycle the bitmap.
			mSaveTask = new ImageUtils.SaveImageTask(this, new ImageUtils.ICallback() {
			
				@Override
				public void onComplete(boolean result) {
					mSaveTask = null;
				}
			}, FILE_NAME);
			
			mSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mBitmap);
		}
	}
	
	private static File getImageFile(Context context) {
		return new File(context.getFilesDir(), FILE_NAME);
	}
	
	public static boolean hasImageSaved(Context context) {
		File image = getImageFile(context);
		return image != null && image.exists();
	}
}
