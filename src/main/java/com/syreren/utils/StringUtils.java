/*
 * Converts color and font description strings into Android Color ints, Typefaces and font sizes.
 * It also provides substring matching and ordered text replacement, and caches Typefaces loaded
 * from assets by path so that each asset is loaded once.
 */
package com.syreren.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.syreren.TC2Application;

import java.util.Hashtable;

public class StringUtils {

    private static final String LOG_TAG = StringUtils.class.getSimpleName();

    /**
     * @param rgba - The string representation of the color in the form "r,g,b,a" with normalized values from 0 to 1
     * @return the color as an int, or null if the string is not a valid color
     */
    public static Integer parseColor(String rgba) {
        Integer result = null;
        if (rgba != null) {
            String[] colors = rgba.split(",");
            if (colors.length == 4) {
                int[] c = new int[colors.length];
                for (int i = 0; i < colors.length; i++) {
                    // A part that is not a number, as in "1,0,0,x", makes parseDouble throw
                    // NumberFormatException; the range check only catches numbers outside 0 to 1.
                    double v = Double.parseDouble(colors[i]);
                    if (v >= 0 && v <= 1) {
                        // The cast truncates: 0.5 gives 255*0.5 = 127.5, which becomes 127.
                        c[i] = (int) (255 * v);
                    }
                    else {
                        Log.e(LOG_TAG, "Invalid color format expected in format \"r,g,b,a\" with values from 0 to 1 but found \"" + rgba + "\"");
                        return result;
                    }
                }
                // The input order is r,g,b,a but argb takes alpha first, so "1,0,0,1" becomes
                // opaque red, 0xFFFF0000.
                result = Color.argb(c[3], c[0], c[1], c[2]);
            }
            else {
                Log.e(LOG_TAG, "Invalid color format expected in format \"r,g,b,a\" but found \"" + rgba + "\"");
            }
        }
        return result;
    }

    public static Typeface parseTypeface(Context context, String font) {
        Typeface result = null;
        // The names are tested with contains, in the order light, medium, black, so "Avenir-Light,
        // 14" matches the light font. A font that matches none of them returns null.
        if (context != null && !TextUtils.isEmpty(font)) {
            //Some font names differ from their file names, so they are mapped to the asset files manually.
            if (font.contains(AVENIR_LIGHT)) {
                result = TC2Application.get(context, AVENIR_LIGHT_OTF_PATH);
            }
            else if (font.contains(AVENIR_MEDIUM)) {
                result = TC2Application.get(context, AVENIR_MEDIUM_OTF_PATH);
            }
            else if (font.contains(AVENIR_BLACK)) {
                result = TC2Application.get(context, AVENIR_BLACK_OTF_PATH);
            }
        }
        return result;
    }

    private static final String AVENIR_LIGHT = "Avenir-Light";
    private static final String AVENIR_LIGHT_OTF_PATH = "fonts/avenirltstd-light.otf";
    private static final String AVENIR_MEDIUM = "Avenir-Medium";
    private static final String AVENIR_MEDIUM_OTF_PATH = "fonts/avenirltstd-medium.otf";
    private static final String AVENIR_BLACK = "Avenir-Black";
    private static final String AVENIR_BLACK_OTF_PATH = "fonts/AvenirLTStd.otf";

    public static int parseFontSize(String font) {
        // Expects "name, size": for "Avenir-Medium, 16", ", " is at index 13, the substring from
        // 15 is "16", and the result is 16.
        int sizeStartIndex = font.indexOf(", ");
        return Integer.valueOf (font.substring(sizeStartIndex + 2));
    }

    /**
     * After a partial match, a mismatch restarts the scan one position after where that partial
     * match began. Example: match("xab","ab") is true.
     */
    public static boolean match(String text, String searchStr) {
        if (text == null || searchStr == null || searchStr.length() > text.length()) {
            return false;
        }

        // i walks text and j walks searchStr. Trace for "aab" and "ab": 'a' matches (i=1, j=1).
        // 'a' against 'b' fails, so i = 1-1+1 = 1 and j = 0. Then 'a' and 'b' match, leaving j =
        // 2, so the result is true.
        int i = 0;
        int j = 0;
        do {
            if (searchStr.charAt(j) == text.charAt(i)) {
                i++;
                j++;
            }
            else if (j > 0) {
                i = i - j + 1;
                j = 0;
            }
            else {
                i++;
            }
        } while (i < text.length() && j < searchStr.length());
        // The loop can also stop because text ran out, so only j reaching the full length of
        // searchStr counts as a match.
        return j == searchStr.length();
    }

    public static String replace(String str, String[][] replaceArray) {
        // Pairs are applied in array order, each to the output of the one before, so a later pair
        // also sees text produced by earlier ones.
        for (String[] replace : replaceArray) {
            str = str.replace(replace[0], replace[1]);
        }
        return str;
    }

    public static String unescapeStringEnd(String str) {
        String newline = new String(new char[]{'\r', '\n'});
        return replace(str, new String[][] { { newline, "\n" }});
    }

    /**
     * Holds one Typeface per asset path for the life of the process. A failed load is not stored,
     * so the next call for that path tries again.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
 
    public static Typeface getTypeFace(Context c, String assetPath) {
 
	    	// The whole check-then-put runs under the lock; the per-call locking of Hashtable
	    	// alone would let two threads both load the same asset.
	    	synchronized (cache) {
		    	if (!cache.containsKey(assetPath)) {
		        try {
		            Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
		            cache.put(assetPath, t);
		        } catch (Exception e) {
		            Log.e("TypeFaces", "Typeface not loaded.");
		            return null;
		        }
		    }
		    return cache.get(assetPath);
	    }
    }
}
