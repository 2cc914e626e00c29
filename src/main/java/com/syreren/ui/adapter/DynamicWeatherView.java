/*
 * Loads a weather forecast in the background and shows one pager page per day, each with the
 * average temperature, a description, an icon found by drawable name and a date label. The
 * constructor starts the load, and loadUI inflates the layout and keeps the pager. When the load
 * returns on the UI thread, updateUI resets the date cursors and attaches the inner adapter, which
 * reads weatherList. updateUI uses the pager that loadUI sets, so loadUI needs to run first.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.Weather;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicWeather;
import com.syreren.webservice.WeatherLoaderAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DynamicWeatherView
{

	private Context context;
	private RelativeLayout.LayoutParams params;
	private DynamicWeather dynWeather;
	private List<Weather> weatherList;
	private List<String> weekDays;
	private ViewPager mViewPager;
	private LayoutInflater inflater;
	Calendar orginalCal = Calendar.getInstance();
	/**
	 * Date cursor that getNextDate moves forward one day per new label, up to orginalCal. updateUI
	 * starts it a day before now, so the first step lands on today.
	 */
	Calendar cal = Calendar.getInstance();
	protected static final String TAG = "DynamicWeatherView";

	public DynamicWeatherView(Context context, DynamicElement dynElement, String backgroundURL,
			RelativeLayout.LayoutParams params)
	{
		this.context = context;
		this.params = params;

		// Any other element type leaves dynWeather null, and the loaded list is then kept only in
		// weatherList.
		if (dynElement instanceof DynamicWeather)
		{
			dynWeather = (DynamicWeather) dynElement;
		}

		WeatherLoaderAsyncTask weatherTask = new WeatherLoaderAsyncTask()
		{
			// Runs on the UI thread. A null or empty result attaches no adapter, so the pager
			// stays empty.
			@Override
			protected void onPostExecute(List<Weather> result)
			{
				if (dynWeather != null)
				{
					dynWeather.setWeatherList(result);
				}
				weatherList = result;
				if (weatherList != null && weatherList.size() > 0)
				{
					updateUI();
				}
				super.onPostExecute(result);
			}
		};
		weatherTask.execute((Void) null);
	}

	public View loadUI()
	{
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(R.layout.weather_main, null);

		mViewPager = (ViewPager) view.findViewById(R.id.weather_pager);

		return view;
	}

	private void updateUI()
	{

		// Both cursors count from this update: with today the 10th, orginalCal becomes the 16th
		// and cal the 9th, so new labels read the 10th through the 16th.
		orginalCal.setTime(new Date());
		orginalCal.add(Calendar.DAY_OF_MONTH, 6);
		cal.setTime(new Date());
		cal.add(Calendar.DAY_OF_MONTH, -1);

		// Rebuilt on each update. The size is only a capacity, so the label cache starts empty.
		weekDays = new ArrayList<String>(weatherList.size());
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);

	}

	public class ViewPagerAdapter extends PagerAdapter
	{

		private TextView tv_tempValue;
		private TextView tv_tempLable;

		@Override
		public int getCount()
		{

			return weatherList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos)
		{
			final String degreesF = (char) 0x00B0 + "F";
			Weather dayWeather = weatherList.get(pos);
			inflater = (LayoutInflater) DynamicWeatherView.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewLayout = inflater.inflate(R.layout.dynamic_weather_item, container, false);
			tv_tempValue = (TextView) viewLayout.findViewById(R.id.tv_temperatureValue);
			tv_tempLable = (TextView) viewLayout.findViewById(R.id.tv_temperatureLabel);
			TextView tv_day_date = (TextView) viewLayout.findViewById(R.id.tv_day_date);

			tv_tempLable.setTypeface(Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.helvetica_neue_font_bold)), Typeface.BOLD);
			// Java division truncates toward zero, so 75 and 60 give 67. Both values need to be
			// integer strings, or Integer.parseInt throws NumberFormatException.
			int avgTemp = (Integer.parseInt(dayWeather.getMaximumTemperature()) + Integer.parseInt(dayWeather
					.getMinimumTemperature())) / 2;
			tv_tempValue.setText(avgTemp + degreesF);
			tv_tempLable.setText(dayWeather.getDescription());
			ImageView ivTempIcon = (ImageView) viewLayout.findViewById(R.id.img_temp_icon);
			setWeatherIcon(dayWeather, ivTempIcon);

			tv_day_date.setText(getNextDate(dayWeather,pos) + "");

			((ViewPager) container).addView(viewLayout);
			return viewLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView((LinearLayout) object);
		}
	}

	/**
	 * Returns the cached label for pos when one exists. Otherwise it steps cal, formats it and
	 * appends the text. Cached labels therefore line up with pos only when pages are first built
	 * in order 0, 1, 2 and so on.
	 */
	private String getNextDate(Weather wthr,int pos)
	{
		String dateString = "";
		if (weekDays.size() > pos && weekDays.get(pos) != null && weekDays.get(pos) != "")
		{
			dateString = weekDays.get(pos);
		}
		else
		{

			
			// Once cal reaches orginalCal it stops moving, so every later new page repeats that
			// last date.
			if (cal.getTime().before(orginalCal.getTime()))
			 {
			    cal.add(Calendar.DATE, 1);
			 }
			SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy");
			dateString = sdf.format(cal.getTime());
			weekDays.add(dateString);
		}
		return dateString;
	}

	/**
	 * Builds a drawable name from the cloud value plus a suffix for each flag equal to "1", then
	 * turns dots and spaces into underscores. For example, clouds "partly cloudy" with sun and
	 * rain set gives partly_cloudy_sun_rain. getIdentifier returns 0 when no drawable has that
	 * name, and the icon is then hidden while keeping its space.
	 */
	private void setWeatherIcon(Weather wthr, ImageView ivTempIcon)
	{
		int resID;
		String imageName = "";

		imageName += wthr.getClouds();
		if (wthr.getSun().equalsIgnoreCase("1"))
		{
			imageName += ".sun";

		}
		if (wthr.getRain().equalsIgnoreCase("1"))
		{
			imageName += ".rain";
		}
		if (wthr.getSnow().equalsIgnoreCase("1"))
		{
			imageName += ".snow";
		}
		if (wthr.getThunder().equalsIgnoreCase("1"))
		{
			imageName += ".thunder";
		}

		imageName = imageName.replace(".", "_").replace(" ", "_");
		resID =
				context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
		if (resID > 0)
		{
			ivTempIcon.setImageResource(resID);
		}
		else
		{
			ivTempIcon.setVisibility(View.INVISIBLE);
		}
	}

}
