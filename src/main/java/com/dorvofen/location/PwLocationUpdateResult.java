package com.dorvofen.location;

/** Why a location provider gives no locations. */
public class PwLocationUpdateResult {
	/** Wi-Fi is off or there is no connectivity. */
	public static final int NO_CONNECTIVITY = 7;
	/** The provider's server or map could not be loaded. */
	public static final int LOADING_ERROR = 8;
	public static final int BLUETOOTH_OFF = 100;
	public static final int QC_UNAVAILABLE = 101;
	public static final int MOCK_LOCATIONS_DISABLED = 102;

	private final int code;

	public PwLocationUpdateResult(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "PwLocationUpdateResult [code=" + code + "]";
	}
}
