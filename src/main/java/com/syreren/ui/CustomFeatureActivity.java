/*
 * Shows a dynamic page, picked by UUID from the application's property pages, with a footer of
 * buttons built from that page's elements; each button opens another screen chosen by its type.
 * onCreate calls loadPage with the launching intent. updateFooter attaches the footer layout and
 * calls getButtonView, which turns page elements into MyButton views through getMyButtonView. Each
 * button's click goes to startButtonActivity, which reads the button's type and arguments.
 */
package com.syreren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syreren.R;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.ui.directory.DirectoryActivity;
import com.syreren.ui.flighttracker.FlightTrackerActivity;
import com.syreren.ui.parking.legacy.ParkingAvailabilityActivity;
import com.syreren.ui.tools.MyButton;

public class CustomFeatureActivity extends DynamicPageActivity {
	
	public static String EXTRA_PAGE = "pageUUID";
	
	protected static DynamicPage sPage;
	private int sourcePages;
	private Context mContext;
	private String title = "";
	
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		mContext = this;
		loadPage(getIntent());
	}
	
	/**
	 * When the intent lacks the extra, the inherited uuid is kept; the page list is reloaded only
	 * for a non-null intent. The title is read from the found page straight away.
	 */
	private void loadPage(Intent intent){
		if (intent != null) {
			if (intent.hasExtra(EXTRA_PAGE)) {
							uuid = intent.getStringExtra(EXTRA_PAGE);
				
			}
			pages = getTC2Application().getAllPropertyPages();	
		} 
		page = findPage(uuid);
		title = page.getPageTitle();
	}
	
	protected void updateFooter() {
		// The first child of the content frame is the activity's own layout, so the footer is
		// attached there.
		ViewGroup rootPage = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		Drawable backgroundFooter = DrawableSelector.getFooter(this);
		setFooterResource(rootPage, R.layout.airport_footer);
		getFooter(rootPage).setBackgroundDrawable(backgroundFooter);
		getFooter(rootPage).setVisibility(View.VISIBLE);
		getButtonView();
	}
	
	/**
	 * Returns the footer layout with the buttons added, or null when no page is loaded.
	 */
	public View getButtonView() {
    	LinearLayout footerLayout = null;
		if (page != null) {

			// This count is both the number of columns and the number of elements read, so the
			// page must hold at least that many elements, each a DynamicButton, or the get or the
			// cast fails.
			int numberButtonColumns = page.getButtonLayout();
			View.inflate(mContext, R.layout.dynamic_button_layout, null);
			page.getColumnWidths();
			footerLayout = (LinearLayout)findViewById(R.id.general_footer);
		
			for (int i = 0; i < numberButtonColumns; i++) {
				final DynamicButton buttonModel = (DynamicButton) page.getElements().get(i);
				MyButton button = getMyButtonView(buttonModel);
				footerLayout.addView(button);
				// Sizes the button from the model height and the footer's current height.
				button.resize(buttonModel.getHeight(),footerLayout.getHeight());
				footerLayout.invalidate();
			}
		

}	return footerLayout;
    }

	private MyButton getMyButtonView(final DynamicButton buttonModel) {
		MyButton button = new MyButton(mContext);
		
		String arg = "";
		switch (buttonModel.getType()){
		case 1:
			arg = buttonModel.getLinkUUID();
			break;
		case 20:
			arg = buttonModel.getArg1();
			break;
		default:
			arg = buttonModel.getLinkUUID();
		}
	
	
		
		button.setDataModel(buttonModel);
		
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startButtonActivity(buttonModel);
			}
		});
		button.setText(buttonModel.getDisplayText());
		// Tags each button with its model's UUID so it can be found by it.
		button.setTag(buttonModel.getUuid());
		return button;
	}
	
/**
 * Type 1 opens a DynamicPageActivity for the linked page under "puuid". Type 75 with arg1 "1"
 * opens the flight tracker and with "3" the parking screen. Type 36 opens the directory. The 75
 * and 36 screens get the current page UUID. Other types do nothing.
 */
private void startButtonActivity(DynamicButton button) {
		
		switch (button.getType()) {
		
		case 1:
			Intent intent = new Intent(mContext, DynamicPageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("puuid", button.getLinkUUID());
			mContext.startActivity(intent);
			break;
		case 75:
				if (button.getArg1().equalsIgnoreCase("1")) {	
					// Keeps the tracker from being opened from inside itself.
					if (!(this instanceof FlightTrackerActivity)) {
						Intent trackerIntent = new Intent(this, FlightTrackerActivity.class);
						// NO_HISTORY keeps the launched screen out of the back stack once the user
						// leaves it.
						trackerIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						trackerIntent.putExtra(EXTRA_PAGE, uuid);
						startActivity(trackerIntent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				} else if (button.getArg1().equalsIgnoreCase("3")) {
					if (!(this instanceof FlightTrackerActivity)) {
						Intent parkingIntent = new Intent(this, ParkingAvailabilityActivity.class);
					
						parkingIntent.putExtra(EXTRA_PAGE, uuid);
						parkingIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(parkingIntent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				
				} 
				break;
		case 36:
			
			Intent directoryIntent = new Intent(this, DirectoryActivity.class);
			directoryIntent.putExtra(EXTRA_PAGE, uuid);
			directoryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(directoryIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}
}
