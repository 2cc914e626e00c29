package com.dorvofen.location;

import android.location.LocationListener;

/** Receives the locations of a location provider, and the reason when it can't give any. */
public interface PwLocationListener extends LocationListener {
	void onLocationUpdateFailed(PwLocationUpdateResult result);
}
