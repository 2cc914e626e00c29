package com.syreren.webservice;

import android.os.Bundle;

import com.syreren.ui.ModalWebViewActivity;

/**
 * The web page of a partner's programme (extra "ENROLL_FOR_MILES_URL"), shown like any other
 * web page of the app.
 */
public class WebViewActivity extends ModalWebViewActivity {

	public static final String EXTRA_ENROLL_FOR_MILES_URL = "ENROLL_FOR_MILES_URL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(EXTRA_URL, getIntent().getStringExtra(EXTRA_ENROLL_FOR_MILES_URL));
		super.onCreate(savedInstanceState);
	}
}
