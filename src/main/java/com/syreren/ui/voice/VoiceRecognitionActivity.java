/*
 * Runs a voice search screen: it records a short clip from the microphone, posts it to the
 * recognition service as multipart form data, and turns the parsed reply into navigation or a text
 * search. Opening the screen wires up the widgets, starts a task that uploads the file at
 * mFileName to fill a phrase ticker, and starts recording at once. Recording stops after five
 * seconds or on a tap; stopping releases the recorder and starts VoiceAsyncTask, which uploads the
 * clip off the UI thread. The tasks and the UI share the static mFileName and BASE_URL and the
 * result field, and isActivityFinished keeps a closing screen from starting another upload.
 */
package com.syreren.ui.voice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.VoiceRecognitionButton;
import com.syreren.model.VoiceRecognitionResult;
import com.syreren.model.dyncontent.DynamicTableButton;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.adapter.DynamicTableConverter;
import com.syreren.ui.adapter.OnTableButtonClickListener;
import com.syreren.ui.supersearch.SuperSearchActivity;
import com.syreren.utils.ExtAudioRecorder;
import com.syreren.webservice.RequestParam;
import com.syreren.webservice.maindb.DynamicButtonTable;
import com.syreren.webservice.parser.XMLParser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.message.HeaderGroup;

/**
 * This class provides a screen for voice recognition.
 * 
 */
public class VoiceRecognitionActivity extends GeneralActivity implements View.OnClickListener {

    private static final String LOG_TAG = "VoiceRecognitionActivity";

    /**
     * Upper bound, in bytes, on each chunk copied from the recording into the request body.
     */
    private static final int maxBufferSize = 4096;

    /**
     * Absolute path of the recording, built in onCreate as the application directory plus
     * "/voicereco.wav". The recorder writes it, and the upload reads it.
     */
    public static String mFileName = null;

    /**
     * Service URL plus "voicereco", set in onCreate; both tasks append their endpoint path to it.
     */
    public static String BASE_URL;

    /**
     * Recorder for the current take, replaced on each start; it stays non-null after stopping,
     * which stopRecordingExt checks.
     */
    private ExtAudioRecorder mAudio = null;

    /**
     * Delay in milliseconds between volume meter refreshes.
     */
    private static final int POLL_INTERVAL = 300;

    protected VoiceAsyncTask voiceAsyncTask;

    /**
     * Written by VoiceAsyncTask on its background thread and read in its onPostExecute; null means
     * the upload or parse failed.
     */
    private VoiceRecognitionResult result;

    /**
     * Cached result of getApplicationDirectory, so storage is probed only once per activity.
     */
    private File appDirectory = null;

    private boolean isActivityFinished = false; // Keeps the upload task from firing after the activity has closed

    private FrameLayout recordFrame;

    private ViewFlipper viewFlipper;

    // Widgets accessed from several places in this class
    private LinearLayout llSearchSpinner;

    private ImageView img_search_spinner;

    private ImageView search_again;

    private ImageView press_when_done;

    private TextView textview4;

    private ImageView recordButton;

    private ImageView img_wave;

    private ImageView divider_line;

    private View vc_is_listening;

    private View what_was_that;

    /**
     * Subfolder "Delivery" of the application directory, created lazily by getOutputStream and
     * getInputStream.
     */
    File deliveryDirectory = null;

    /**
     * Created with the activity, so the poll task posted here runs on the main thread and may
     * touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * Fires the five-second auto-stop; nulled once cancelled so a stop cancels it only once.
     */
    private Timer mTimer;

    private TimerTask mTimerTask;

    // Runnable that updates the volume meter
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            // Reads the peak amplitude since the last call and reposts itself every POLL_INTERVAL
            // ms, until stopRecordingExt removes the pending callback.
            setVolumeDisplay(mAudio.getMaxAmplitude());
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The layout must be set before execute(), because initGUI looks every widget up with
        // findViewById on it.
        setContentView(R.layout.voice_reco);

	    BASE_URL = RequestParam.getInstance(this).getServiceUrl() + "voicereco";

        tvMainTitle.setText("SEARCH");

        // The recorder and the upload both use this one fixed name, so each new take overwrites
        // the previous one.
        mFileName = getApplicationDirectory().getAbsolutePath();
        mFileName += "/voicereco.wav";
        Log.d(LOG_TAG, "### mFileName: " + mFileName);

