/*
 * Shows one web camera's name and keeps refreshing its picture while the screen is visible. A
 * daemon Timer started in onStart ticks every updatePeriod milliseconds. Each tick that finds no
 * download in flight sets isLoadingImage and posts a DownloadImageTask to the main thread through
 * handler. The task fetches the bitmap from WebServiceStub off the main thread, then shows it and
 * clears the flag back on the main thread, so at most one download runs at a time. onStop cancels
 * the timer.
 */
package com.syreren.ui.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.WebCamera;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.webservice.WebServiceStub;

import java.util.Timer;
import java.util.TimerTask;

public class CameraDetailsActivity extends DefaultGeneralActivity {

    public static final String EXTRA_CAMERA = "camera";
	private WebCamera camera;
    /**
     * Shared between the timer thread and the main thread, hence volatile. It is true from the
     * tick that schedules a download until that download's bitmap is displayed.
     */
    private volatile boolean isLoadingImage;
    private Timer updateTimer;
    private int updateDelay = 0;
    /**
     * Milliseconds between ticks. Ticks that fall while a download is pending are skipped, so the
     * real refresh rate is also bounded by download time.
     */
    private int updatePeriod = 100; // 10FPS
    /**
     * Created in onCreate on the main thread, so runnables posted to it run there. onStart follows
     * onCreate, so handler exists before the first tick.
     */
    Handler handler;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		        
		initContent();
		// camera is read here and used right away by fillContent, so this order is required.
		// Without the extra, camera stays null.
		loadExtras();
		fillContent();
		handler = new Handler();
	}

    @Override
    protected void onStart() {
        startUpdateTimer();
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        // Stopping here ends the ticks while the screen is hidden. A download already posted still
        // finishes and sets the image.
        stopUpdateTimer();
        super.onStop();
    }

	private void loadExtras() {
		Intent intent = this.getIntent();
		if(intent != null) {
			Bundle extras = this.getIntent().getExtras();
			if(extras != null && !extras.isEmpty() && extras.containsKey(EXTRA_CAMERA)) {
				camera = extras.getParcelable(EXTRA_CAMERA);
			}
		}
	}

	private void initContent() {
	    setContentResource(R.layout.camera_details);
        getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
		setDefaultHeader("", true, true);
		setTitle("Camera");
		setBackButton(HEADER_LEFT_BUTTON);
		setHomeButton(HEADER_RIGHT_BUTTON);
		View panelView = findViewById(R.id.camera_details_panel);
		panelView.setBackgroundDrawable(DrawableSelector.getWebCameraBackground(this));
        View titleView = findViewById(R.id.camera_details_name);
        titleView.setBackgroundDrawable(DrawableSelector.getWebCameraTitle(this));
        ImageView imageView = (ImageView) findViewById(R.id.camera_details_image);
        imageView.setImageDrawable(DrawableSelector.getWebCameraNoImage(this));
        
	}
	
    private void fillContent() {
        this.getCameraNameView().setText(camera.getName());
    }

    private TextView getCameraNameView() {
        return (TextView) findViewById(R.id.camera_details_name);
    }

    private ImageView getCameraImageView() {
        return (ImageView) findViewById(R.id.camera_details_image);
    }

    private void updateCameraImage() {
        getCameraImageView().setImageBitmap(camera.getImage(this));
        getCameraImageView().refreshDrawableState();
        Log.e("WebCamera", "Camera updated...");
    }

    private class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... dummy) {
            // Timer ticks set this flag before posting and post no new download while it is set.
            // onPostExecute clears it.
            isLoadingImage = true;
            Log.e("DownloadImageTask", "Loading image from web camera...");
            return WebServiceStub.getInstance(getApplicationContext()).getCameraImage(camera.getId());
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.e("DownloadImageTask", "Updating UI...");
            getCameraImageView().setImageBitmap(bitmap);
            // The flag is cleared only after the bitmap is set, so the next download can start
            // only once this image is on screen.
            isLoadingImage = false;
        }
    }

    private void startUpdateTimer() {
        // Any earlier timer is cancelled first, so repeated onStart calls do not leave two timers
        // ticking. A cancelled Timer cannot schedule again, so a new one is created each time.
        stopUpdateTimer();
        // true makes the timer thread a daemon, so it does not keep the process alive.
        updateTimer = new Timer(true);
        updateTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {                
                // skip this tick while the previous image is still loading
                if(!isLoadingImage) {
                    isLoadingImage = true;
                    // The download is started from the main thread through handler rather than
                    // from the timer thread.
                    handler.post(new Runnable() {
                        public void run() {
                            new DownloadImageTask().execute();                            
                        }
                    });
                }
            }

        }, updateDelay, updatePeriod);
    }
    
    private void stopUpdateTimer() {
        if(updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

}
