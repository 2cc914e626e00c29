package com.dorvofen.location;

/** Confirmation state of a position from the engine. */
public enum SlDeviceState {
	CONFIRMED, UNCONFIRMED, NO_LOCATION_AVAILABLE
}
