package com.obrarel.wrestlemania.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the feed's hashtag (extra "hashtag") through the app the user picks, then closes.
 */
public class ShareActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String hashtag = getIntent().getStringExtra("hashtag");
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, hashtag != null ? hashtag + " " : "");
		startActivity(Intent.createChooser(send, "Share"));
		finish();
	}
}
