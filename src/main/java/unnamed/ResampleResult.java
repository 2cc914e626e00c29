package unnamed;

/** What a radio scan did to the particle filter. */
public enum ResampleResult {
	STANDARD_UPDATE, LOCAL_REINIT, FLOOR_REINIT, GLOBAL_REINIT, FLOOR_CHANGE_DETECTION_REINIT,
	NO_UPDATE, NO_UPDATE_HEALTHSTATE, NO_UPDATE_NAVFILTER, NO_USED_WIFI
}
