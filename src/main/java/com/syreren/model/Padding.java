/*
 * Holds four int insets in the order top, left, bottom, right, built from values, an array or a
 * braced string; input the constructors cannot read leaves all four at zero.
 */
package com.syreren.model;

public class Padding {
	public int top;
	public int left;
	public int bottom;
	public int right;

	public Padding() {
		// Intentionally empty
	}

	public Padding(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public Padding(int[] insets) {
		// An array shorter than four throws after some fields are set, so the catch zeroes all of
		// them: {5, 6} ends as 0,0,0,0. Entries past index 3 are ignored.
		if (insets != null) {
			try {
				this.top = insets[0];
				this.left = insets[1];
				this.bottom = insets[2];
				this.right = insets[3];
			} catch (Exception e) {
				top = left = bottom = right = 0;
			}
		} else {
			top = left = bottom = right = 0;
		}
	}

	public Padding(String unparsedInsets) {
		if (unparsedInsets != null) {
			try {
				// Drops the first and last characters and splits on commas, so "{1,2,3,4}" gives
				// top 1, left 2, bottom 3, right 4; a space, as in "{1, 2,3,4}", makes
				// Integer.valueOf throw and all four become zero.
				String uncurledPadding = unparsedInsets.substring(1, unparsedInsets.length() - 1);

				String[] paddingComps = uncurledPadding.split(",");

				this.top = Integer.valueOf(paddingComps[0]);
				this.left = Integer.valueOf(paddingComps[1]);
				this.bottom = Integer.valueOf(paddingComps[2]);
				this.right = Integer.valueOf(paddingComps[3]);
			} catch (Exception e) {
				top = left = bottom = right = 0;
			}
		} else {
			top = left = bottom = right = 0;
		}
	}
}
