package unnamed;

/*
 * Selects the particle mover for the configured step simulator method.
 */
public final class SearchStrategySelector {
	ParticleMover strategy;
	
	private PositioningConfig config;
	private NetworkMap map; 
	private SimulationMode mode; 
	
	public SearchStrategySelector(NetworkMap map) {
		// Get config
		this.config = PositioningConfig.getInstance();
		this.map = map;
		this.mode = null;
		this.ensureStrategy();
	}
	
	final void ensureStrategy() {
		// Builds a new mover only when the configured method differs from the last one used; an
		// unchanged setting reuses the same instance.
		if( this.mode == null || !this.mode.equals(this.config.stepSimulatorMethod) ) {
			// Adapt the step simulator and update it!
			switch(this.config.stepSimulatorMethod) {
				case HEADING_DEPENDENT_SIM:
					this.strategy = new GraphParticleMover(this.map);
					break;
				case HEADING_AND_JUMP_DEPENDENT_SIM:
					strategy = new JumpAwareSearch(this.map);
					break;
				default:
					this.strategy = new GraphParticleMover(this.map);
			} 
			// ... and keep this method
			this.mode = this.config.stepSimulatorMethod;
		}
	}

	public final void update(ParticleFilter filter, Motion motion) {
		// Checked on every step, so a config change takes effect at the next update.
		this.ensureStrategy();
		this.strategy.applyStep(filter, motion);
	}
}
