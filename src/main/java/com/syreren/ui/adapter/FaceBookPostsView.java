/*
 * Shows the stored Facebook posts of the last used property in a ViewPager that slides on every
 * INTERVAL milliseconds, and fetches the posts from the client when storage has none. The adapter
 * reports one page more than there are posts. That extra page repeats post 0, and the page-change
 * listener snaps back to page 0 without animation when it is reached, so the loop appears endless.
 * position is shared by mHandlerTask, the listener and showPosts. A delayed message 0 on mHandler
 * starts mHandlerTask, which then reposts itself, and the attach-state listener starts and stops
 * this loop.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.lang.DataType;
import com.syreren.model.FacebookPosts;
import com.syreren.model.ResponseException;
import com.syreren.ui.ModalWebViewActivity;
import com.syreren.ui.utils.ImageManager;
import com.syreren.utils.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FaceBookPostsView
{

	private Context context;

	private ArrayList<FacebookPosts> fbPostsAl;

	private ViewPager mViewPager;

	private LayoutInflater inflater;

	private String url;
	private static final int INTERVAL = 4000; // 4 seconds
	private Interpolator sInterpolator;
	/**
	 * Index of the page currently shown. It is written by onPageSelected and mHandlerTask, and
	 * read when a pager is built.
	 */
	private int position = 0;
	/*
	 * Advances the pager to the next post and reschedules itself
	 */
	Runnable mHandlerTask = new Runnable()
	{

		@Override
		public void run()
		{
			// With three posts the pages are 0 to 3, and positions up to 3 are advanced. Only a
			// position above the post count resets to 0 without animation.
			if (position <= fbPostsAl.size())
			{
				position++;
				mViewPager.setCurrentItem(position);
			}
			else
			{
				position = 0;
				mViewPager.setCurrentItem(position, false);
			}

			mHandler.postDelayed(mHandlerTask, INTERVAL); // loop through the array every 4 seconds

		}
	};
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * this object. Any message it receives starts the loop.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			startRepeatingTask();
		};
	};

	public FaceBookPostsView(Context context, String backgroundURL)
	{
		this.context = context;

		// A null from storage becomes an empty list. Later reassignment only happens with a
		// non-null load result, so size checks never see null.
		MobilsoftStorageImpl storage = (MobilsoftStorageImpl) TC2Application.getStorage();
		fbPostsAl = storage.getFacebookPosts(storage.getLastPropertyUuid());
		if (fbPostsAl == null)
		{
			fbPostsAl = new ArrayList<FacebookPosts>();
		}
		url = backgroundURL;
	}

	public View loadUI()
	{
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(R.layout.fb_main, null);

		ImageManager.getInstance().setImageForView(view, url);
		showPosts(view);
		// showPosts does nothing for an empty list, so in that case the pager is built once the
		// background load returns.
		if (fbPostsAl.isEmpty())
		{
			loadPosts(view);
		}

		return view;
	}

	/**
	 * Builds the auto-advancing pager of the posts in the view, when there are posts.
	 */
	private void showPosts(View view)
	{
		if (fbPostsAl != null && fbPostsAl.size() != 0)
		{
			mViewPager = (ViewPager) view.findViewById(R.id.vp_fb);
			ViewPagerAdapter adapter = new ViewPagerAdapter();
			mViewPager.setAdapter(adapter);
			mViewPager.setCurrentItem(position);

			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{

				// Runs on every scroll state change. As soon as the extra last page is current,
				// the pager snaps to page 0, which shows the same post.
				@Override
				public void onPageScrollStateChanged(int state)
				{
					// Same value as getCount, so the extra page is pageCount - 1.
					int pageCount = fbPostsAl.size() + 1;
					// last page and 'scrolling' right -> set to be first
					if (position == pageCount - 1)
					{
						mViewPager.setCurrentItem(0, false);
						position = 0;
					}
				}

				@Override
				public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels)
				{
				}

				@Override
				public void onPageSelected(int index)
				{
					position = index;
				}
			});

			try
			{
				Field mScroller;
				// Swaps the pager's private scroller for a FixedSpeedScroller by reflection. If
				// the field is missing or cannot be set, the exception is swallowed and the
				// default scroller stays.
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), sInterpolator);
				mScroller.set(mViewPager, scroller);
			}
			catch (NoSuchFieldException e)
			{
			}
			catch (IllegalArgumentException e)
			{

			}
			catch (IllegalAccessException e)
			{

			}

			// The loop runs while the pager is attached to a window. The first advance comes one
			// INTERVAL after it is shown.
			mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
			{
				@Override
				public void onViewAttachedToWindow(View v)
				{
					// Clears any pending start message or step first, so reattaching does not
					// leave two loops running.
					stopRepeatingTask();
					mHandler.sendEmptyMessageDelayed(0, INTERVAL);
				}

				@Override
				public void onViewDetachedFromWindow(View v)
				{
					stopRepeatingTask();
				}
			});
			// A non-null window token means the pager is already attached, and the listener above
			// only hears later attaches, so the first start is queued here.
			if (mViewPager.getWindowToken() != null)
			{
				mHandler.sendEmptyMessageDelayed(0, INTERVAL);
			}
		}
	}

	/**
	 * Downloads the property's posts in the background (the client's social feed load), then
	 * shows them.
	 */
	private void loadPosts(final View view)
	{
		new AsyncTask<Void, Void, Object>()
		{
			// Runs off the UI thread. A ResponseException is logged and turned into null, which
			// onPostExecute ignores, leaving the view without posts.
			@Override
			protected Object doInBackground(Void... params)
			{
				try
				{
					return ((TC2Application) TC2Application.getAppContext()).getClient()
							.loadAll(Collections.singleton(DataType.FACEBOOK), null).get(DataType.FACEBOOK);
				}
				catch (ResponseException e)
				{
					Log.e("FaceBookPostsView", "Posts not loaded: " + e.getSmpkStatusMessage());
					return null;
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object posts)
			{
				if (posts != null)
				{
					// The map value for FACEBOOK is taken to be the post list. It replaces the
					// empty list, and the pager is built in the same view.
					fbPostsAl = (ArrayList<FacebookPosts>) posts;
					showPosts(view);
				}
			}
		}.execute();
	}

	public class ViewPagerAdapter extends PagerAdapter
	{

		private TextView tv_vp;
		private TextView tv_date;

		@Override
		public int getCount()
		{
			// The extra page at the end lets the loop wrap. showPosts sets the adapter only when
			// there are posts, so the count is at least 2.
			return fbPostsAl.size() + 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == ((RelativeLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos)
		{
			// The extra last page maps to post 0, so it looks the same as the page the listener
			// jumps to.
			if (pos >= fbPostsAl.size()) 
			{
				pos = 0;
			}
			// Copied after the remap, so the click opens the post actually shown.
			final int itemPos = pos;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewLayout = inflater.inflate(R.layout.row_viewpager, container, false);
			tv_vp = (TextView) viewLayout.findViewById(R.id.tv_viewpager);
			tv_date = (TextView) viewLayout.findViewById(R.id.tv_date);
			tv_vp.setText(fbPostsAl.get(pos).getMessage());
			Date date;
			try
			{
				String string = fbPostsAl.get(pos).getCreatedtime();
				// Parsed with an English locale so the AM/PM marker matches. On a parse failure,
				// the date label keeps its layout text.
				DateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
				 date = format.parse(string);
				tv_date.setText(getDaysAgo(date));
			}
			catch (ParseException e)
			{

				e.printStackTrace();
			}
			
			viewLayout.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, ModalWebViewActivity.class);
					intent.putExtra("url", fbPostsAl.get(itemPos).getPosturl());
					context.startActivity(intent);
				}
			});

			((ViewPager) container).addView(viewLayout);
			return viewLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView((RelativeLayout) object);
		}
	}

	/**
	 * Runs one step at once instead of waiting an INTERVAL, and that step schedules the next.
	 */
	void startRepeatingTask()
	{
		mHandlerTask.run();
	}

	/**
	 * Cancels both the pending start message and the next scheduled step.
	 */
	private void stopRepeatingTask()
	{
		mHandler.removeMessages(0);
		mHandler.removeCallbacks(mHandlerTask);
	}
	
	/**
	 * Whole days come from integer division of the millisecond gap by 86,400,000, so a 30-hour gap
	 * gives 1 and "1 day ago...". Under a day, the text is only the hour count, such as "5".
	 */
	private String getDaysAgo(Date date)
	{
		
		String daysToDisplay= "";
		long diff = new Date().getTime() - date.getTime(); 
		long days = diff / (1000 * 60 * 60 * 24);
		
		if (days == 0L)
		{
			// Get current date
			Calendar cal = Calendar.getInstance();
	 
			// Create object of SimpleDateFormat and pass the desired date format.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
	 
			// Pass the current date in the string format
			String strDate = sdf.format(cal.getTime());	 
			System.out.println("Current date in String Format: " + strDate);
			Date date2 = null;
			 try
			 {
				date2 = sdf.parse(strDate);
			}
			catch (ParseException e)
			{		
				e.printStackTrace();
			}
			 
			// Uses the reparsed time, which lacks milliseconds, or the calendar's own time if
			// parsing failed. The hour count is truncated, so a 119-minute gap gives 1.
			long difference = (date2 != null ? date2.getTime() : cal.getTimeInMillis()) - date.getTime();
			long diffHours = TimeUnit.MILLISECONDS.toHours(difference);
			System.out.println("difference:" + diffHours);
			daysToDisplay=String.valueOf(diffHours);
		}
		else if (days==1L){
		 daysToDisplay = "1 day ago...";
		
		}
		else
		{
		  daysToDisplay = days +" days ago...";		
		}
		
		return daysToDisplay;
	
	}
	
	

}
