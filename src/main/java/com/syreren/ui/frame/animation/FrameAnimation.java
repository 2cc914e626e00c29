package com.syreren.ui.frame.animation;

import android.view.animation.Animation;

/**
 * The pair of animations of one page change in a frame: "in" for the page coming in, "out" for
 * the page leaving. Either may be null, meaning no animation.
 */
public class FrameAnimation {

	private Animation inAnimation;
	private Animation outAnimation;

	public Animation getInAnimation() {
		return inAnimation;
	}

	public void setInAnimation(Animation inAnimation) {
		this.inAnimation = inAnimation;
	}

	public Animation getOutAnimation() {
		return outAnimation;
	}

	public void setOutAnimation(Animation outAnimation) {
		this.outAnimation = outAnimation;
	}

	/**
	 * Sets the length of both animations from the frame's transition time, in seconds. A time of
	 * 0 or less keeps the lengths the factory gave.
	 */
	public void setDuration(double seconds) {
		if (seconds <= 0) {
			return;
		}
		long millis = Math.round(seconds * 1000);
		if (inAnimation != null) {
			inAnimation.setDuration(millis);
		}
		if (outAnimation != null) {
			outAnimation.setDuration(millis);
		}
	}
}
