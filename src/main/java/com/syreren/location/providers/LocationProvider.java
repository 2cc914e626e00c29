package com.syreren.location.providers;

/**
 * The location providers the user can choose for the map's blue dot; the choice is stored as the
 * name. Any other stored value means the fused (platform) provider.
 */
public enum LocationProvider {
	SENION, QUALCOMM, MSE
}
