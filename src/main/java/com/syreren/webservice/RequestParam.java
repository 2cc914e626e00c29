package com.syreren.webservice;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * The base headers of every request to the content server, and the server's address.
 * The address is the default-preferences setting {@link #PREF_SERVICE_URL}, or else the string
 * resource service_url; it always ends with "/".
 */
public class RequestParam {

	/** Default-preferences key of the service URL. */
	public static final String PREF_SERVICE_URL = "service_url";

	private static RequestParam instance;

	private final Context context;

	/** The application uuid of the chosen language, sent as Smpk-ApplicationUUID. */
	private String appUuid;

	/** The signed-in user's uuid, sent as Smpk-UserUUID; null when nobody is signed in. */
	private String userUuid;

	private RequestParam(Context context) {
		this.context = context;
		appUuid = PreferenceManager.getDefaultSharedPreferences(context).getString(MobilsoftStorageImpl.APPUUID_FOR_LANGUAGE, null);
	}

	/** One instance per application (a test's new application gets a new one). */
	public static synchronized RequestParam getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new RequestParam(context.getApplicationContext());
		}
		return instance;
	}

	public String getServiceUrl() {
		String url = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(PREF_SERVICE_URL, context.getString(R.string.service_url));
		return url.endsWith("/") ? url : url + "/";
	}

	/** Called when a language is chosen: later requests carry that language's application uuid. */
	public void updateAppUuid(String appUuid) {
		this.appUuid = appUuid;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	/** For example "android:720x1280". */
	public String getDeviceType(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return "android:" + metrics.widthPixels + "x" + metrics.heightPixels;
	}

	/** A new group each call, so a caller may add its own headers to it. */
	public HeaderGroup getHeaders() {
		HeaderGroup headers = new HeaderGroup();
		headers.addHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
		headers.addHeader(new BasicHeader("SMPK-DataType", "sqlite"));
		headers.addHeader(new BasicHeader("Smpk-Version", "2.3"));
		headers.addHeader(new BasicHeader("Smpk-Devicetype", getDeviceType(context)));
		headers.addHeader(new BasicHeader("SMPK-OSVersion", "android " + Build.VERSION.RELEASE));
		headers.addHeader(new BasicHeader("Smpk-DeviceToken", ((TC2Application) context).getDeviceToken()));
		headers.addHeader(new BasicHeader("Smpk-ApplicationUUID",
				appUuid != null ? appUuid : context.getString(R.string.app_uuid)));
		String propertyUuid = new MobilsoftStorageImpl(context).getLastPropertyUuid();
		if (propertyUuid != null) {
			headers.addHeader(new BasicHeader("Smpk-PropertyUUID", propertyUuid));
		}
		if (userUuid != null) {
			headers.addHeader(new BasicHeader("Smpk-UserUUID", userUuid));
		}
		return headers;
	}
}
