/*
 * Builds the detail view for a directory item paired with an optional offer. The view shows the
 * description followed by the location, the name rendered as HTML and the level, plus a storefront
 * image. The image is loaded from a URL through the application-wide image loader or, failing
 * that, decoded from the item's logo bytes. The call, website and offers buttons are disabled and
 * greyed when the phone number, website or offer is missing. In onClick, the website button opens
 * ModalWebViewActivity. The map button slides a native map into the content frame when a frame
 * UUID was given, and otherwise starts MapScreenActivity. The call button asks for confirmation
 * before dialing.
 */
package com.syreren.ui.directory.screens;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.Offer;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.directory.DirectoryWithOffer;
import com.syreren.ui.DefaultScreen;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.ModalWebViewActivity;
import com.syreren.ui.frame.animation.SlidePage2;
import com.syreren.ui.frame.history.HistoryFramePage;
import com.syreren.ui.frame.history.HistoryNode;
import com.syreren.ui.maps.PwNativeMap;
import com.syreren.ui.search.MapScreenActivity;
import com.syreren.utils.StringUtils;

import java.lang.ref.SoftReference;

public class DirectoryDetailsScreen extends DefaultScreen implements View.OnClickListener {

	private static final String TAG = "DirectoryDetailsScreen";
	public static final String EXTRA_RETAILER = "RETAILER";
	private DynamicPageActivity mActivity;
	private DirectoryWithOffer retailerWithOffer;
	private DirectoryItem retailer;
	private Offer mOffer;
	private String mContentFrameUUID;
	private ImageView				mImageStore;
	protected ServiceConnection connection;

	public DirectoryDetailsScreen(DynamicPageActivity activity, DirectoryWithOffer directoryWithOffer, String contentFrameUUID) {		

		mActivity = activity;
		mContentFrameUUID = contentFrameUUID;
		retailerWithOffer = directoryWithOffer;
		// directoryWithOffer is dereferenced here, so it must be non-null, while its directory
		// item and offer may each be null.
		retailer  = retailerWithOffer.getDirectoryItem();
		mOffer = retailerWithOffer.getOffer();

		new MobilsoftStorageImpl(mActivity);
	}

	@Override
	public View execute() {

		return initGUI();
	}

