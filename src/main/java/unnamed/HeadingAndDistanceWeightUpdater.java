package unnamed;

/*
 * Weights particles by the heading difference. Close to a node of the link
 * the weight rises linearly towards 1.
 */
public final class HeadingAndDistanceWeightUpdater extends WeightUpdater {
	public HeadingAndDistanceWeightUpdater(NetworkMap map) {
		super(map);
	}

	@Override
	public final void update(ParticleFilter filter, Motion motion) {
		NetworkPosition pos;
		RoadLink link;

		// Update weights of all particles
		this.weights = new double[filter.particles.size()];
		for (int i=0; i<filter.particles.size(); i++) {
			pos = filter.getParticle(i);
			link = this.map.getLink(pos.linkId);

			if (this.map.crossesFloors(link) && !this.settings.allowNetworkMapBasedFloorTransitions) {
				// Sets the filter weight directly to 0. this.weights[i] keeps its array default of
				// 0.
				filter.weights[i] = 0;
			} else {
				// Angle difference between heading difference and link orientation
				double weight = weightFor(MathUtils.wrapToRange(this.map.networkOrientation - motion.heading - link.heading, Math.PI));

				// Distance of the particle to the nearer node of its link
				double nodeDistance = link.distanceAlong(pos.distance);

				// Amount of recovery range
				double allowedOffset = Math.max(link.width/2.0, this.settings.minNodeDistThreshold);

				// Is the particle in range for increasing its weight?
				if (nodeDistance < allowedOffset) {
					// Linear from the heading weight at allowedOffset to 1 at the node. For
					// example, weight 0.2, offset 1 and distance 0.5 give 0.6.
					weight = ((weight-1)/allowedOffset)*nodeDistance + 1;
				}

				filter.scaleWeight(i, weight);
				this.weights[i] = weight;
			}
		}
	}
}
