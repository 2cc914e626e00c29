/*
 * Turns the screen density in GeneralActivity.metrics into fixed multipliers that callers use to
 * size images, overlays, buttons, frames, headers, margins, text and menu items. It also turns a
 * layout width into a percentage of the screen width and resizes bitmaps. Each density getter
 * switches on densityDpi and returns 0 while metrics is still null, so callers get zero until
 * GeneralActivity has set the metrics. Densities with no matching case take that method's default
 * branch. The image scale can also be overridden per density through string resources, and for
 * some device models it is fixed directly.
 */
package com.syreren.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.ui.GeneralActivity;

public final class ScalingUtils {
	
	/**
	 * For hdpi, xhdpi, xxhdpi and xxxhdpi the matching string resource is parsed. Any non-zero
	 * value replaces the built-in number: with "0" an xhdpi screen gets 2.31, with "2.5" it gets
	 * 2.5. A device match on model and manufacturer wins over both.
	 */
	public static double getImageScale() {
		double scale = 0;
		String deviceName = Build.MODEL;
		String deviceMan = Build.MANUFACTURER;
		// Starts at 0.0, so a branch that reads no resource always falls through to its built-in
		// value.
		Double customImageAdj = 0.0;
	
		Log.d("ScalingUtils","Device Name: " + deviceName);
		Log.d("ScalingUtils","Device Manufacturer: " + deviceMan);	
		
		if(GeneralActivity.metrics != null){

			switch (GeneralActivity.metrics.densityDpi) {

			case DisplayMetrics.DENSITY_LOW:
				Log.d("display", "low");
				scale = .75;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				Log.d("display", "medium/default");
				scale = 1.05;
				break;

			case DisplayMetrics.DENSITY_HIGH:
				Log.d("display", "high"); 
				// A non-zero custom adjustment from strings.xml overrides the default
				customImageAdj = Double.parseDouble(TC2Application.getAppContext().getResources().getString(R.string.custom_adjust_image_hdpi));
				
				if(customImageAdj != 0.0){
					scale = customImageAdj;
				}
				else{
					scale = 1.68;
				}

				break;

			case DisplayMetrics.DENSITY_XHIGH:
				Log.d("display", "xhigh");
				// A non-zero custom adjustment from strings.xml overrides the default
				customImageAdj = Double.parseDouble(TC2Application.getAppContext().getResources().getString(R.string.custom_adjust_image_xhdpi));
				
				// specific phone adjustments
				if(deviceName.contains("Nexus 4") && deviceMan.contains("LGE")){
					scale = 2.45;                       
				}
				else{	
					if(customImageAdj != 0.0)
						scale = customImageAdj;
					else
						scale = 2.31; 
				}
				break;
				
			case DisplayMetrics.DENSITY_400:	// moto x
				// No resource is read in this branch, so customImageAdj is still 0.0 here. Devices
				// other than the matching Motorola model therefore always get 3.25.
				if(deviceName.contains("XT10") && deviceMan.contains("motorola")){
					scale = 3.38;
				}
				else{
					if(customImageAdj != 0.0)
						scale = customImageAdj;
					else
						scale = 3.25;
				}
				break;
				
			case DisplayMetrics.DENSITY_XXHIGH:
				customImageAdj = Double.parseDouble(TC2Application.getAppContext().getResources().getString(R.string.custom_adjust_image_xxhdpi));
				// specific phone adjustments
				if(deviceName.contains("SM-N910") && deviceMan.contains("samsung")){
				// for samsung galaxy note
					scale = 4.49;
				}
				else{
					if(customImageAdj != 0.0)
						scale = customImageAdj;
					else 
						scale=3.48;
				}
				break;
			
			case  DisplayMetrics.DENSITY_XXXHIGH:
				customImageAdj = Double.parseDouble(TC2Application.getAppContext().getResources().getString(R.string.custom_adjust_image_xxxhdpi));
				if(customImageAdj != 0.0)
					scale = customImageAdj;
				else
					scale= 4.59;
				break;
				
			// Any density not listed, such as 420 or 560 dpi, gets the xhdpi value 2.31.
			default:
				Log.d("display", "Default set to same as DENSITY_XHIGH.");
				scale = 2.31;
				break;
			}
		}
		return scale; 
	}	
	