	private View initGUI() {

		final View layout = View.inflate(mActivity, R.layout.directory_detail, null);		
		setDefaultHeader(mActivity, layout,"Directory",false,true,false,false);

		Button buttonWebsite = (Button) layout.findViewById(R.id.button_website_retailer);
		Button buttonMap = (Button) layout.findViewById(R.id.button_map_retailer);
		Button buttonCall = (Button) layout.findViewById(R.id.button_call_retailer);
		// Listeners are attached to all three buttons up front; the checks below disable a button
		// when its data is missing, and a disabled button delivers no clicks.
		buttonCall.setOnClickListener(this);
		buttonMap.setOnClickListener(this);
		buttonWebsite.setOnClickListener(this);


		if(retailer != null){
			String text = getRetailerFullDescription(retailer);
			((TextView) layout.findViewById(R.id.description_retailer)).setText(StringUtils.unescapeStringEnd(text));
			((TextView) layout.findViewById(R.id.text_retailer_name)).setText(Html.fromHtml(retailer.getName()));
			((TextView) layout.findViewById(R.id.text_retailer_level)).setText("Level " + retailer.getLevel());

			mImageStore = (ImageView) layout.findViewById(R.id.image_store);

			// A usable storefront URL takes precedence; the logo bytes are used only when the URL
			// check fails.
			if(checkForImageURL(retailer.getStoreFrontUrl())){

				addLazyImage(mImageStore, retailer.getStoreFrontUrl());

			} else {

				if(retailer.getLogo() != null){
					// decodeByteArray returns null for bytes it cannot decode, which leaves the
					// image view empty. The SoftReference is read at once, so afterwards the image
					// view holds the bitmap strongly.
					SoftReference<Bitmap> bmp =  new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(retailer.getLogo(), 0, retailer.getLogo().length));
					mImageStore.setImageBitmap(bmp.get());
				}

			}

			// Only null and the empty string count as missing, so a value of spaces keeps the
			// button enabled.
			if(retailer.getPhoneNumber() != null  && !"".equalsIgnoreCase(retailer.getPhoneNumber())){

				((Button) layout.findViewById(R.id.button_call_retailer)).setOnClickListener(this);
			} else {

				((Button) layout.findViewById(R.id.button_call_retailer)).setEnabled(false);
				((Button) layout.findViewById(R.id.button_call_retailer)).setTextColor(Color.GRAY);
			}
			
			if(retailer.getWebsite() != null  && !"".equalsIgnoreCase(retailer.getWebsite())){
				
				((Button) layout.findViewById(R.id.button_website_retailer)).setOnClickListener(this);
			} else {

				((Button) layout.findViewById(R.id.button_website_retailer)).setEnabled(false);
				((Button) layout.findViewById(R.id.button_website_retailer)).setTextColor(Color.GRAY);
			}
			
			// The offers button is enabled only when the pair carries an offer.
			Offer offer = retailerWithOffer.getOffer();
			
			if(offer == null){

				((Button) layout.findViewById(R.id.button_offers_retailer)).setEnabled(false);
				((Button) layout.findViewById(R.id.button_offers_retailer)).setTextColor(Color.GRAY);
			} else {
				
				((Button) layout.findViewById(R.id.button_offers_retailer)).setOnClickListener(this);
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
	 * Pushes the URL and the view onto the shared loader held by TC2Application and makes the view
	 * visible.
	 */
	protected void addLazyImage(ImageView imageView, CharSequence url) {

		if(imageView != null && (url != null)){

			TC2Application.imageLoader.push(url.toString(), imageView);
			imageView.setVisibility(View.VISIBLE);
		} else {

			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Description, then a blank line and the location when the location is non-empty: "Shoes" with
	 * "Gate 4" gives "Shoes\n\nGate 4", and with an empty location just "Shoes". StringBuffer
	 * appends a null description as the text "null".
	 */
	private String getRetailerFullDescription(DirectoryItem ret){
		StringBuffer text = new StringBuffer(3);
		text.append(ret.getDescription());
		String loc = ret.getLocation();
		if(loc != null && !loc.equals("")){
			text.append("\n\n");
			text.append(ret.getLocation());
		}
		return text.toString();
	}

	@Override
	public void onClick(View view) {
		
		// Only the website branch fills this intent, and the shared check at the end starts it;
		// the map and call branches launch their own targets.
		Intent intent = null;

		
		Log.d(TAG, "Click on item.");

		if (view.getId() == R.id.button_website_retailer) {

			if (retailer != null && retailer.getWebsite() != null) {
				
				Log.d(TAG, "on Click website URL: " + retailer.getWebsite());
				  
				intent = new Intent(mActivity, ModalWebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("url", retailer.getWebsite());
			}

		} else if (view.getId() == R.id.button_map_retailer) {

			if( retailer !=null){

				// With a content frame UUID, the native map view slides into that frame and the
				// same HistoryNode handed to the slide page is then added to the HistoryFramePage
				// singleton.
				if(mContentFrameUUID != null){

					PwNativeMap nativeMap = new PwNativeMap(mActivity,retailer, true);
					// add history

					HistoryNode historyNode = new HistoryNode();
					SlidePage2 slidePage = new SlidePage2(mActivity, mContentFrameUUID, null, nativeMap.execute());
					slidePage.execute(new HistoryNode[]{historyNode});
					HistoryFramePage.getInstance().add(historyNode);

				} else {
					// Without a frame UUID, the map opens as its own activity with the item under
					// "TO_RETAILER", using request code 0.
					Intent mapIntent = new Intent(mActivity, MapScreenActivity.class);
					mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mapIntent.putExtra("TO_RETAILER", retailer);
					mActivity.startActivityForResult(mapIntent, 0);

				}

			}

		} else if (view.getId() == R.id.button_call_retailer) {

			if (retailer != null && retailer.getPhoneNumber() != null) {
				mActivity.getTC2Application();
				TC2Application.getStorage().getLastPropertyUuid();
				// The Yes and No buttons are attached to the message dialog after it is shown;
				// only Yes dials, and both dismiss the dialog.
				mActivity.showMessageDialog("Place a Call", "Are you sure you want to call: " + retailer.getPhoneNumber());
				mActivity.getMessageDialog().setButton1("  Yes  ", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG,"Phone Number: " + retailer.getPhoneNumber());
						mActivity.dismissMessageDialog();                       
                        
                        // ACTION_CALL with a "tel:" URI places the call directly rather than
                        // opening the dialer, which Android allows only with the CALL_PHONE
                        // permission.
                        Uri uriCall = Uri.parse("tel:" + retailer.getPhoneNumber());
            		    Log.d(TAG, "on Click call phone: "+uriCall.getPath());
            		    
                        Intent intentCall = new Intent(Intent.ACTION_CALL, uriCall);
                        intentCall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(intentCall);
					}
				});
				mActivity.getMessageDialog().setButton2("   No   ", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.dismissMessageDialog();
					}
				});
			}
		}

		if (intent != null) {
		    mActivity.startActivity(intent);
		}
	}
}
