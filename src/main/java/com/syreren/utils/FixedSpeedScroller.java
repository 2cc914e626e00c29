package com.syreren.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A scroller whose scrolls always take the same time, whatever the distance, so that an
 * automatic pager slides its pages at an even, visible pace.
 */
public class FixedSpeedScroller extends Scroller {

	public static final int DURATION_MILLIS = 1000;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION_MILLIS);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION_MILLIS);
	}
}
