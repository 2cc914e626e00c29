/*
 * Size-bounded LRU cache of PaddingBitmap values keyed by string. Each entry costs its bitmap's
 * byte count, so maxSize is a budget in bytes.
 */
package com.syreren.ui.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.util.LruCache;

import com.syreren.TC2Application;
import com.syreren.utils.PaddingBitmap;

public class GraphicDrawableLRUCache extends LruCache<String, PaddingBitmap> {
	
	public GraphicDrawableLRUCache(int maxSize){
		super(maxSize);
	}
	
	public GraphicDrawableLRUCache(Context ctx){
		super(getOptimalCacheSizeInBytes(ctx));
	}
	
	/**
	 * The budget comes from the per-app memory class in megabytes. A class of 32 gives 32 MB / 8 =
	 * 4 MB, and 64 gives 64 MB / 16 = 4 MB. Any other class takes a quarter, so 128 gives 32 MB.
	 * The class is read through the application context held by TC2Application.
	 */
	static public int getOptimalCacheSizeInBytes(Context ctx){
        final ActivityManager am = (ActivityManager) TC2Application
                .getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        
        int optimalSizeInBytes = am.getMemoryClass() * 1024 * 1024;
        
        if(am.getMemoryClass() == 32){
        	optimalSizeInBytes /= 8;
        }
        else if (am.getMemoryClass() == 64) {
        	optimalSizeInBytes /= 16;
        }
        else {
        	optimalSizeInBytes /= 4;
        }
        
        return optimalSizeInBytes;
	}
	
	@SuppressLint("NewApi")
    @Override
	public int sizeOf(String key, PaddingBitmap value) {
		return value.getBitmap().getByteCount();
	}
}
