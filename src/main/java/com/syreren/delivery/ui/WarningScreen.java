/*
 * Shows a message passed in the intent with I Disagree and I Agree footer buttons, and reports the
 * choice to the caller. createGUI builds the layout and adds a text view to the list container.
 * updateGUI fills that view and attaches the button listeners only when the message extra exists.
 * Agreeing finishes with RESULT_OK, disagreeing with RESULT_CANCELED.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.ui.DefaultGeneralActivity;

public class WarningScreen extends DefaultGeneralActivity {
	public static final String EXTRA_MESSAGE = "message";
	
	private String message;

	private Button cancelButton;
	private Button continueButton;
	private TextView messageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createGUI();
		
		// Without the message extra both buttons stay visible but have no click listeners.
		if (loadExtras(getIntent())) {
			updateGUI();
		}
	}
	
	private boolean loadExtras(Intent intent) {
		message = intent.getStringExtra(EXTRA_MESSAGE);
		
		return message != null;
	}
	
	private void createGUI() {
		setHeaderResource(R.layout.default_header);
		setFooterResource(R.layout.default_footer);
		setTitle("Warning");
		
		setContentResource(R.layout.default_list);
		getContent().setBackgroundColor(Color.WHITE);
		
		messageView = new TextView(this);
		messageView.setTextColor(Color.BLACK);
		// setPadding takes pixels, so the 10-pixel inset does not scale with screen density.
		messageView.setPadding(10, 10, 10, 10);
		
		((ViewGroup) findViewById(R.id.default_list)).addView(messageView);
		
		cancelButton = (Button) findViewById(FOOTER_LEFT_BUTTON);
		continueButton = (Button) findViewById(FOOTER_RIGHT_BUTTON);

		cancelButton.setText("I Disagree");
		continueButton.setText("I Agree");
		
		cancelButton.setVisibility(View.VISIBLE);
		continueButton.setVisibility(View.VISIBLE);
	}
	
	private void updateGUI() {
		messageView.setText(message);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				WarningScreen.this.finish();
			}
		});
		
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				WarningScreen.this.finish();
			}
		});
	}
}
