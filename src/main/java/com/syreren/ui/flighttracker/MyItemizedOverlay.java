/*
 * Map overlay for the older MapView API that holds overlay items and a popup panel of flight
 * details. Adding or removing items calls populate so the base class refreshes from size and
 * createItem. Tapping any item converts its point to screen pixels and shows the popup with the
 * ID, speed and altitude of the single FlightPosition given to the constructor, whichever item was
 * tapped. The popup is inflated for and added to the map view's parent, so the map view must
 * already have a parent when the overlay is built.
 */
package com.syreren.ui.flighttracker;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.flighttracker.FlightPosition;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> myOverlays;
	private Activity mActivity;
	private PopupPanel panel;
	private MapView mMapView;
	private FlightPosition mFlightPosition;
	class PopupPanel {
		boolean isVisible = false;
		View popup;

		PopupPanel(int layout) {
			Log.d("check mMapView",""+String.valueOf(mMapView));
			ViewGroup parent = (ViewGroup) mMapView.getParent();
			Log.d("check",""+parent);
			popup = mActivity.getLayoutInflater().inflate(layout, parent, false);
		}

		View getView() {
			return (popup);
		}

		void show(int mapHeight,int x, int y) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// A point in the lower half anchors the popup to the top with a top margin of y - 50;
			// otherwise it is anchored to the bottom, mapHeight - y above the bottom edge.
			// Example: height 800 and y 600 give a top margin of 550.
			if (y * 2 > mapHeight) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.setMargins(0, y - 50, 0, 0);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.setMargins(0, 0, 0, mapHeight-y);
			}

			// Hiding first removes any popup already shown, so the same view is not added to the
			// parent twice.
			hide();
			((ViewGroup) mMapView.getParent()).addView(popup, lp);
			isVisible = true;
		}

		void hide() {
			if (isVisible) {
				isVisible = false;
				((ViewGroup) popup.getParent()).removeView(popup);
			}
		}

	}

	public MyItemizedOverlay(Drawable defaultMarker, Activity activity, MapView mapView, FlightPosition flightPosition) {
		super(boundCenterBottom(defaultMarker));
		mActivity = activity;
		Log.d("check mapView",""+mapView);
		mMapView = mapView;
		mFlightPosition = flightPosition;
		myOverlays = new ArrayList<OverlayItem>();
		populate();
		panel = new PopupPanel(R.layout.popup);

	}

	public void addOverlay(OverlayItem overlay) {
		myOverlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (myOverlays.get(i));
	}

	public void removeItem(int i) {
		if (i >= 0)
			myOverlays.remove(i);
		populate();
	}

	@Override
	protected boolean onTap(int i) {
		GeoPoint gpoint = myOverlays.get(i).getPoint();
		Point pt = mMapView.getProjection().toPixels(gpoint, null);

		View view = panel.getView();
		((TextView) view.findViewById(R.id.flight_no)).setText(mFlightPosition.getId());
		((TextView) view.findViewById(R.id.speed)).setText("" + mFlightPosition.getSpeed());
		((TextView) view.findViewById(R.id.altitude)).setText("" + mFlightPosition.getAltitude());

		
		panel.show(mMapView.getHeight(),pt.x, pt.y);
		return true;

	}

	@Override
	public int size() {
		return (myOverlays.size());
	}
}
