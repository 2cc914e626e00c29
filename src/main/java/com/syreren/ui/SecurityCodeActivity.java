/*
 * Asks for a card security code with a fixed number of digits and forwards it to another activity.
 * The caller supplies the digit count, a bundle and a target activity class name. Commit starts
 * that class with the code under Secured.EXTRA_CVV2 plus the supplied bundle, and cancel simply
 * finishes.
 */
package com.syreren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syreren.R;

public class SecurityCodeActivity extends Activity {

	public static final String EXTRA_DIGIT_COUNT = "digits";
	public static final String EXTRA_ACTIVITY_BUNDLE = "activityBundle";
	public static final String EXTRA_ACTIVITY_CLASS_NAME = "activityClass";

	/**
	 * -1 marks a digit count that was not supplied.
	 */
	private int digits = -1;
	private Bundle activityBundle;
	private Class<?> activityClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.security_code);
		initContent();
		loadExtras();
		fillContent();
	}

	private void initContent() {
		View panelView = findViewById(R.id.security_code_panel);
		panelView.setBackgroundDrawable(DrawableSelector.getSecurityCodeBackground(this));

		View cancelView = findViewById(R.id.security_code_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View commitView = findViewById(R.id.security_code_commit);
		commitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText editText = (EditText) findViewById(R.id.security_code_edit);
				String text = editText.getText().toString();

				// Commit does nothing until the length matches exactly. The length filter blocks
				// longer input, so with digits 3, "12" is ignored and "123" proceeds.
				if (text.length() == digits) {
					Intent intent = new Intent(SecurityCodeActivity.this, activityClass);
					// If the target is already in the task, CLEAR_TOP closes the activities above
					// it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(Secured.EXTRA_CVV2, text);
					intent.putExtras(activityBundle);
					startActivity(intent);
				}
			}
		});
	}

	private boolean loadExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			digits = intent.getIntExtra(EXTRA_DIGIT_COUNT, -1);
			activityBundle = intent.getBundleExtra(EXTRA_ACTIVITY_BUNDLE);

			String activityClassName = intent.getStringExtra(EXTRA_ACTIVITY_CLASS_NAME);
			if (activityClassName != null) {
				try {
					// Needs a fully qualified class name; an unknown name leaves activityClass
					// null.
					activityClass = Class.forName(activityClassName);
				} catch (ClassNotFoundException e) {
					activityClass = null;
				}
			}
		}

		// True only when the digit count, bundle and class were all supplied.
		return (digits != -1) && (activityBundle != null) && (activityClass != null);
	}

	private void fillContent() {
		TextView textView = (TextView) findViewById(R.id.security_code_text);
		textView.setText("Please enter your card's " + digits + "-digit security code");

		TextView codeView = (TextView) findViewById(R.id.security_code_edit);
		// Stops typing at the required digit count.
		codeView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(digits) });
	}
}
