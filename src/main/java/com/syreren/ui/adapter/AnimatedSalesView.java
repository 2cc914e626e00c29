/*
 * Builds an auto-rotating pager of featured sales for the last used property. The constructor
 * samples five random featured sales, looks up each one's retailer name, and puts a placeholder
 * entry holding the button image at index 0. loadUI inflates the layout, wires the inner adapter
 * and a page listener, and schedules the first advance. A handler message then starts a task that
 * moves one page every four seconds and reposts itself, and window attach and detach pause and
 * resume that loop. The adapter shows one extra page that repeats entry 0, so the rotation can
 * wrap back to the start.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.DynamicTableButton;
import com.syreren.model.salesandevets.SalesItem;
import com.syreren.ui.utils.ImageManager;
import com.syreren.utils.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimatedSalesView {
	private static final int INTERVAL = 4000;
	private Context context;
	private ViewPager mViewPager;
	private List<SalesItem> salesList;
	private LayoutParams params;
	private int position = 0;
	private Interpolator sInterpolator;
	private Random rand = new Random();
	/**
	 * Name for sampled sale j goes to index j, which is salesList index j + 1 once the placeholder
	 * is inserted; a slot stays null when no directory entry is found.
	 */
	private String[] retailerNames = new String[5];
	/**
	 * Checked when the start message arrives, so a message still pending after pauseAnimation does
	 * not restart rotation.
	 */
	private boolean mRunAnimation = true;
	Runnable mHandlerTask = new Runnable() {
		@Override
		public void run() {
			// While the index is within the page range, the task advances one page with animation;
			// past the list size it jumps to page 0 without animation. Each run reposts itself
			// until its callbacks are removed.
			if (position <= salesList.size()) {
				position = position + 1;
				mViewPager.setCurrentItem(position);
			} else {
				position = 0;
				mViewPager.setCurrentItem(position, false);
			}
			mHandler.postDelayed(mHandlerTask, INTERVAL);
		}
	};

	private LayoutInflater inflater;
	/**
	 * The only message sent is what 0, posted by loadUI; handling it runs the task once, and the
	 * task then keeps reposting itself.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startRepeatingTask();
		}
	};

	public AnimatedSalesView(Context context, DynamicTableButton buttonModel, String backgroundURL, LayoutParams params) {
		this.context = context;
		this.params = params;
		this.url = backgroundURL;
		MobilsoftStorageImpl storage = (MobilsoftStorageImpl) TC2Application.getStorage();
		List<SalesItem> allSalesList = storage.getFeaturedSales(storage.getLastPropertyUuid()).getItems();
		salesList = new ArrayList<SalesItem>();
		if((null != allSalesList) && (allSalesList.size() > 0)) {
			// Draws five samples with replacement, so a sale can appear twice; each sample is
			// added even when no retailer name is found.
			for(int j = 0; j < 5; j++) {
				int i = rand.nextInt(allSalesList.size());
				SalesItem sItem = allSalesList.get(i);

				List<DirectoryItem> directoryoffers = TC2Application.getStorage().getDirectoryByDisplayId(storage.getLastPropertyUuid(), sItem.getRetailerId());
				if((directoryoffers != null) && (!directoryoffers.isEmpty())) {
					retailerNames[j] = directoryoffers.get(0).getName();
				}
				salesList.add(sItem);
			}
		}

		SalesItem dummyItem = new SalesItem();
		dummyItem.setImageUrl(buttonModel.getImageUrl());
		// The placeholder carries only the button's image URL and is shifted in at index 0, so the
		// list holds one entry, or six with featured sales.
		salesList.add(0, dummyItem);

	}

	private String url;

	public View loadUI() {
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflator.inflate(R.layout.fb_main, null);
		ImageManager.getInstance().setImageForView(view, url);
		if ((null == salesList) || (salesList.size() == 0))
			return view;

		mViewPager = (ViewPager) view.findViewById(R.id.vp_fb);
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);

		mViewPager.setCurrentItem(position);
		mViewPager.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				position = page;

			}

			@Override
			public void onPageScrolled(int page, float offset,
					int offsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// Example with six entries: getCount is 7, so page 6 is the extra copy of entry 0;
				// when the scroll state changes on page 6 the pager snaps to page 0 without
				// animation, so the wrap looks seamless.
				int pageCount = salesList.size() + 1;
				if (position == pageCount - 1) {
					mViewPager.setCurrentItem(0, false);
					position = 0;
				}
			}
		});
		// Replacing the scroller with a custom scroller to change the speed
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);

			// If the field cannot be found or set, the exceptions below are ignored and the pager
			// keeps its default scroller.
			FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), sInterpolator);
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		// The rotation stops while the view is detached from its window and starts again when
		// it is attached.
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				resumeAnimation();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				pauseAnimation();
			}
		});
		// Rotation starts only after this delayed message; resumeAnimation removes it before
		// posting the task so that two loops never run.
		mHandler.sendEmptyMessageDelayed(0, INTERVAL);
		return view;
	}

	void startRepeatingTask() {
		if(mRunAnimation) {
			mHandlerTask.run();
		}
	}

	public void pauseAnimation() {
		mRunAnimation = false;
		mHandler.removeCallbacks(mHandlerTask);
	}

	public void resumeAnimation() {
		mRunAnimation = true;
		if (mViewPager != null) {
			mHandler.removeMessages(0);
			mHandler.removeCallbacks(mHandlerTask);
			mHandler.postDelayed(mHandlerTask, INTERVAL);
		}
	}

	public class ViewPagerAdapter extends PagerAdapter {
		private TextView tv_RetailerName;
		private TextView tv_Offer;
		private ImageView iv_saleTag;

		@Override
		public int getCount() {
			return salesList.size() + 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Items are the inflated row roots, so the row layout's root must be a RelativeLayout
			// for this cast and the one in destroyItem.
			return view == ((RelativeLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View viewLayout = inflater.inflate(R.layout.sales_anim_item,
					container, false);
			tv_RetailerName = (TextView) viewLayout
					.findViewById(R.id.tv_retailer_name);
			tv_Offer = (TextView) viewLayout.findViewById(R.id.tv_offer);
			iv_saleTag = (ImageView) viewLayout.findViewById(R.id.iv_anim_sale_tag);
			context.getResources().getDisplayMetrics();
			//Position is zero based
			if (pos >= salesList.size())
				pos = 0;
			// The extra last page is folded to 0 above, so it and page 0 both show the placeholder
			// image, tagged Integer 0 with the sale tag hidden.
			if (pos  == 0) {
				ImageManager.getInstance().setImageForView(viewLayout, salesList.get(pos).getImageUrl());
				viewLayout.setTag(pos);
				viewLayout.findViewById(R.id.iv_anim_sale_tag).setVisibility(View.GONE);
			}
			else {
				// Entry pos came from sample pos - 1 in the constructor, hence the offset into
				// retailerNames.
				tv_RetailerName.setText(retailerNames[pos - 1]);
				tv_Offer.setText(salesList.get(pos).getName());
				viewLayout.setTag(salesList.get(pos));
			}

			viewLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag picks the action: Integer 0 marks the placeholder and runs the
					// action registered under key 79, while a SalesItem tag broadcasts that sale's
					// image, description, title and retailer id.
					if(v.getTag().equals(0)) {
						//Send a call back to load the Sales & Events Activity
						if(DynamicTableConverter.buttonActionTable.containsKey(79)) {
							DynamicTableConverter.buttonActionTable.get(79).onTableButtonClick(null);
						}
					}
					else if(v.getTag() instanceof SalesItem) {
						SalesItem sale = (SalesItem) v.getTag();
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setAction("com.generic.CUSTOM_SALES_DESCRIPTION_ACTIVITY");
						intent.putExtra("IMAGE_URL", sale.getImageUrl());
						intent.putExtra("DESCRIPTION", sale.getDescription());
						intent.putExtra("TITLE", sale.getName());
						intent.putExtra("RETAILER_ID", sale.getRetailerId());
						context.sendBroadcast(intent);
					}
				}
			});

			((ViewPager) container).addView(viewLayout);


			return viewLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);

		}
	}

}
