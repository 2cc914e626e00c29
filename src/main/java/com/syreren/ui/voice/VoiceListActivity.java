/*
 * Builds the voice-concierge result screen for a DynamicPageActivity: execute() inflates the
 * layout and fills a vertical LinearLayout with one row per recognised phrase. When no
 * VoiceRecognitionResult was given, VoiceAsyncTask posts the WAV at mFileName as multipart form
 * data to the service URL. It then parses the XML reply and adds the rows on the UI thread; a
 * given result is rendered at once instead. Rows come from VoiceAdapter.getView, called in a loop
 * rather than through a list view. File locations share one cached app directory and a Delivery
 * subfolder under it, and mFileName is a static path shared by every instance.
 */
package com.syreren.ui.voice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.VoiceRecognitionAvailablePhrases;
import com.syreren.model.VoiceRecognitionResult;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.utils.ExtAudioRecorder;
import com.syreren.webservice.RequestParam;
import com.syreren.webservice.maindb.DynamicButtonTable;
import com.syreren.webservice.parser.XMLParser;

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

public class VoiceListActivity extends DefaultScreen {
	
	/**
	 * Upper bound, in bytes, on each chunk copied from the audio file into the request body.
	 */
	private static final int maxBufferSize = 4096;
	
	private ExtAudioRecorder mAudio;
	private LinearLayout linearLayout;
	private DynamicPageActivity mActivity;

	private File appDirectory = null;
	File deliveryDirectory = null;

	/**
	 * Static, so every instance sees the path last set by initGUI; it stays null until initGUI has
	 * run once.
	 */
	public static String mFileName = null;

	private static final String LOG_TAG = "VoiceRecognitionActivity";

	private VoiceRecognitionResult result;
	
	/**
	 * result may be null; initGUI then fetches one from the server instead of rendering it
	 * directly.
	 */
	VoiceListActivity(DynamicPageActivity activity, VoiceRecognitionResult result) {
		super(activity);
		mActivity = activity;
		this.result = result;
	}

	/**
	 * Records to mFileName, so initGUI must have set the path first; a failure in prepare() or
	 * start() is only logged.
	 */
	private void startRecordingExt() {
		
		mAudio = ExtAudioRecorder.getInstanse(false);
		mAudio.setOutputFile(mFileName);
		
		try {
			mAudio.prepare();
			mAudio.start();
		} catch (Exception e) {
			Log.e(LOG_TAG, "prepare() failed");
		}
		
	}

	/**
	 * Needs a prior startRecordingExt, because mAudio is null until then.
	 */
	private void stopRecordingExt() {
		mAudio.stop();
		mAudio.release();
	}

	private View initGUI() {
		View view = View.inflate(mActivity, R.layout.voice_list, null);
		setDefaultHeader(mActivity, view, "Concierge", false, true, false, false);
		
		linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
		
		ScrollView scrollView = (ScrollView)view.findViewById(R.id.scrollView);
		scrollView.setVisibility(View.VISIBLE);
		
		// The WAV name is fixed per directory, e.g. an app directory of /x/files gives
		// /x/files/voicereco.wav.
		mFileName = getApplicationDirectory().getAbsolutePath();
		mFileName = mFileName + "/voicereco.wav";
		
		if(result == null) {
			VoiceAsyncTask voiceAsyncTask = new VoiceAsyncTask();
			voiceAsyncTask.execute();
		} else {
			VoiceAdapter voiceAdapter = new VoiceAdapter(result);
			
			// Each row view is added straight to the LinearLayout inside the ScrollView, so all
			// phrases are inflated at once with no view recycling.
			for (int i=0; i < voiceAdapter.getCount(); i++) {
				View childView = voiceAdapter.getView(i, null, linearLayout);
				linearLayout.addView(childView);
			}
		}
		
		return view;
	}

