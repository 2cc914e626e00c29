package unnamed;

/*
 * See how well particles match. Use different measures
 * 
 */
public abstract class WeightUpdater {
	/*
	 * The particle weights computed in the last update.
	 */
	protected double[] weights;
	
	/*
	 * Configuration and map
	 */
	protected PositioningConfig settings;
	protected NetworkMap map;

	public WeightUpdater(NetworkMap map) {
		this.settings = PositioningConfig.getInstance();
		this.map = map;
	}

	/*
	 * Must be implemented in extenders 
	 */
	public abstract void update(ParticleFilter filter, Motion motion);

	/*
	 * Any weight updater can use it. The weight is clamped to [0, 1].
	 */
	public final double weightFor(double angle) {
		// factor*exp(-angle^2)+term, clamped. For example, factor 1 and term 0 give 1 at 0 rad and
		// about 0.37 at 1 rad.
		return Math.max(0, Math.min(1, settings.headingDiffFactor*Math.exp(-1.0 * Math.pow(angle, 2)) + settings.headingDiffTerm));
	}
}
