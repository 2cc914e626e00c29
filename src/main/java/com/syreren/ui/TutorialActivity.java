/*
 * Shows five full-screen tutorial images in a swipeable pager, and on Skip records the
 * first-launch flag in shared preferences and closes.
 */
package com.syreren.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.syreren.R;

/**
 * Shows a pageable series of tutorial images. A Skip button closes the screen.
 */
public class TutorialActivity extends Activity
{
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.tutorial_screen);
		
		getActionBar().hide();
		
		ViewPager vp = (ViewPager) findViewById(R.id.vp_tutorial);
		vp.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				// Must match the switch below; a position outside 0 to 4 would give an empty
				// image.
				return 5;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				ImageView iv = new ImageView(container.getContext());

				switch (position)
				{
				case 0:
					iv.setImageResource(R.drawable.wm31_tutorial_screen_welcome);
					break;
				case 1:
					iv.setImageResource(R.drawable.wm31_tutorial_screen_bluetooth);
					break;
				case 2:
					iv.setImageResource(R.drawable.wm31_tutorial_screen_venues);
					break;
				case 3:
					iv.setImageResource(R.drawable.wm31_tutorial_screen_explore);
					break;
				case 4:	
					iv.setImageResource(R.drawable.wm31_tutorial_screen_routing);
					break;
				}
				
				// FIT_XY stretches each image to the page and ignores its aspect ratio.
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				
				// The adapter must add the page itself and return it as the key; isViewFromObject
				// then matches pages by identity.
				container.addView(iv);
				return iv;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				// Pages moved out of the pager's kept range are removed here.
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return (view == object);
			}
		});
		
		ImageButton skip = (ImageButton) findViewById(R.id.ib_skip);
		skip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Store true in SharedPreferences using key "appLaunched"
				SharedPreferences sp = getSharedPreferences("firstLaunch", MODE_PRIVATE);
				// commit writes synchronously before finish. Within this screen, only the Skip
				// button sets the flag.
				sp.edit().putBoolean("appLaunched", true).commit();

				finish();
			}
		});
	}
}
