/*
 * Edits a free-text parking note that is kept in the app's shared private SharedPreferences file.
 * The stored note is loaded into the text field on create and written back on every pause. An
 * empty field removes the key, so the static hasNote check reports false.
 */
package com.syreren.ui.parking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.ui.DefaultGeneralActivity;

public class TakeParkingNoteActivity extends DefaultGeneralActivity {
	
	private static final String PARKING_NOTE = "Parking_Note";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_parking_note);

		setBackButtonWithTitle(getResources().getString(R.string.title_activity_take_parking_note));
		String note = getNote(this);
		if (note != null) {
			((TextView)findViewById(R.id.parking_note)).setText(note);
		}
	}
	
	/**
	 * Saving on pause means that leaving the screen in any way persists the current text without a
	 * separate save button.
	 */
	@Override
	public void onPause() {
		super.onPause();
		TextView tv = (TextView) findViewById(R.id.parking_note);
		String note = tv.getText().toString();
		if (note != null) {
			SharedPreferences sharedPref = getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			// The key is removed rather than storing an empty string, so that hasNote turns false
			// once the text is cleared.
			if (note.isEmpty()) {
				editor.remove(PARKING_NOTE);	
			} else {
				editor.putString(PARKING_NOTE, note);
			}
			editor.commit();
		}
	}
	
	private static String getNote(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(TC2Application.APP_DIRECTORY_NAME, Context.MODE_PRIVATE);
		if (sharedPref == null || !sharedPref.contains(PARKING_NOTE)) {
			return null;
		}
		return sharedPref.getString(PARKING_NOTE, null);
	}
	
	public static boolean hasNote(Context context) {
		return getNote(context) != null;
	}
}
