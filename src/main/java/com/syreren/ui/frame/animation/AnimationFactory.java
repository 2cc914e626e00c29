/*
 * Maps an integer transition code to a pair of view animations, one for the incoming page and one
 * for the outgoing page, wrapped in a FrameAnimation. getNextPageAnimation gives the pair for
 * moving forward. getBackAnimation gives the pair for returning, which for directional codes runs
 * the opposite way, so the one code read from a frame drives both directions. Most pairs are
 * loaded from XML resources through AnimationUtils, and the two flip codes build Rotate3dAnimation
 * objects in code, sized to the default display. Each call creates new Animation instances.
 */
package com.syreren.ui.frame.animation;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.syreren.R;

public class AnimationFactory {
    /**
     * Transition codes compared in both factory methods; SlidePage passes the value a DynamicFrame
     * returns from getTransition.
     */
    public static final int PAGE_TRANSITION_NONE = 0;
    public static final int PAGE_TRANSITION_CROSS_FADE = 1;
    public static final int PAGE_TRANSITION_SCROLL_LEFT = 2;
    public static final int PAGE_TRANSITION_SCROLL_RIGHT = 3;
    public static final int PAGE_TRANSITION_SCROLL_DOWN = 4;
    public static final int PAGE_TRANSITION_SCROLL_UP = 5;

    public static final int PAGE_TRANSITION_OVERLAY_LEFT = 6;
    public static final int PAGE_TRANSITION_OVERLAY_RIGHT = 7;
    public static final int PAGE_TRANSITION_OVERLAY_UP = 8;
    public static final int PAGE_TRANSITION_OVERLAY_DOWN = 9;

    public static final int PAGE_TRANSITION_REVEAL_LEFT = 10;
    public static final int PAGE_TRANSITION_REVEAL_RIGHT = 11;
    public static final int PAGE_TRANSITION_REVEAL_UP = 12;
    public static final int PAGE_TRANSITION_REVEAL_DOWN = 13;

    public static final int PAGE_TRANSITION_FLIP_LEFT = 14;
    public static final int PAGE_TRANSITION_FLIP_RIGHT = 15;
    /**
     * CURL_UP and CURL_DOWN match no case in either method, so, like NONE, they yield a
     * FrameAnimation whose two animations are null.
     */
    public static final int PAGE_TRANSITION_CURL_UP = 16;
    public static final int PAGE_TRANSITION_CURL_DOWN = 17;

    public static final int PAGE_TRANSITION_ZOOM_OUT = 18;
    public static final int PAGE_TRANSITION_ZOOM_IN = 19;

