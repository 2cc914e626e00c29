package unnamed;

/** Tracking mode: dead reckoning only, radio only, both, or along a sub-path. */
public enum InitAlgorithm {
	DR_ONLY, WIFI_ONLY, DR_WIFI, SUBPATH
}
