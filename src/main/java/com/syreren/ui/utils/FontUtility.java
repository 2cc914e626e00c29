/*
 * Loads typefaces from the app's assets fonts folder and keeps each one in a static map keyed by
 * file name. The asset is read only on the first request, and later calls return the same Typeface
 * object. The constants name font files that can be passed in.
 */
package com.syreren.ui.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontUtility
{
    public static final String ANTENNA_REGULAR = "AntennaCond-Regular.otf";
    public static final String ANTENNA_BOLD = "AntennaCond-Bold.otf";
    public static final String ANTENNA_MEDIUM = "AntennaCond-Medium.otf";
    public static final String ANTENNA_LIGHT = "AntennaCond-Light.otf";

    private static HashMap<String, Typeface> mFontCache = new HashMap<String, Typeface>();
    
    public static Typeface getTypeface(Context ctx, String typeface)
    {
        if (mFontCache.get(typeface) == null) {
            mFontCache.put(typeface, Typeface.createFromAsset(ctx.getAssets(), "fonts/" + typeface));
        }
        return mFontCache.get(typeface);
    }
}
