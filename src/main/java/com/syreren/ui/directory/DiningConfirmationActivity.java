/*
 * Shows a dining reservation confirmation built from three intent extras: a Reservation
 * parcelable, the date as epoch milliseconds and the party size. onCreate sets up the layout and
 * header, then calls loadExtra before updateGUI, because updateGUI reads the fields that loadExtra
 * fills. The close button clears HistoryFramePage, brings the lobby to the front and finishes this
 * screen.
 */
package com.syreren.ui.directory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.dining.Reservation;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.LobbyPageActivity;
import com.syreren.ui.frame.history.HistoryFramePage;

import java.util.Date;

public class DiningConfirmationActivity extends DefaultGeneralActivity {

	public static final String EXTRA_RESERVATION = "reservation";
	public static final String EXTRA_DATE = "DATE";
	public static final String EXTRA_PARTY_SIZE = "partySize";
	private Reservation reservation;
	private Date date;
	private int partySize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentResource(R.layout.dining_confirmation);

		setDefaultHeader("Dining Confirmation", false, false);
		getContent().setBackgroundDrawable(DrawableSelector.getWindowBackground(DiningConfirmationActivity.this));

		loadExtra();
		updateGUI();
	}

	private void loadExtra() {
		Intent intent = getIntent();
		reservation = intent.getParcelableExtra(EXTRA_RESERVATION);
		// A missing date becomes 0 milliseconds, the start of the epoch, and a missing party size
		// becomes 0.
		date = new Date(intent.getLongExtra(EXTRA_DATE, 0));
		partySize = intent.getIntExtra(EXTRA_PARTY_SIZE, 0);
	}

	private void updateGUI() {
		TextView tvTitle = (TextView) findViewById(R.id.dining_confirmation_restaurant);
		Button bClose = (Button) findViewById(R.id.dining_confirmation_commit);

		tvTitle.setText("");

		bClose.setBackgroundDrawable(DrawableSelector.getButton(DiningConfirmationActivity.this));
		bClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryFramePage.getInstance().clear();
				Intent intent = new Intent(DiningConfirmationActivity.this, LobbyPageActivity.class);

				// REORDER_TO_FRONT brings an existing LobbyPageActivity forward instead of
				// stacking a new one, and finish() then removes this confirmation from the back
				// stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);

				finish();
			}
		});

		// Without a reservation, the date, code, party size and summary views keep whatever the
		// layout defines.
		if (reservation != null) {
			TextView tvDate = (TextView) findViewById(R.id.dining_confirmation_date);
			TextView tvCode = (TextView) findViewById(R.id.dining_confirmation_code);
			TextView tvPartySize = (TextView) findViewById(R.id.dining_confirmation_party_size);
			TextView tvDescription = (TextView) findViewById(R.id.dining_confirmation_summary);

			// Prints weekday, month, day and year, then "at" and the 12-hour time with AM or PM.
			tvDate.setText(String.format("%1$ta %1$tb %1$td %1$tY at %1$tI:%1$tM %1$Tp", date));
			tvCode.setText(reservation.getConfirmationNumber());
			// String.valueOf is required, because setText(int) would treat the number as a string
			// resource id.
			tvPartySize.setText(String.valueOf(partySize));
			tvDescription.setText(reservation.getMessage());
		}
	}
}
