package com.syreren.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view over a row of pages of equal width: when the finger lifts it settles
 * on the nearest page, or on the next one in the direction of a quick swipe, and it tells its
 * listener each time another page comes into place.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Told the index of the page now in view.
	 */
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private static final int SWIPE_MIN_PIXELS = 50;

	private final int pageCount;
	private final int pageWidth;
	private OnPageChangeListener listener;
	private int currentPage;
	private float downX;
	private int downPage;

	public CustomHorizontalScrollView(Context context, int pageCount, int pageWidth) {
		super(context);
		this.pageCount = pageCount;
		this.pageWidth = pageWidth;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downPage = currentPage;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			super.onTouchEvent(event);
			int target = pageAt(getScrollX());
			float moved = downX - event.getX();
			if (target == downPage && moved > SWIPE_MIN_PIXELS) {
				target = downPage + 1;
			} else if (target == downPage && moved < -SWIPE_MIN_PIXELS) {
				target = downPage - 1;
			}
			target = Math.max(0, Math.min(pageCount - 1, target));
			smoothScrollTo(target * pageWidth, 0);
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void fling(int velocityX) {
		// Settling on a page replaces the free fling.
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int page = pageAt(l);
		if (page != currentPage) {
			currentPage = page;
			if (listener != null) {
				listener.onPageSelected(page);
			}
		}
	}

	private int pageAt(int scrollX) {
		if (pageWidth <= 0 || pageCount <= 0) {
			return 0;
		}
		return Math.max(0, Math.min(pageCount - 1, Math.round((float) scrollX / pageWidth)));
	}
}
