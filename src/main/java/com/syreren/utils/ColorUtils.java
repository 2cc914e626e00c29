package com.syreren.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Colours given as "r,g,b,a" text (each part from 0 to 1), and the speech bubble drawn behind map
 * labels.
 */
public class ColorUtils {

	/**
	 * The colour of an "r,g,b,a" string as an ARGB int; transparent when the text is not such a
	 * colour.
	 */
	public static int getColor(String rgba) {
		Integer color = null;
		try {
			color = StringUtils.parseColor(rgba);
		} catch (NumberFormatException e) {
			// not a number: transparent, as for any other malformed colour
		}
		return color != null ? color : Color.TRANSPARENT;
	}

	/**
	 * The parts of an "r,g,b[,a]" string scaled to 0..255, always four of them in r, g, b, a order
	 * (alpha 255 when not given). Parts that are missing or not numbers are 0; a null string
	 * gives transparent black.
	 */
	public static int[] getColorArray(String rgba) {
		int[] result = new int[] { 0, 0, 0, 255 };
		if (rgba == null) {
			result[3] = 0;
			return result;
		}
		String[] parts = rgba.split(",");
		for (int i = 0; i < parts.length && i < 4; i++) {
			try {
				double v = Double.parseDouble(parts[i].trim());
				result[i] = (int) (255 * Math.max(0, Math.min(1, v)));
			} catch (NumberFormatException e) {
				result[i] = 0;
			}
		}
		return result;
	}

	/**
	 * Draws a rounded box of width x height, inset by half the stroke, with an arrow of height
	 * arrow under it whose tip lies at arrowPosition (a fraction of the width). The box is filled
	 * with backgroundColor and outlined with strokeColor.
	 */
	public static void drawBubble(Canvas canvas, int backgroundColor, int strokeColor, float width, float height,
			float cornerRadius, float strokeWidth, float arrow, float arrowPosition) {
		float inset = strokeWidth / 2;
		RectF box = new RectF(inset, inset, inset + width, inset + height);
		float tipX = inset + width * arrowPosition;
		float halfBase = Math.min(arrow, Math.max(0, width / 2 - cornerRadius));
		float baseX = Math.max(box.left + cornerRadius + halfBase, Math.min(tipX, box.right - cornerRadius - halfBase));

		Path path = new Path();
		path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
		Path arrowPath = new Path();
		arrowPath.moveTo(baseX - halfBase, box.bottom - inset);
		arrowPath.lineTo(tipX, box.bottom + arrow);
		arrowPath.lineTo(baseX + halfBase, box.bottom - inset);
		arrowPath.close();
		path.addPath(arrowPath);

		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		fill.setStyle(Paint.Style.FILL);
		fill.setColor(backgroundColor);
		canvas.drawPath(path, fill);

		if (strokeWidth > 0) {
			Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setStrokeWidth(strokeWidth);
			stroke.setColor(strokeColor);
			canvas.drawPath(path, stroke);
		}
	}
}
