/*
 * Map overlay that draws a route as straight line segments between consecutive GeoPoints,
 * converting them to screen pixels on every draw so the line follows panning and zooming.
 * setRouteView turns drawing on or off; it is on after construction.
 */
package com.syreren.ui.flighttracker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class RouteOverlay extends Overlay {

	private GeoPoint[] routePoints;
	private boolean routeIsActive;
	private int numberRoutePoints;
	private Point pold, pnew;
	private Paint paint;
	private GeoPoint locpoint;
	private Point pp;

	public RouteOverlay(GeoPoint[] routePoints) {
		this.routePoints = routePoints;
		numberRoutePoints = routePoints.length;
		routeIsActive = true;

		// The constructor reads the first element, so the array must hold at least one point.
		locpoint = this.routePoints[0];
		pold = new Point(0, 0);
		pnew = new Point(0, 0);
		pp = new Point(0, 0);
		paint = new Paint();
	}

	public void setRouteView(boolean status) {
		routeIsActive = status;
	}

	@Override
	public void draw(Canvas canvas, MapView mapview, boolean shadow) {
		super.draw(canvas, mapview, shadow);

		if (this.routeIsActive) {
			
			mapview.getProjection().toPixels(locpoint, pp); // translate geo-location
													// to pixel-values on screen

			int xoff = 0;
			int yoff = 0;

			int oldx = pp.x, oldy = pp.y, startX = pp.x + xoff, startY = pp.y + yoff;

			paint.setAntiAlias(true);

			// n points give n - 1 segments; a single point draws nothing.
			for (int index = 0; index < numberRoutePoints - 1; index++) {
				// Each segment is drawn with the same color and a 7-pixel stroke on the reused
				// Paint.
				paint.setColor(Color.parseColor("#79b5f1"));
				paint.setStrokeWidth(7);

				mapview.getProjection().toPixels(routePoints[index], pold);
				oldx = pold.x;
				oldy = pold.y;

				mapview.getProjection().toPixels(routePoints[index + 1], pnew);

				int newx = pnew.x;
				int newy = pnew.y;

				canvas.drawLine(oldx, oldy, newx, newy, paint);

			}

		}
	}

}
