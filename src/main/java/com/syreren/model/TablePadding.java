/*
 * Float form of Padding: four insets in top, left, bottom, right order, built from values, an
 * array or a braced string, with all four zero on input that cannot be read.
 */
package com.syreren.model;

public class TablePadding {
	public float top;
	public float left;
	public float bottom;
	public float right;

	public TablePadding() {
		// Intentionally empty
	}

	public TablePadding(float top, float left, float bottom, float right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public TablePadding(float[] insets) {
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

	public TablePadding(String unparsedInsets) {
		if (unparsedInsets != null) {
			try {
				String uncurledPadding = unparsedInsets.substring(1, unparsedInsets.length() - 1);

				String[] paddingComps = uncurledPadding.split(",");

				// Float.valueOf ignores surrounding whitespace, so "{1.5, 2,0,0}" parses to 1.5,
				// 2, 0, 0 where Padding's Integer parsing would fail.
				this.top = Float.valueOf(paddingComps[0]);
				this.left = Float.valueOf(paddingComps[1]);
				this.bottom = Float.valueOf(paddingComps[2]);
				this.right = Float.valueOf(paddingComps[3]);
			} catch (Exception e) {
				top = left = bottom = right = 0;
			}
		} else {
			top = left = bottom = right = 0;
		}
	}
}
