package unnamed;

/*
 * See which quality measure shall be used and switch if necessary.
 */
public final class WeightUpdaterSelector {
	WeightUpdater updater;
	private PositioningConfig config;
	private NetworkMap map;
	private WeightUpdateMode mode;
	
	public WeightUpdaterSelector(NetworkMap map) {
		// Get config and configure the updater
		this.config = PositioningConfig.getInstance();
		this.map = map;
		this.mode = null;
		this.ensureUpdater();
	}
	
	final void ensureUpdater() {
		// Replaces the updater only when the configured method differs from the last one used.
		// Called from the constructor; a later config change applies only on the next call.
		if( this.mode == null || !this.mode.equals(this.config.stepUpdaterMethod) ) {
			// Adapt the updater and update it!
			switch(this.config.stepUpdaterMethod) {
				case HEADING_AND_DISTANCE_DEPENDENT_UPDATE:
					this.updater = new HeadingAndDistanceWeightUpdater(this.map);
					break;
				case HEADING_DEPENDENT_UPDATE:
					this.updater = new HeadingWeightUpdater(this.map);
					break;
				default:
					this.updater = new HeadingAndDistanceWeightUpdater(this.map);
			} 
			// ... and keep this method
			this.mode = this.config.stepUpdaterMethod;
		}
	}
}
