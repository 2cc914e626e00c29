/*
 * Shows the parking hub screen, with four buttons that each open one of the parking activities:
 * pin location, take picture, record memo and take note. Every time the screen resumes, including
 * on return from one of those activities, it asks each activity's static check and the Recorder
 * whether something is stored. It then shows or hides the matching "saved" label. The two button
 * rows are given a minimum height taken from the screen width.
 */
package com.syreren.ui.parking;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.syreren.R;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.utils.Recorder;

public class ParkingActivity extends DefaultGeneralActivity  {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking);

		setPageHeaderText(getResources().getString(R.string.parking));
		setupUI();
	}	

	/**
	 * Runs on every return to this screen, so a pin, note, picture or recording that was added or
	 * cleared in a child activity is reflected at once. Each check reads storage directly, not a
	 * cached flag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		findViewById(R.id.location_saved_message).setVisibility(PinMyLocationActivity.hasSavedLocation(this) ? View.VISIBLE : View.GONE);
		findViewById(R.id.note_saved_message).setVisibility(TakeParkingNoteActivity.hasNote(this) ? View.VISIBLE : View.GONE);
		findViewById(R.id.picture_saved_message).setVisibility(TakePictureActivity.hasImageSaved(this) ? View.VISIBLE : View.GONE);
		// A fresh Recorder is built on each resume only to ask whether a recording file exists.
		Recorder re = new Recorder(this);
		findViewById(R.id.record_saved_message).setVisibility(re.existRecord() ? View.VISIBLE : View.GONE);
	}
	
	private void setupUI() {
		findViewById(R.id.location_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ParkingActivity.this, PinMyLocationActivity.class));
			}
		});
		findViewById(R.id.take_picture_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ParkingActivity.this, TakePictureActivity.class));
			}
		});
		findViewById(R.id.record_memo_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ParkingActivity.this, RecordMemoActivity.class));
			}
		});
		findViewById(R.id.take_note_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ParkingActivity.this, TakeParkingNoteActivity.class));
			}
		});
		
		// Each row is at least half the screen width tall. For example, a 1080 px wide screen
		// gives each row a 540 px minimum height.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		findViewById(R.id.bottom_row).setMinimumHeight(metrics.widthPixels / 2);
		findViewById(R.id.top_row).setMinimumHeight(metrics.widthPixels / 2);
	}	
}