        // Records an analytics event each time the voice search screen is opened.
        EasyTracker.getInstance(this).send(MapBuilder.createEvent("Virtual Concierge", "Voice Search", "Voice Button Tap", 1L).build());

        // We have only initiate the GUI
        execute();
        // Opens the screen already listening, so the user does not need to tap the microphone
        // first.
        onRecord(true);
    }

    /**
     * Starts or stops the recording process. Starting shows the listening
     * widgets; stopping disables the record button and stops the recorder,
     * which in turn starts the upload to the server.
     * 
     * @param start
     */
    private void onRecord(boolean start) {
        // Start resets the page to its listening state, hiding the "what was that" and "search
        // again" parts left from an earlier attempt. Stop dims the microphone to alpha 120 of 255
        // and disables it until VoiceAsyncTask re-enables it, so no second take starts while the
        // upload runs.
        if (start) {
            // Since we're now listening, let's change the page a a bit to give
            // the user a better experience...

            if (press_when_done != null) {
                press_when_done.setVisibility(View.VISIBLE);
            }

            if (vc_is_listening != null) {
                vc_is_listening.setVisibility(View.VISIBLE);
            }

            if (what_was_that != null) {
                what_was_that.setVisibility(View.GONE);
            }

            if (search_again != null) {
                search_again.setVisibility(View.GONE);
            }

            // Turn on the recording mechanism
            startRecordingExt();
        } else {
            if (recordFrame != null) {
                recordFrame.setEnabled(false);
            }

            if (recordButton != null) {
                recordButton.setEnabled(false);
                recordButton.getDrawable().setAlpha(120);
            }

            stopRecordingExt();
        }
    }

    /*
     * "Extended" version of the recording: the ExtAudioRecorder writes the
     * data from the microphone to the output file.
     */

    private void startRecordingExt() {
        // A fresh recorder is taken for every take and pointed at the shared file before
        // prepare(), which requires the output path to be set.
        mAudio = ExtAudioRecorder.getInstanse(false);
        mAudio.setOutputFile(mFileName);

        try {
            mAudio.prepare();
            mAudio.start();

            /*
             * Setup a timer to time out the recording after 5 seconds.
             */

            mTimer = new Timer();
            // TimerTask runs on the timer's own thread, so the stop is posted to the UI thread,
            // where onRecord changes views.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRecord(false);
                        }
                    });
                }
            };
            // 5000 ms: a take that the user does not end by hand is stopped after five seconds.
            mTimer.schedule(mTimerTask, 5000);

            // Start the volume handler...
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        } catch (Exception e) {
            // If prepare or start throws, neither the timer nor the meter is started, so the take
            // only ends when the user taps.
            Log.e(LOG_TAG, "prepare() failed");
        }

    }

    /**
     * Stops in a set order: first the meter, so the poll task never reads a released recorder,
     * then the recorder, then the timer, and last the upload. Stopping the recorder before
     * uploading ensures the file is complete when VoiceAsyncTask reads it. The whole body is
     * skipped when no recorder was ever created.
     */
    private void stopRecordingExt() {
        if (mAudio != null) {

            // cancel the time handler
            mHandler.removeCallbacks(mPollTask);

            mAudio.stop();
            mAudio.release();

            // If we've closed the recording, we can kill the timer as well..
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }

            // There is a race condition where the system closes before this
			// asynchronous
            // task fires.. If we detect the finishing we should ignore...
            if (!isActivityFinished) {
                // A local task is created for each stop; the upload starts only while the screen
                // is not closing.
                VoiceAsyncTask voiceAsyncTask = new VoiceAsyncTask();
                voiceAsyncTask.execute();
            }
        }
    }

    /**
     * Maps amplitude 0 to 32767 onto alpha 255 to 0. For example, amp 16383 gives 16383*255/32767
     * = 127, so alpha is 255-127 = 128. Silence leaves the waves fully opaque. The largest
     * product, 32767*255 = 8,355,585, fits in an int.
     */
    private void setVolumeDisplay(int amp) {
	    // The amplitude goes from 0 to 32,767 and is mapped onto the alpha of the waves image (0 to 255), so the
	    // waves fade as the volume goes up.

	    int alpha = ((amp * 255) / 32767);
	    img_wave.setAlpha(255 - alpha);
    }

    /**
     * Uses a standard call to the Display Manager to get the W x H metrics.
     * 
     * @param context
     * @return
     */
    public String getDeviceType(Context context) {
        // Produces a string such as "android:1080x1920", using the display width and height in
        // pixels.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return "android:" + display.getWidth() + "x" + display.getHeight();
    }

    /**
     * Returns a file for the application level data. Uses the external
     * storage when it is mounted and the folder can be created, otherwise the
     * local files directory.
     * 
     * @return The file descriptor for the object.
     */
    public File getApplicationDirectory() {
        // On the first call it tries the external path Android/data/<package>/files, keeping it
        // only if the media is mounted and the folder exists after mkdirs. Otherwise it falls back
        // to the internal files directory, so the result is never null. Later calls return the
        // cached folder without checking storage again.
        if (appDirectory == null) {
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                String appName = TC2Application.getAppContext().getPackageName();
                String extFolderPath = Environment.getExternalStorageDirectory().toString();

                extFolderPath += "/Android/data/" + appName;
                appDirectory = new File(extFolderPath, "/files");

                appDirectory.mkdirs();

                if ((appDirectory.exists()) && (appDirectory.isDirectory())) {
                    Log.d(LOG_TAG, "Storage: " + appDirectory.getAbsolutePath());
                    return appDirectory;
                }
            }

            // If we get this far, we need to fall back to using the Local Data
            // Files directory...

            appDirectory = TC2Application.getAppContext().getFilesDir();
        }
        Log.d(LOG_TAG, "Storage: " + appDirectory.getAbsolutePath());
        return appDirectory;
    }

    /**
     * Opens, and truncates, a file in the Delivery folder for writing. It returns null when the
     * file cannot be opened. The Delivery folder is rebuilt if it was deleted, and mkdir relies on
     * the application directory already existing.
     */
    public OutputStream getOutputStream(String filename) {
        // Ensure that we have valid storage for dealing with the input, etc.
        OutputStream oStream = null;
        File appFolder = getApplicationDirectory();

        if ((deliveryDirectory == null) || (!deliveryDirectory.exists()) || (!deliveryDirectory.isDirectory())) {
            Log.d(LOG_TAG, "Create delivery directory");
            deliveryDirectory = new File(appFolder, "Delivery");

            boolean result = deliveryDirectory.mkdir();
            Log.d(LOG_TAG, "Result create delivery directory: " + result);
        }

        File dataFile = new File(deliveryDirectory, filename);

        try {
            oStream = new FileOutputStream(dataFile, false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return oStream;
    }

    /**
     * Reads a file from the same Delivery folder and returns null if it is missing, so callers
     * must check for null.
     */
    public InputStream getInputStream(String filename) {
        // Ensure that we have valid storage for dealing with the input, etc.
        InputStream iStream = null;
        File appFolder = getApplicationDirectory();

        if ((deliveryDirectory == null) || (!deliveryDirectory.exists()) || (!deliveryDirectory.isDirectory())) {
            Log.d(LOG_TAG, "Create delivery directory");
            deliveryDirectory = new File(appFolder, "Delivery");

            boolean result = deliveryDirectory.mkdir();
            Log.d(LOG_TAG, "Result create delivery directory: " + result);
        }

        File dataFile = new File(deliveryDirectory, filename);

        try {
            iStream = new FileInputStream(dataFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return iStream;
    }

    /**
     * Only responsible for the communication with the server, which assumes the
     * file has been written ...
     * 
     * @param targetURL
     * @param file
     * @return
     * @throws Exception
     */

    public String uploadAudioToServer(String targetURL, File file) throws Exception {
        // Sends one POST whose body has five text fields, Grammar=0, Codec=1, Format=0,
        // Frequency=8000 and Resolution=16, followed by a file part named "file". It returns the
        // whole response body as a string. Any non-200 status is thrown as an exception that
        // includes the code and URL. The finally block closes the streams and disconnects on every
        // path, even when an exception is thrown.
        String BOUNDRY = "0xKhTmLbOuNdArY";
        HttpURLConnection conn = null;
        DataOutputStream dataOS = null;
        FileInputStream fis = null;

        try {
            String disposition, contentType;

            // build up the message body for the multi-part/form data...
            disposition = "Content-Disposition: form-data; name=\"%1$s\";";
            // Every text field shares this header, and %1$s in the disposition template takes the
            // field name.
            contentType = "Content-Type: " + "text/plain";
            StringBuffer requestBody = new StringBuffer();

            requestBody.append('\n').append('\n');
            requestBody.append("--" + BOUNDRY);
            requestBody.append('\n');
            requestBody.append(String.format(disposition, "Grammar"));
            requestBody.append('\n');
            requestBody.append(contentType);
            requestBody.append('\n').append('\n');
            requestBody.append(0);
            requestBody.append('\n').append('\n');

            requestBody.append("--" + BOUNDRY);
            requestBody.append('\n');
            requestBody.append(String.format(disposition, "Codec"));
            requestBody.append('\n');
            requestBody.append(contentType);
            requestBody.append('\n').append('\n');
            requestBody.append(1);
            requestBody.append('\n').append('\n');

            requestBody.append("--" + BOUNDRY);
            requestBody.append('\n');
            requestBody.append(String.format(disposition, "Format"));
            requestBody.append('\n');
            requestBody.append(contentType);
            requestBody.append('\n').append('\n');
            requestBody.append(0);
            requestBody.append('\n').append('\n');

            requestBody.append("--" + BOUNDRY);
            requestBody.append('\n');
            requestBody.append(String.format(disposition, "Frequency"));
            requestBody.append('\n');
            requestBody.append(contentType);
            requestBody.append('\n').append('\n');
            requestBody.append(8000);
            requestBody.append('\n').append('\n');

            requestBody.append("--" + BOUNDRY);
            requestBody.append('\n');
            requestBody.append(String.format(disposition, "Resolution"));
            requestBody.append('\n');
            requestBody.append(contentType);
            requestBody.append('\n').append('\n');
            requestBody.append(16);

            // Setup up our request (connection to use for uploading)
            URL url = new URL(targetURL);
            conn = (HttpURLConnection)url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Accept");
            // The boundary named here must match the "--" lines written into the body, or the
            // server cannot split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDRY);

            // Add the common request headers, except the content type
            HeaderGroup hg = RequestParam.getInstance(TC2Application.getAppContext()).getHeaders();
            // Shared headers from RequestParam are copied onto the connection, except
            // Content-Type, which would otherwise replace the multipart type and boundary set just
            // above.
            for (int i = 0; i < hg.getAllHeaders().length; i++) {
                Header h = hg.getAllHeaders()[i];
                if (!h.getName().equalsIgnoreCase("Content-Type")) {
                    conn.setRequestProperty(h.getName(), h.getValue());
                }
            }

            // Initiate data output stream, we'll stream the data direct rather
			// than
            // use an intermediary class
            dataOS = new DataOutputStream(conn.getOutputStream());

            dataOS.writeBytes(requestBody.toString());
            dataOS.writeBytes("\r\n");
            dataOS.writeBytes("--" + BOUNDRY + "\r\n");
            dataOS.writeBytes("Content-Disposition: " + "form-data; name=\"file\"; filename=\"voicereco.wav\"" + "\r\n");
            dataOS.writeBytes("Content-Type: " + "application/octet-stream" + "\r\n\r\n");

            // The file part streams the file at mFileName.
            fis = new FileInputStream(mFileName);

            // Chunk sizes come from available(), capped at 4096. For example, a 10000-byte file is
            // sent as 4096, 4096 and 1808 bytes; then available() is 0, the read asks for 0 bytes
            // and returns 0, and the loop ends.
            int bytesAvailable = fis.available();
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fis.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                dataOS.write(buffer, 0, bufferSize);
                bytesAvailable = fis.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);

                bytesRead = fis.read(buffer, 0, bufferSize);
            }

            dataOS.writeBytes("\r\n");
            dataOS.writeBytes("--" + BOUNDRY + "--" + "\r\n");

            fis.close();
            dataOS.writeBytes("\r\n" + "--" + BOUNDRY + "--" + "\r\n");
            dataOS.flush();

            // Read the response ...
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception(String.format("Received the response code %d from the URL %s", responseCode, url));
            }

            // The body is collected in 1024-byte reads until end of stream, then decoded with the
            // platform's default charset.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];

            int bytesPulled = -1;
            while ((bytesPulled = is.read(bytes)) != -1) {
                baos.write(bytes, 0, bytesPulled);
            }
            byte[] bytesReceived = baos.toByteArray();
            baos.close();
            is.close();

            String response = new String(bytesReceived);
            Log.d(LOG_TAG, "Response received ### ::" + response);

            return response;

        } finally {
            if (fis != null) {
                fis.close();
            }
            if (dataOS != null) {
                dataOS.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Only builds the UI; recording is started separately by onCreate.
     */
    public void execute() {
        initGUI();
    }

    /**
     * Handles drawing the detail information onto the page...
     */
    private View initGUI() {
        // Widgets come from the activity's content view, not from the inflated vi, so
        // setContentView must already have been called. Listeners are attached to the stop button,
        // the "search again" image, the microphone and the spinner. The phrase ticker task starts
        // here, so it runs before the first take starts in onCreate.
        View vi = View.inflate(TC2Application.getAppContext(), R.layout.voice_reco, null);

	    textview4 = (TextView)findViewById(R.id.textView4);
        llSearchSpinner = (LinearLayout)findViewById(R.id.llSearchSpinner);
        recordButton = (ImageView)findViewById(R.id.recordButton);
        press_when_done = (ImageView)findViewById(R.id.press_when_done);
        search_again = (ImageView)findViewById(R.id.search_again);
        img_wave = (ImageView)findViewById(R.id.imageWave);
        divider_line = (ImageView)findViewById(R.id.divider_line);
        vc_is_listening = findViewById(R.id.vc_is_listening);
        what_was_that = findViewById(R.id.what_was_that);

        recordFrame = (FrameLayout)findViewById(R.id.record_frame);
        img_search_spinner = (ImageView)findViewById(R.id.search_spinner);
        viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper1);

        recordButton.setImageResource(R.drawable.voice_control_mic_button_selected);
        press_when_done.setOnClickListener(this);
        search_again.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        llSearchSpinner.setOnClickListener(this);

        // BACK BUTTON SET UP
        Button backBtn = (Button)findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before stopRecordingExt, so stopping the recorder on the way out
                // does not start an upload.
                VoiceRecognitionActivity.this.isActivityFinished = true;
                // Shut down the recorder and make sure we don't inject any more
				// stuff with the asynch task that could fire after closing ...
                stopRecordingExt();
                finish();
            }
        });

	    VoiceAsyncTempTask voiceAsyncTempTask = new VoiceAsyncTempTask();
	    voiceAsyncTempTask.execute();

        return vi;

    }

    /**
     * The microphone toggles by page state: when "search again" shows, the last attempt has
     * finished, so a tap starts a new take; otherwise it stops the current one. Taps on the
     * spinner match no branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_again) {
            onRecord(true);
        } else if (id == R.id.press_when_done) {
            onRecord(false);
        } else if (id == R.id.recordButton) {
            if (search_again.getVisibility() == View.VISIBLE) {
                onRecord(true);
            } else {
                onRecord(false);
            }
        }
    }// End onClick Method

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after the activity is torn down, so that a later stop, for example from the
        // five-second timer, does not start an upload.
        isActivityFinished = true;
    }

    /*
     * Uploads the recording and handles the recognition result.
     */

    private class VoiceAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * The recognition endpoint path, appended to BASE_URL.
         */
        private static final String URI_FINISH_WEBSVC_VOICE_RECO = "/dovoicerecognitionenhanced.aspx";

        /**
         * Shows the rotating spinner and hides the waves, the divider, the stop button and the
         * helper text. It also stops the phrase ticker and empties it, so the ticker is not shown
         * again after the first upload.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            llSearchSpinner.setVisibility(View.VISIBLE);

            Animation rotateAnimation = AnimationUtils.loadAnimation(TC2Application.getAppContext(), R.anim.clock_wise_rotate);
            img_search_spinner.startAnimation(rotateAnimation);

            if (img_wave != null) {
                img_wave.setVisibility(View.GONE);
            }

            if (divider_line != null) {
                divider_line.setVisibility(View.GONE);
            }

            if (press_when_done != null) {
                press_when_done.setVisibility(View.GONE);
            }
            if (textview4 != null) {
                textview4.setVisibility(View.GONE);
            }

            viewFlipper.stopFlipping();
            viewFlipper.removeAllViews();

        }

        /**
         * Clears the previous result first, so a failed upload leaves null and is not mistaken for
         * the last success. Any network, status or parse error is only printed and leaves the
         * result null.
         */
        @Override
        protected Void doInBackground(Void... params) {
            Log.d(LOG_TAG, "VoiceAsyncTask::started");
            result = null;
            try {
                String response = uploadAudioToServer(BASE_URL + URI_FINISH_WEBSVC_VOICE_RECO, new File(mFileName));
                Log.d(LOG_TAG, "### VoiceAsyncTask: Response::" + response);

                // Writes the activity's result field, which onPostExecute reads. On any exception
                // the field stays null.
                result = XMLParser.processVoiceRecognitionResultXml(response);

                Log.d(LOG_TAG, "### VoiceAsyncTask: Result from XMLParser ::" + result.getAvailablePhrases().size());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Acts on the result only when the result code is 0. With an empty help string, the first
         * command's button is navigated to; with none, the retry layout is shown. A non-empty help
         * string sends the raw recognised text to search: through the listener registered under
         * key 999 if there is one, then closing this screen, or else by starting
         * SuperSearchActivity. When no search or navigation was triggered, the page switches to
         * "what was that" with "search again". The microphone is re-enabled in every case.
         */
        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            boolean superSearch = false;
            // Assumes that the response is important -- so we will update the
			// view ...

            // Process voice recognition here....

            if (!VoiceRecognitionActivity.this.isFinishing()) {

                Animation rotateAnimation = AnimationUtils.loadAnimation(TC2Application.getAppContext(), R.anim.clock_wise_rotate);
                img_search_spinner.startAnimation(rotateAnimation);
                img_search_spinner.invalidate();
            }
            if (result != null) {
                if (result.getResult() == 0) {

                    // An empty help string is treated as a command match; any other text is handed
                    // to search as the raw string.
                    if (result.getHelpString().equalsIgnoreCase("")) {
                        TC2Application.getStorage().getLastPropertyUuid();
                        if (result.getCommands().size() > 0) {
                            /* Trigger Navigation */
                            superSearch = true;
                            navigateTo(result.getCommands().get(0).getButton());
                        }

                    } else { // A help string was returned. Trigger super
						// search with the raw string
                        if (DynamicTableConverter.buttonActionTable.containsKey(999)) {

                            OnTableButtonClickListener listener = DynamicTableConverter.buttonActionTable.get(999);
                            listener.onSuperSearchClick(result.getRawString());
                            superSearch = true;
                            finish();
                        } else {
                            Intent intent = new Intent(VoiceRecognitionActivity.this, SuperSearchActivity.class);
                            // Brings an existing search activity to the front.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("SEARCH_STRING", result.getRawString());
                            intent.putExtra("SEARCH_TITLE", tvMainTitle.getText());
                            superSearch = true;
                            startActivity(intent);
                        }
                    }

                }
            }
            if (!superSearch) {
                llSearchSpinner.setVisibility(View.GONE);

                if (img_wave != null) {
                    img_wave.setVisibility(View.VISIBLE);
                }

                if (vc_is_listening != null) {
                    vc_is_listening.setVisibility(View.GONE);
                }
                if (what_was_that != null) {
                    what_was_that.setVisibility(View.VISIBLE);
                }

                if (search_again != null) {
                    search_again.setVisibility(View.VISIBLE);
                }

                if (divider_line != null) {
                    divider_line.setVisibility(View.VISIBLE);
                }
                if (textview4 != null) {
                    textview4.setVisibility(View.VISIBLE);
                }
            }
            if (recordButton != null) {
                recordButton.setEnabled(true);
                recordButton.getDrawable().setAlpha(255);
            }
            if (recordFrame != null) {
                recordFrame.setEnabled(true);
            }
        }
    }

    /**
     * Uploads the file at mFileName once, when the screen opens, to get the list of available
     * phrases. It keeps its own result field, so it never changes the one used by VoiceAsyncTask.
     * The same endpoint is used as for recognition.
     */
    private class VoiceAsyncTempTask extends AsyncTask<Void, Void, Void> {
        private static final String URI_FINISH_WEBSVC_VOICE_RECO = "/dovoicerecognitionenhanced.aspx";
        VoiceRecognitionResult result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.d(LOG_TAG, "VoiceAsyncTempTask::started");
            try {
                String response = uploadAudioToServer(BASE_URL + URI_FINISH_WEBSVC_VOICE_RECO, new File(mFileName));
                Log.d(LOG_TAG, "### VoiceAsyncTempTask: Response::" + response);

                // On any exception the field stays null, and onPostExecute then leaves the ticker
                // empty.
                result = XMLParser.processVoiceRecognitionResultXml(response);

                Log.d(LOG_TAG, "### VoiceAsyncTempTask: Result from XMLParser ::" + result.getAvailablePhrases().size());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            // The ticker is emptied even when no result came back, so it starts from a known
            // state.
            viewFlipper.removeAllViews();
            if (result != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                if (result != null) {
                    TextView tv = null;
                    // We'll pre-populate the list of available items for later

                    for (int i = 0; i < result.getAvailablePhrases().size(); i++) {
                        tv = new TextView(TC2Application.getAppContext());
                        tv.setText(result.getAvailablePhrases().get(i).getText());
                        tv.setTextColor(Color.WHITE);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextSize(15);
                        tv.setTypeface(
                                TC2Application.get(
                                        getApplicationContext(),
                                        TC2Application.getAppContext().getResources()
                                                .getString(R.string.helvetica_neue_font_light)),
                                Typeface.NORMAL);
                        viewFlipper.addView(tv, params);
                    }
                }

                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(TC2Application.getAppContext(), R.anim.push_up_in));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(TC2Application.getAppContext(), R.anim.push_up_out));
                // Cycles through the phrases with push-up animations until VoiceAsyncTask's
                // onPreExecute stops it.
                viewFlipper.startFlipping();
            }
        }
    }

    /**
     * Copies the button's type and display text into a table button and tags its click origin as
     * "Voice Recognition". Types listed in the switch go to the listener registered in
     * buttonActionTable under that type, and the screen then closes. Every other type is sent to
     * search with its display text, using the same 999 listener or SuperSearchActivity fallback as
     * a help string.
     */
    private void navigateTo(VoiceRecognitionButton voiceButton) {
	    DynamicTableButton dynBtn = new DynamicTableButton();
	    dynBtn.setType(voiceButton.getType());
	    dynBtn.setDisplayText(voiceButton.getDisplayText());
	    dynBtn.setClickOrigin("Voice Recognition");

	    int buttonType = voiceButton.getType();
	    switch (buttonType) {
		    // Button types with their own table action
		    case DynamicButtonTable.ButtonTypes.MAPS:
		    case DynamicButtonTable.ButtonTypes.EVENTS_LIST:
		    case DynamicButtonTable.ButtonTypes.PARKING:
		    case DynamicButtonTable.ButtonTypes.MOVIE_TICKETS_FOR_A_PROPERTY:
		    case DynamicButtonTable.ButtonTypes.DIRECTORY_LISTING:
		    // Handled together with the named types, by looking up the listener under its own key.
		    case 57:
			    OnTableButtonClickListener buttonClickListener = DynamicTableConverter.buttonActionTable
					    .get(buttonType);
			    buttonClickListener.onTableButtonClick(dynBtn);
			    finish();
			    break;
		    default:
			    if (DynamicTableConverter.buttonActionTable.containsKey(999)) {
				    OnTableButtonClickListener listener = DynamicTableConverter.buttonActionTable.get(999);
				    listener.onSuperSearchClick(dynBtn.getDisplayText());
				    finish();
			    } else {
				    // The search title passed on is this screen's main title.
				    Intent intent = new Intent(VoiceRecognitionActivity.this, SuperSearchActivity.class);
				    // Brings an existing search activity to the front.
				    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				    intent.putExtra("SEARCH_STRING", dynBtn.getDisplayText());
				    intent.putExtra("SEARCH_TITLE", tvMainTitle.getText());
				    startActivity(intent);
			    }
	    }
    }

}
