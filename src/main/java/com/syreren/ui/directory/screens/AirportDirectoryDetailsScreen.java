/*
 * Builds the detail view for one airport directory item: its name, description, a gate line made
 * from the locations of every item in locationlist, and a storefront image queued on a
 * LazyImageLoader owned by this screen. The map, call and enroll rows all send clicks to onClick.
 * The enroll row and its text are shown only when the item's open table id is non-empty, and
 * clicking it opens WebMapActivity with that id. The map row opens WebMapActivity with the item as
 * an extra. execute() inflates a new layout on each call.
 */
package com.syreren.ui.directory.screens;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.directory.AirportDirectoryItem;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.maps.WebMapActivity;
import com.syreren.ui.utils.LazyImageLoader;

import java.util.List;

public class AirportDirectoryDetailsScreen extends DefaultScreen implements View.OnClickListener {
	
	private DynamicPageActivity mActivity;
	private AirportDirectoryItem retailer;
	private List<AirportDirectoryItem> locationlist;
	private RelativeLayout btn_Map,btn_Call,btn_enroll_for_miles;
	private LinearLayout tvThanksAgain ;
    private LazyImageLoader          imageLoader;
    private Typeface                 mTypefaceLight;
    private Typeface				 mTypefaceMedium;
    protected ServiceConnection connection;
    private ImageView				mImageStore;

	public AirportDirectoryDetailsScreen(DynamicPageActivity activity, AirportDirectoryItem data,List<AirportDirectoryItem> itemlist) {		

		mActivity = activity;
	    retailer  = data;
	    locationlist = itemlist;
	   // The loader is created here but started only in initGUI, after an image task has been
	   // queued.
	   imageLoader = new LazyImageLoader(activity);
		
	}

	@Override
	public View execute() {

		return initGUI();
	}

	private View initGUI() {

		View layout = View.inflate(mActivity, R.layout.airport_directory_detail, null);	
		// Both typefaces are fetched from the application context by font name and applied to the
		// labels below.
		mTypefaceLight          = TC2Application.get(TC2Application.getAppContext(),
				TC2Application.getAppContext().getResources().getString(R.string.avenir_font_light));
		mTypefaceMedium         = TC2Application.get(TC2Application.getAppContext(),
				TC2Application.getAppContext().getResources().getString(R.string.avenir_font_medium));
		setDefaultHeader(mActivity, layout,"",true,false);
		
		
		((TextView) layout.findViewById(R.id.text_retailer_name)).setTypeface(mTypefaceMedium);
		((TextView) layout.findViewById(R.id.text_retailer_level)).setTypeface(mTypefaceMedium);
		((TextView) layout.findViewById(R.id.description_retailer)).setTypeface(mTypefaceLight);
		((TextView) layout.findViewById(R.id.tvMap)).setTypeface(mTypefaceLight);
		((TextView) layout.findViewById(R.id.tvCall)).setTypeface(mTypefaceLight);
		((TextView) layout.findViewById(R.id.tvEnroll)).setTypeface(mTypefaceLight);
		((TextView) layout.findViewById(R.id.tvEnrollInThanks)).setTypeface(mTypefaceLight);

		btn_Map = (RelativeLayout) layout.findViewById(R.id.btn_map_retailer);
		btn_Call = (RelativeLayout) layout.findViewById(R.id.btn_call);
		btn_enroll_for_miles = (RelativeLayout) layout.findViewById(R.id.btn_enroll_for_miles);
	    btn_Map.setOnClickListener(this);
	    btn_Call.setOnClickListener(this);
	    btn_enroll_for_miles.setOnClickListener(this);
	    
	    tvThanksAgain = (LinearLayout) layout.findViewById(R.id.enroll_for_miles_textView);
	    
	    // Show the enroll option only when the item has a table id
	    if(retailer!=null && retailer.getOpenTableId().length() > 0)
	    {
	    	btn_enroll_for_miles.setVisibility(View.VISIBLE);
	    	tvThanksAgain.setVisibility(View.VISIBLE);
	    	
	    }else{
	    	btn_enroll_for_miles.setVisibility(View.GONE);
	    	tvThanksAgain.setVisibility(View.GONE);
	    }
		
		
		if(retailer != null){

			setTitle((ViewGroup) layout, mActivity.getString(R.string.shop_eat));

			((TextView) layout.findViewById(R.id.description_retailer)).setText(retailer.getDescription());

			((TextView) layout.findViewById(R.id.text_retailer_name)).setText(Html.fromHtml(retailer.getName()));
			// Locations are joined with a trailing comma that the substring then drops: for
			// locations "A1" and "B2" the text becomes "A1,B2," and then the gate label followed
			// by "A1,B2".
			String Locations = "";
			
			for(int i = 0 ; i < locationlist.size(); i++){
			     AirportDirectoryItem  item = locationlist.get(i);
				 Locations = Locations + item.getLocation() + ",";
			}
				((TextView) layout.findViewById(R.id.text_retailer_level)).setText(mActivity.getString(R.string.gate) + Locations.substring(0, Locations.length() - 1));
		

			mImageStore = (ImageView) layout.findViewById(R.id.image_store);

			if(checkForImageURL(retailer.getStoreFrontUrl())){

				addLazyImage(mImageStore, retailer.getStoreFrontUrl());
				// The exception is caught so that a repeated execute() on this screen, which
				// starts the same loader again, still returns its layout.
				try{

					imageLoader.start();
				} catch(IllegalThreadStateException e){
					// loader thread is already running
				}	
			} 

		}			
		return layout;
	}
	
	private boolean checkForImageURL(final String URL){

		if( URL != null && !URL.equalsIgnoreCase("") 
				&& (URL.startsWith("http") || URL.startsWith("www.")) ){

			return true;
		} else {

			return false;
		}
	}
	
	   /**
	    * Queues a task pairing the URL with the view on this screen's loader and makes the view
	    * visible.
	    */
	   protected void addLazyImage(ImageView imageView, CharSequence url) {
	        if (imageView != null && (url != null)) {
	            imageLoader.add(new LazyImageLoader.Task(url.toString(), imageView));
	            imageView.setVisibility(View.VISIBLE);
	        } else {
	            imageView.setVisibility(View.INVISIBLE);
	        }
	    }

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id== R.id.btn_map_retailer) {
			Intent intent = new Intent(mActivity, WebMapActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The static Type on WebMapActivity is cleared before launch, so the map screen reads
			// an empty type.
			WebMapActivity.Type = "";
			intent.putExtra("retailer", retailer);
			
				mActivity.startActivity(intent);
		} else if (id == R.id.btn_enroll_for_miles) {
			
		
			// Checks the open table id again at click time, so a click is ignored if the id is
			// empty.
			if(retailer.getOpenTableId().length() > 0)
			{
				Intent intent = new Intent(mActivity, WebMapActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
		    	// The open table id string itself is passed under the key ENROLL_FOR_MILES_URL.
		    	bundle.putString("ENROLL_FOR_MILES_URL", retailer.getOpenTableId());
		    	intent.putExtras(bundle);
			
				mActivity.startActivity(intent);
			}
			
		}else if (id == R.id.btn_call) {
			
		}
	}
}