	private class VoiceAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Shadows the outer result field and stays null when the upload or parsing fails, so
		 * onPostExecute then adds nothing.
		 */
		VoiceRecognitionResult result;
		
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }

	    @Override
	    protected Void doInBackground(Void... params) {
	    	Log.d("callVoiceRecoWebService", "::started");
	    	
	    	// The page path is appended with no separator, so the service URL must end with a
	    	// slash for the address to resolve.
	    	final String BASE_URL = RequestParam.getInstance(TC2Application.getAppContext()).getServiceUrl();
	    	// Opened here and closed in the finally block whether the upload succeeds or throws;
	    	// it is null when the file cannot be created.
	    	OutputStream output = getOutputStream("voicereco.txt");
		    String finishUrl = "voicereco/dovoicerecognitionenhanced.aspx";
		    		
			try {
				// Runs on the background thread; any exception, including a non-200 reply, is only
				// printed.
				String response = uploadAudioToServer(BASE_URL + finishUrl, new File(mFileName), output);

				result = XMLParser.processVoiceRecognitionResultXml(response);

				Log.d("re", "::" + result.getAvailablePhrases().size());
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		
		    return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);

			// Runs on the UI thread, which is why the rows are added here and not in
			// doInBackground.
			if(result != null) {
				VoiceAdapter voiceAdapter = new VoiceAdapter(result);
				
				for (int i=0; i < voiceAdapter.getCount(); i++) {
					View childView = voiceAdapter.getView(i, null, linearLayout);
					linearLayout.addView(childView);
				}
			}
		}
	}
	
	private class VoiceAdapter extends BaseAdapter {
		
		VoiceRecognitionResult result;

		public VoiceAdapter(VoiceRecognitionResult result) {
			this.result = result;
		}
		
		@Override
		public int getCount() {
			
			// Throws if the phrase list is null; an empty list yields no rows.
			return result.getAvailablePhrases().size();
		}

		@Override
		public Object getItem(int position) {
			
			return result.getAvailablePhrases().get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VoiceRecognitionAvailablePhrases availablePhrases = result.getAvailablePhrases().get(position);
			Log.d(this.getClass().getName(), "### available phrases: " + availablePhrases);
			
			// Parity picks alternating row layouts: positions 0, 2 and 4 use the even layout, 1, 3
			// and 5 the odd one. The choice is made only when no view is passed in, and both loops
			// above pass null.
			if (convertView == null) {
				if (position % 2 == 0) {
					convertView = View.inflate(mActivity, R.layout.voice_row_even, null);
				} else {
					convertView = View.inflate(mActivity, R.layout.voice_row_odd, null);
				}
			}	
			
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
			TextView textView = (TextView) convertView.findViewById(R.id.textView);		
			textView.setText(availablePhrases.getText());
			// The button type arrives as text; a non-numeric value throws NumberFormatException
			// out of getView.
			Integer buttonType = Integer.parseInt(availablePhrases.getButtonType());
			switch (buttonType) {
			case DynamicButtonTable.ButtonTypes.MAPS: 
				imageView.setImageResource(R.drawable.concierge_icon_map);
				break;
			case DynamicButtonTable.ButtonTypes.PARKING: 
				imageView.setImageResource(R.drawable.concierge_icon_parking);
				break;
			case DynamicButtonTable.ButtonTypes.MOVIE_TICKETS_FOR_A_PROPERTY: 
				imageView.setImageResource(R.drawable.concierge_icon_movies);
				break;
			case DynamicButtonTable.ButtonTypes.DIRECTORY_LISTING: 
				imageView.setImageResource(R.drawable.concierge_icon_directory);
				break;
			case 57: 
				imageView.setImageResource(R.drawable.concierge_icon_offers);
				break;
			case 72: 
				imageView.setImageResource(R.drawable.concierge_icon_product);
				break;
			// Unlisted types fall back to the map icon, the same one MAPS uses.
			default:
				imageView.setImageResource(R.drawable.concierge_icon_map);
				break;
			}
			return convertView;
		}
	}

	public String getDeviceType(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// Example: a 480 by 800 default display gives "android:480x800", which is sent as the
		// Smpk-Devicetype header.
		return "android" + ":" + display.getWidth() + "x" + display.getHeight();
	}

	public File getApplicationDirectory() {

		// Computed once and cached; later calls return the stored directory even if the storage
		// state has changed since.
		if(appDirectory == null) {
			String state = Environment.getExternalStorageState();   
			// With storage mounted the path is <external storage>/Android/data/<package>/files;
			// the result of mkdirs is ignored, and the exists/isDirectory check decides whether to
			// fall back to internal files storage.
			if(Environment.MEDIA_MOUNTED.equals(state)) {
				String pkg = mActivity.getPackageName();
				String data = Environment.getExternalStorageDirectory().toString();
				data += "/Android/data/"+pkg;
				appDirectory =new File(data,"/files");
				appDirectory.mkdirs();
				if(appDirectory.exists() && appDirectory.isDirectory()) {
					Log.d(LOG_TAG, "Storage: " + appDirectory.getAbsolutePath());
					return appDirectory;
				}
				else {
					appDirectory = mActivity.getFilesDir();
				}
			}
			else {
				appDirectory = mActivity.getFilesDir();
			}
		}

		Log.d(LOG_TAG, "Storage: " + appDirectory.getAbsolutePath());
		return appDirectory;
	}

	public OutputStream getOutputStream(String filename) {

		OutputStream os = null;

		File directory = getApplicationDirectory();

		// Recreated when unset or when the folder was removed; mkdir creates only the last level,
		// so it relies on the app directory existing.
		if(deliveryDirectory == null || (!deliveryDirectory.exists()||!deliveryDirectory.isDirectory())) {
			Log.d(LOG_TAG, "Create delivery directory");
			deliveryDirectory = new File(directory, "Delivery");
			boolean result = deliveryDirectory.mkdir();
			Log.d(LOG_TAG, "Result create delivery directory: " + result);
		}

		File f = new File(deliveryDirectory,filename);
		try {
			// false truncates any existing file; on FileNotFoundException the method returns null
			// instead of throwing.
			os = new FileOutputStream(f, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return os;
	}

	public InputStream getInputStream(String filename) {
		InputStream is = null;

		File directory = getApplicationDirectory();

		if(deliveryDirectory == null || (!deliveryDirectory.exists()||!deliveryDirectory.isDirectory())) {
			Log.d(LOG_TAG, "Create delivery directory");
			deliveryDirectory = new File(directory, "Delivery");
			boolean result = deliveryDirectory.mkdir();
			Log.d(LOG_TAG, "Result create delivery directory: " + result);
		}

		File f = new File(deliveryDirectory,filename);

		// Returns null when the file is absent, so callers must check before reading.
		try {
			is = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return is;
	}

	// Posts the recorded audio file with its recognition parameters as multipart form data
	public String uploadAudioToServer(String targetURL, File file, OutputStream output) throws Exception {
		HttpURLConnection conn = null;
		try {
			String BOUNDRY = "0xKhTmLbOuNdArY";
			String disposition = "Content-Disposition: form-data; name=\"%1$s\";";
			String contentType = "Content-Type: text/plain";

			// Text fields are built first: Grammar 0, Codec 1, Format 0, Frequency 8000 and
			// Resolution 16. Each is preceded by a --boundary line and separated with bare
			// newlines, while the file part added later uses CRLF.
			final StringBuffer requestBody = new StringBuffer();
			requestBody.append('\n');
			requestBody.append('\n');
			requestBody.append("--" + BOUNDRY);
			requestBody.append('\n');
			requestBody.append(String.format(disposition, "Grammar"));
			requestBody.append('\n');
			requestBody.append(contentType);
			requestBody.append('\n');
			requestBody.append('\n');
			requestBody.append(0);
			requestBody.append('\n');
			requestBody.append('\n');

			requestBody.append("--" + BOUNDRY);
			requestBody.append('\n');
			requestBody.append(String.format(disposition, "Codec"));
			requestBody.append('\n');
			requestBody.append(contentType);
			requestBody.append('\n');
			requestBody.append('\n');
			requestBody.append(1);
			requestBody.append('\n');
			requestBody.append('\n');

			requestBody.append("--" + BOUNDRY);
			requestBody.append('\n');
			requestBody.append(String.format(disposition, "Format"));
			requestBody.append('\n');
			requestBody.append(contentType);
			requestBody.append('\n');
			requestBody.append('\n');
			requestBody.append(0);
			requestBody.append('\n');
			requestBody.append('\n');

			requestBody.append("--" + BOUNDRY);
			requestBody.append('\n');
			requestBody.append(String.format(disposition, "Frequency"));
			requestBody.append('\n');
			requestBody.append(contentType);
			requestBody.append('\n');
			requestBody.append('\n');
			requestBody.append(8000);
			requestBody.append('\n');
			requestBody.append('\n');

			requestBody.append("--" + BOUNDRY);
			requestBody.append('\n');
			requestBody.append(String.format(disposition, "Resolution"));
			requestBody.append('\n');
			requestBody.append(contentType);
			requestBody.append('\n');
			requestBody.append('\n');
			// The last text field has no trailing newlines; the CRLF before the file part's
			// boundary is written separately below.
			requestBody.append(16);

			URL url = new URL(targetURL);
			conn = (HttpURLConnection) url.openConnection();
			// Output must be enabled, and every request property set, before the body stream is
			// opened.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Accept");
			// The boundary named in this header must match the one written between parts.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
							+ BOUNDRY);

			// Apart from the device type and OS version, these header values are fixed strings.
			conn.setRequestProperty("SMPK-DataType", "sqlite");
			conn.setRequestProperty("Smpk-Version", "2.3");
			conn.setRequestProperty("Smpk-Devicetype", getDeviceType(mActivity.getApplicationContext()));
			conn.setRequestProperty("SMPK-OSVersion", "android " + Build.VERSION.RELEASE);
			conn.setRequestProperty("Smpk-DeviceToken", "123456");
			conn.setRequestProperty("Smpk-ApplicationUUID", "YOUR_APPLICATION_UUID");
			conn.setRequestProperty("Smpk-CompanyUUID", "YOUR_COMPANY_UUID");
			conn.setRequestProperty("Smpk-PropertyUUID", "YOUR_PROPERTY_UUID");
			conn.setRequestProperty("smpk-webid", "YOUR_WEB_ID");
			conn.setRequestProperty("smpk-webkey", "YOUR_WEB_KEY");

			DataOutputStream dataOS = new DataOutputStream(
					conn.getOutputStream());
			dataOS.writeBytes(requestBody.toString());
			dataOS.writeBytes("\r\n--" + BOUNDRY + "\r\n");

			dataOS.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"voicereco.wav\"\r\n");
			dataOS.writeBytes("Content-Type: application/octet-stream\r\n\r\n");

			// The bytes are read from mFileName, not from the file argument.
			FileInputStream fis = new FileInputStream(mFileName);
			try {
				// write file
				int bytesAvailable = fis.available();
				// Chunk size follows available(). A 10000-byte file is sent as 4096, 4096 and 1808
				// bytes; then available() gives 0, a zero-length read returns 0 and the loop
				// stops.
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
			} finally {
				fis.close();
			}
			dataOS.writeBytes("\r\n--" + BOUNDRY + "--\r\n");
			dataOS.flush();
			dataOS.close();

			// Reading the status completes the request; anything other than 200 becomes an
			// Exception naming the code and the URL.
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception(String.format("Received the response code %d from the URL %s", responseCode, url));
			}

			InputStream is = conn.getInputStream();
			// The reply is read to the end of the stream in 1024-byte pieces before being turned
			// into a string.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] byteBuffer = new byte[1024];
			byte[] byteData = null;
			int nLength = 0;
			while ((nLength = is.read(byteBuffer)) != -1) {
				baos.write(byteBuffer, 0, nLength);
			}
			byteData = baos.toByteArray();
			baos.close();
			is.close();

			// Decoded with the platform default charset.
			String response = new String(byteData);

			Log.d("::" + response, "::" + response);
			return response;
		} finally {
			// Disconnects even when writing or reading threw.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	public View execute() {
		return initGUI();
	}
}
