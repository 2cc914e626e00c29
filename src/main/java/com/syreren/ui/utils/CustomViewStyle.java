/*
 * Applies styling from a dynamic-content model to Android views. initViewStyle reads the model
 * attached to a custom view. It writes the model's background colour and alignment into the view
 * and its layout params, using getGravity to turn alignment codes into Gravity flags.
 * initImageLayout configures an image on its own: codes below 4 set an ImageView's scale type, and
 * higher codes position a background image inside a RelativeLayout. All methods are static and
 * keep no state.
 */
package com.syreren.ui.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.ui.tools.CustomView;

public class CustomViewStyle {
	

	/**
	 * Layout is touched only when the custom view is also a View. bottomMargin is added to the
	 * margin the params already carry, so styling the same view twice doubles the extra space.
	 */
	@SuppressWarnings("rawtypes")
	public static <T extends DynamicElement> void initViewStyle(
			CustomView<? extends DynamicElement> viewToInit, Activity activity, int bottomMargin){
		DynamicElement dynElement = viewToInit.getDataModel();
		
		if(viewToInit instanceof View){
			
			View theView = (View) viewToInit;
			
			// A colour of 0 is treated as unset. EditText is skipped so it keeps its own
			// background drawable, which setBackgroundColor would replace.
			if (!(theView instanceof EditText)) {
               if (dynElement.getBackgroundColor() != 0) {
                    theView.setBackgroundColor(dynElement.getBackgroundColor());	                	
                }
			}
			
			ViewGroup.LayoutParams lp = theView.getLayoutParams();
			
			// Only linear and frame parents get gravity, and only the linear case also takes the
			// margin. Any other params type, such as RelativeLayout's, is left as it was.
			if(lp instanceof LinearLayout.LayoutParams){
				LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams)lp;
				linearLp.gravity = getGravity(dynElement.getAlignment());
				linearLp.bottomMargin += bottomMargin;
			} else if(lp instanceof FrameLayout.LayoutParams){
				FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) lp; 
				frameLp.gravity = getGravity(dynElement.getAlignment());

			}
			
			// Passing the params back makes the view request a new layout, so the changed gravity
			// and margin are applied.
			theView.setLayoutParams(lp);
		}
		
		if(viewToInit instanceof TextView){
			TextView tv = (TextView)viewToInit;
		}	
		
	}
	
	// Alignment codes: 0 left, 2 right, 3 left and vertically centered, anything else centered
	public static int getGravity(int alignment){
		int gravity = Gravity.CENTER;
		switch (alignment) {
			case 2: {
				gravity = Gravity.RIGHT;
				break;
			}
			case 0: {
				gravity = Gravity.LEFT;
				break;
			}
			case 3: {
				gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				break;
			}
		}
		return gravity;
	}

	
	/**
	 * For a HorizontalScrollView, the work applies to its first child. Codes below 4 act only on
	 * an ImageView, and only code 1 changes anything. Codes of 4 and up look up
	 * image_main_background under the view, and its params are cast, so its parent must be a
	 * RelativeLayout; that image is then returned.
	 */
	public static View initImageLayout(View theView, int imageLayout){
		
		View view = theView;
		if(view instanceof HorizontalScrollView){
			HorizontalScrollView scrollView = (HorizontalScrollView)view;
			view = scrollView.getChildAt(0);
		}
		
		if(imageLayout<4){
			if(view instanceof ImageView){
				ImageView image = (ImageView) view;
				switch (imageLayout) {
				// scale to fill
				case 1: {
					image.setScaleType(ImageView.ScaleType.FIT_XY);	
					break;
				}
				default:{
					break;
				}
				}
			}
		}else{
			ImageView image = (ImageView) view.findViewById(R.id.image_main_background);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)image.getLayoutParams();
			// addRule adds to the rules already set, so applying a second position code to the
			// same image also keeps the first code's rules. Code 4 and codes above 13 add no
			// rules.
			switch (imageLayout) {
			// top left
			case 10:{
				
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			}
			// top
			case 6:{
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			}
			// top right
			case 11:{
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			}
			// left
			case 8:{
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			}
			// center
			case 5:{
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				break;
			}
			// right
			case 9:{
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			}
			// bottom left
			case 12:{
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			}
			// bottom
			case 7:{
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			}
			// bottom right
			case 13:{
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			}
			default:{
				break;
			}
			}
			
			image.setLayoutParams(lp);
			view = image;
			
		}
		
		return view;
	}

	
	
}
