package com.syreren.ui.flighttracker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ViewFlipper;

import com.syreren.R;
import com.syreren.ui.CustomFeatureActivity;
import com.syreren.ui.flighttracker.screens.FlightTrackerScreen;
import com.syreren.ui.tools.MyFrameView;

/**
 * Hosts the flight tracker: FlightTrackerScreen fills a frame in the content area, and the
 * results, details and tracking screens slide into that same frame.
 */
public class FlightTrackerActivity extends CustomFeatureActivity {

	/**
	 * Tag of the frame the flight tracker screens slide into.
	 */
	public static final String FRAME_UUID = "FlightTrackerFrame";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewFlipper flipper = new ViewFlipper(this);
		flipper.setTag(FRAME_UUID);
		flipper.setId(R.id.general_content);
		MyFrameView frame = (MyFrameView) View.inflate(this, R.layout.frame, null);
		frame.addView(new FlightTrackerScreen(this, FRAME_UUID).execute());
		flipper.addView(frame);

		// The footer goes first, while the page's footer stub is the only one (the frame has its own).
		updateFooter();
		// The frame takes the place of the content stub, between header and footer.
		ViewStub stub = (ViewStub) findViewById(R.id.general_stub_content);
		ViewGroup parent = (ViewGroup) stub.getParent();
		int index = parent.indexOfChild(stub);
		parent.removeViewAt(index);
		parent.addView(flipper, index, stub.getLayoutParams());
	}
}