	/**
	 * There are no low or 400 dpi cases, so those densities go to the default branch.
	 */
	public static double getOverlayScale() {
		double scale = 0.0;
		
		if(GeneralActivity.metrics != null){
			switch (GeneralActivity.metrics.densityDpi) {

			case DisplayMetrics.DENSITY_MEDIUM:
				Log.d("display", "medium/default");
				scale = 0.92;
				break;

			case DisplayMetrics.DENSITY_HIGH:
				Log.d("display", "high");
				scale = 1.0;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				Log.d("display", "xhigh");
				scale = 1.11;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				Log.d("display", "xxhigh");
				scale = 1.21;
				break;

			case  DisplayMetrics.DENSITY_XXXHIGH:
				Log.d("display", "xxxhigh");
				scale = 1.33;
				break;

			default:
				// Unlisted densities above 480 dpi (xxhigh), for example 560, get the xxhigh value
				// 1.21. Lower ones, including 120 and 400, get 1.0.
				if(GeneralActivity.metrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH)
					scale = 1.21;
				else
					scale = 1.0;
				break;
			}		
		}
		
		return scale;
	}
	
	/**
	 * Unlike the overlay scale, 400 dpi has its own value here (3.25). The default returns 2.25,
	 * the same as the xhigh branch.
	 */
	public static double getButtonScale() {
		double scale = 0.0;
		if(GeneralActivity.metrics != null){		
			switch (GeneralActivity.metrics.densityDpi) {
	
			case DisplayMetrics.DENSITY_LOW:
				Log.d("display", "low");
				scale = .75;
				break;
	
			case DisplayMetrics.DENSITY_MEDIUM:
				Log.d("display", "medium/default");
				scale = 1.0;
				break;
	
			case DisplayMetrics.DENSITY_HIGH:
				Log.d("display", "high"); 
				scale = 1.8;
				break;
	
			case DisplayMetrics.DENSITY_XHIGH:
				Log.d("display", "xhigh");
				scale = 2.25; 
				break;
				
			case DisplayMetrics.DENSITY_400:
				Log.d("display", "400");
				scale = 3.25;
				break;
				
			case DisplayMetrics.DENSITY_XXHIGH:
				Log.d("display", "xxhigh");
				scale = 4.8; 
				break;
			
			case  DisplayMetrics.DENSITY_XXXHIGH:
				Log.d("display", "xxxhigh");
				scale= 5.6;
				break;
				
			default:
				Log.d("display", "Default set to same as DENSITY_HIGH.");
				scale = 2.25;
				break;        	
			}
		}
		return scale; 
	}	
	
	/**
	 * Unlisted densities return .98, the same value as the xhigh branch.
	 */
	public static double adjustFrameHeight() {
		double scale=0;
		if(GeneralActivity.metrics != null){
			switch (GeneralActivity.metrics.densityDpi) {

			case DisplayMetrics.DENSITY_LOW:
				Log.d("display", "low");
				scale=.45;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				Log.d("display", "medium/default");
				scale=.6;
				break;

			case DisplayMetrics.DENSITY_HIGH:
				Log.d("display", "high"); 
				scale=.85;
				break;

			case DisplayMetrics.DENSITY_XHIGH:
				Log.d("display", "xhigh");
				scale=.98; 
				break;

			case DisplayMetrics.DENSITY_XXHIGH:
				Log.d("display", "xxhigh");
				scale=1.18; 
				break;
			
			case  DisplayMetrics.DENSITY_XXXHIGH:
				Log.d("display", "xxxhigh");
				scale=2.75;
				break;
				
			default:
				Log.d("display", "Default set to same as DENSITY_HIGH.");
				scale = .98;
				break;        	
			}
		}
		
		return scale; 
	}       

	/**
	 * The default returns 3.3, the same value as the xhigh branch.
	 */
	public static double getHeaderScale() {
		double scale=0;
		if(GeneralActivity.metrics != null){
			switch (GeneralActivity.metrics.densityDpi) {
	
			case DisplayMetrics.DENSITY_LOW:
				Log.d("display", "low");
				scale = .5;
				break;
	
			case DisplayMetrics.DENSITY_MEDIUM:
				Log.d("display", "medium/default");
				scale = 1;
				break;
	
			case DisplayMetrics.DENSITY_HIGH:
				Log.d("display", "high"); 
				scale=1.85;
				break;
	
			case DisplayMetrics.DENSITY_XHIGH:
				Log.d("display", "xhigh");
				scale=3.3; 
				break;
	
			case DisplayMetrics.DENSITY_XXHIGH:
				Log.d("display", "xxhigh");
				scale=4.95; 
				break;
			
			case  DisplayMetrics.DENSITY_XXXHIGH:
				Log.d("display", "xxxhigh");
				scale=6.2;
				break;
				
			default:
				Log.d("display", "Default Density assumed HDPI");
				scale = 3.3;
				break;        	
			}
		}
		return scale; 
	}

