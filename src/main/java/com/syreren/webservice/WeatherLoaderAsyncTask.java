package com.syreren.webservice;

import android.os.AsyncTask;
import android.util.Log;

import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.ResponseException;
import com.syreren.model.Weather;

import java.util.List;

/**
 * Loads the forecast for the current property's zip code off the UI thread. When the server cannot be
 * reached, the forecast stored by the last load is given instead (null when there is none).
 * Callers override onPostExecute to show the result.
 */
public class WeatherLoaderAsyncTask extends AsyncTask<Void, Void, List<Weather>> {

	private static final String TAG = "WeatherLoaderAsyncTask";

	@Override
	protected List<Weather> doInBackground(Void... params) {
		try {
			String uuid = TC2Application.getStorage().getLastPropertyUuid();
			return TC2Application.client.loadWeather(TC2Application.getStorage().getPropertyList().get(uuid).getZip());
		} catch (ResponseException e) {
			Log.e(TAG, "Weather not loaded: " + e.getSmpkStatusMessage());
			return ((MobilsoftStorageImpl) TC2Application.getStorage()).getWeather();
		}
	}
}