	/**
	 * Scroll codes move both pages the same way, for example scroll_left in and scroll_left_hide
	 * out. Overlay codes animate only the incoming page and give the outgoing page hold_back.
	 * Reveal codes do the reverse, with hold_back incoming and a hide animation outgoing. A code
	 * with no case, including NONE, leaves both animations null.
	 */
	public static FrameAnimation getNextPageAnimation(int transition, Context context){
		Animation inAnim = null;
		Animation outAnim = null;
		switch (transition) {
		case PAGE_TRANSITION_NONE:
			break;
		case PAGE_TRANSITION_CROSS_FADE:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.fade);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			break;
		case PAGE_TRANSITION_SCROLL_LEFT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_left);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_left_hide);
			break;
		case PAGE_TRANSITION_SCROLL_RIGHT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_right);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_right_hide);
			break;
		case PAGE_TRANSITION_SCROLL_DOWN:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_down);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_down_hide);
			break;
		case PAGE_TRANSITION_SCROLL_UP:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_up);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_up_hide);
			break;
		case PAGE_TRANSITION_OVERLAY_LEFT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_left);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			break;
		case PAGE_TRANSITION_OVERLAY_RIGHT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_right);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			break;
		case PAGE_TRANSITION_OVERLAY_UP:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_up);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			break;
		case PAGE_TRANSITION_OVERLAY_DOWN:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_down);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			break;
		case PAGE_TRANSITION_REVEAL_LEFT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_left_hide);
			break;
		case PAGE_TRANSITION_REVEAL_RIGHT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_right_hide);
			break;
		case PAGE_TRANSITION_REVEAL_UP:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_up_hide);
			break;
		case PAGE_TRANSITION_REVEAL_DOWN:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_down_hide);
			break;
		// The zoom codes are not mirror images: ZOOM_IN animates the incoming page over hold,
		// while ZOOM_OUT keeps the incoming page on hold_back and animates the outgoing page with
		// zoom_out.
		case PAGE_TRANSITION_ZOOM_IN:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold);
			break;
		case PAGE_TRANSITION_ZOOM_OUT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
			break;
		case PAGE_TRANSITION_FLIP_LEFT:
			// The display is fetched only for the flip codes, because only the rotations need
			// pixel coordinates for their pivot.
			Display display = ((WindowManager) context.getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Find the center of the display
			final float centerX = display.getWidth() / 2;
			final float centerY = display.getHeight() / 2;
			// The incoming rotation starts once the outgoing one has finished
			outAnim = new Rotate3dAnimation(0, -90, centerX, centerY, 310.0f, true);
			// With these values the outgoing rotation fills 0 to 500 ms, and the incoming one
			// waits its 500 ms offset, so the flip spans 1000 ms. fillAfter keeps each final
			// transform once it ends.
			outAnim.setDuration(500);
			outAnim.setFillAfter(true);
			outAnim.setInterpolator(new DecelerateInterpolator());

			inAnim = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			inAnim.setDuration(500);
			inAnim.setStartOffset(500);
			inAnim.setFillAfter(true);
			inAnim.setInterpolator(new AccelerateInterpolator());
			break;
		case PAGE_TRANSITION_FLIP_RIGHT:
			// display is declared in the FLIP_LEFT case, and all cases share one switch block
			// scope, so this case only assigns it and needs new names for its centre values.
			display = ((WindowManager) context.getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Find the center of the display
			final float centerX2 = display.getWidth() / 2;
			final float centerY2 = display.getHeight() / 2;
			outAnim = new Rotate3dAnimation(0, 90, centerX2, centerY2, 310.0f, true);
			outAnim.setDuration(500);
			outAnim.setFillAfter(true);
			outAnim.setInterpolator(new DecelerateInterpolator());

			inAnim = new Rotate3dAnimation(-90, 0, centerX2, centerY2, 310.0f, false);
			inAnim.setDuration(500);
			inAnim.setStartOffset(500);
			inAnim.setFillAfter(true);
			inAnim.setInterpolator(new AccelerateInterpolator());
			break;
		}
		// Built whatever the case, so the method never returns null; only the animations inside
		// can be null.
		FrameAnimation animFrame = new FrameAnimation();
		animFrame.setInAnimation(inAnim);
		animFrame.setOutAnimation(outAnim);
		return animFrame;	
	}
	
	/**
	 * For the same code this runs the reverse of getNextPageAnimation: SCROLL_LEFT uses the
	 * scroll_right pair, overlay codes hold the incoming page and hide the outgoing one in the
	 * opposite direction, and reveal codes scroll the incoming page from the opposite side over
	 * hold_back.
	 */
	public static FrameAnimation getBackAnimation(int transition, Context context){
		Animation inAnim = null;
		Animation outAnim = null;
		switch (transition) {
		case PAGE_TRANSITION_NONE:
			break;
		case PAGE_TRANSITION_CROSS_FADE:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.fade);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			break;
		case PAGE_TRANSITION_SCROLL_LEFT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_right);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_right_hide);
			break;
		case PAGE_TRANSITION_SCROLL_RIGHT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_left);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_left_hide);
			break;
		case PAGE_TRANSITION_SCROLL_DOWN:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_up);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_up_hide);
			break;
		case PAGE_TRANSITION_SCROLL_UP:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_down);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_down_hide);
			break;
		case PAGE_TRANSITION_OVERLAY_LEFT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_right_hide);
			break;
		case PAGE_TRANSITION_OVERLAY_RIGHT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_left_hide);
			break;
		case PAGE_TRANSITION_OVERLAY_UP:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_down_hide);
			break;
		case PAGE_TRANSITION_OVERLAY_DOWN:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_up_hide);
			break;
		case PAGE_TRANSITION_REVEAL_LEFT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_right);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			break;
		case PAGE_TRANSITION_REVEAL_RIGHT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_left);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			break;
		case PAGE_TRANSITION_REVEAL_UP:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_down);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			break;
		case PAGE_TRANSITION_REVEAL_DOWN:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.scroll_up);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			break;
		// Compared with the forward method, hold and hold_back swap places: ZOOM_IN pairs zoom_in
		// with hold_back, and ZOOM_OUT pairs hold with zoom_out.
		case PAGE_TRANSITION_ZOOM_IN:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.hold_back);
			break;
		case PAGE_TRANSITION_ZOOM_OUT:
			inAnim = AnimationUtils.loadAnimation(context, R.anim.hold);
			outAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
			break;
		case PAGE_TRANSITION_FLIP_LEFT:
			Display display = ((WindowManager) context.getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Find the center of the display
			final float centerX = display.getWidth() / 2;
			final float centerY = display.getHeight() / 2;
			// The incoming rotation starts once the outgoing one has finished
			outAnim = new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, true);
			outAnim.setDuration(500);
			outAnim.setFillAfter(true);
			outAnim.setInterpolator(new DecelerateInterpolator());

			inAnim = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
			inAnim.setDuration(500);
			inAnim.setStartOffset(500);
			inAnim.setFillAfter(true);
			inAnim.setInterpolator(new AccelerateInterpolator());
			break;
		case PAGE_TRANSITION_FLIP_RIGHT:
			display = ((WindowManager) context.getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay();

			final float centerX2 = display.getWidth() / 2;
			final float centerY2 = display.getHeight() / 2;
			outAnim = new Rotate3dAnimation(0, -90, centerX2, centerY2, 310.0f, true);
			outAnim.setDuration(500);
			outAnim.setFillAfter(true);
			outAnim.setInterpolator(new DecelerateInterpolator());

			inAnim = new Rotate3dAnimation(90, 0, centerX2, centerY2, 310.0f, false);
			inAnim.setDuration(500);
			inAnim.setStartOffset(500);
			inAnim.setFillAfter(true);
			inAnim.setInterpolator(new AccelerateInterpolator());
			break;
		}
		FrameAnimation animFrame = new FrameAnimation();
		animFrame.setInAnimation(inAnim);
		animFrame.setOutAnimation(outAnim);
		return animFrame;	
	}
}