	/**
	 * 
	 * @param webView_width (as defined in your layout XML)
	 * @return width of webview when rendered (as % of page width)
	 * For example, ScalingUtils.getWebViewScale(300); 
	 */
	public static int getWebViewScale(int webView_width) {	
		// metrics is dereferenced without a null check, so GeneralActivity.metrics must be set
		// before this is called.
		int screenWidth = GeneralActivity.metrics.widthPixels;
		Double wView = new Double(webView_width);
		Double sWidth = new Double(screenWidth);
		// The division is done in double, so it does not truncate to zero first. A 300 px view on
		// a 1080 px screen gives 300/1080*100 = 27.77, which intValue truncates to 27.
		Double scale = (wView/sWidth)*100;
		return scale.intValue();  //integer value of Double scale
	}

	/**
	 * Returns a text size rather than a multiplier. Low and medium share 12, high and xhigh share
	 * 16, and xxhigh and xxxhigh share 18.
	 */
	public static int getScaledTextSize () {
		int scale = 0;
		if (GeneralActivity.metrics != null) {
			switch (GeneralActivity.metrics.densityDpi) {

			case DisplayMetrics.DENSITY_LOW:
				Log.d("display", "low");
				scale = 12;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				Log.d("display", "medium/default");
				scale = 12;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				Log.d("display", "high");
				scale = 16;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				Log.d("display", "xhigh");
				scale = 16;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				Log.d("display", "xxhigh");
				scale = 18;
				break;
			case  DisplayMetrics.DENSITY_XXXHIGH:
				Log.d("display", "xxhigh");
				scale = 18;
				break;
			default:
				Log.d("display", "Default to HHDPI.");
				scale = 16;
				break;
			}
		}
		return scale;
	}

	/**
	 * There are no 400 dpi or xxxhigh cases, so those densities get the default 1.
	 */
	public static double getMarginScale() {
		double scale = 0.0;
		if(GeneralActivity.metrics != null){
			switch (GeneralActivity.metrics.densityDpi) {

			case DisplayMetrics.DENSITY_LOW:
				Log.d("display", "low");
				scale = .25;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				Log.d("display", "medium/default");
				scale = .75;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				Log.d("display", "high");
				scale = .95;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				Log.d("display", "xhigh");
				scale = 1;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				Log.d("display", "xxhigh");
				scale = 1.35;
				break;

			default:
				Log.d("display", "Default set to same as DENSITY_HIGH.");
				scale = 1;
				break;
			}
		}
		return scale;
	}

	/**
	 * Returns fractions between 0.10 and 0.14. Unlike the other getters it writes no log entries.
	 */
	public static double getMenuItemHeightScale() {
		double result = 0.0;
		if(GeneralActivity.metrics != null){
			switch (GeneralActivity.metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				result = 0.11;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				result = 0.10;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				result = 0.10;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				result = 0.11;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				result = 0.11;
				break;
			case DisplayMetrics.DENSITY_400:
				result =  0.12;
				break;
			case  DisplayMetrics.DENSITY_XXXHIGH:
				result = 0.14;
				break;

			default:
				result = 0.11;
				break;
			}
		}
		return result;
	}

	public static BitmapDrawable DrawableMapResize(float newWidth, float newHeight, BitmapDrawable bdImage) {
		BitmapDrawable bitmapDrawableResized = null;
		Bitmap bitmapOrig = bdImage.getBitmap();
		int width = bitmapOrig.getWidth();
		int height = bitmapOrig.getHeight();
		// newWidth is a float, so this is float division. The x and y factors are computed
		// separately, so the aspect ratio is not kept: a 200x100 bitmap resized to 100x100 gets
		// factors 0.5 and 1.0.
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrig, 0, 0, width, height, matrix, true);

		// make a Drawable from Bitmap to allow to set the BitMap to the
		// ImageView, ImageButton or what ever
		bitmapDrawableResized = new BitmapDrawable(resizedBitmap);
		return bitmapDrawableResized;
	}
}
