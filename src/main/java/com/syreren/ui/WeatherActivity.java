/*
 * updateListView shows a progress dialog and starts a WeatherLoaderAsyncTask. Its onPostExecute
 * runs on the UI thread, dismisses the dialog, stores the result in data and then either shows the
 * empty message or fills one row per day. data stays null until that result arrives, and
 * getItemCount reads a null list as 0.
 */
package com.syreren.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.model.Weather;
import com.syreren.webservice.WeatherLoaderAsyncTask;

import java.util.List;

/**
 * The forecast for the current property: one row per day with its description and its highest
 * and lowest temperature. Dialog id 5 is the "no data" message that closes the screen.
 */
public class WeatherActivity extends DefaultListActivity<Weather> {

	/**
	 * Null until the first load returns; the loader's result may also be null, which getItemCount
	 * counts as empty.
	 */
	private List<Weather> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
	}

	@Override
	protected void initContent() {
		super.initContent();
		setTitle("Weather");
	}

	@Override
	protected void updateListView(ViewGroup listView) {
		showProgressDialog("Weather", "Loading weather...");
		new WeatherLoaderAsyncTask() {
			@Override
			protected void onPostExecute(List<Weather> result) {
				dismissProgressDialog();
				data = result;
				if (getItemCount() == 0) {
					showMessageDialog("No data", "No weather available", 5);
					// The return skips filling rows, since there are none.
					return;
				}
				for (int i = 0; i < getItemCount(); i++) {
					Weather weather = getItem(i);
					View row = getRowView(i);
					setRightIcon(row, (Integer) null);
					setRowTitle(row, weather.getDay());
					// The message has two lines, for example "Sunny" and then "High 75  Low 60".
					setRowMessage(row, weather.getDescription() + "\nHigh " + weather.getMaximumTemperature()
							+ "  Low " + weather.getMinimumTemperature());
				}
			}
		}.execute();
	}

	@Override
	protected Weather getItem(int position) {
		return data.get(position);
	}

	@Override
	protected int getItemCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public void onDialogFinished(android.content.DialogInterface dialog, int which) {
		if (dialogId == 5) {
			finish();
		} else {
			super.onDialogFinished(dialog, which);
		}
	}
}
