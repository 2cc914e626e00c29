package unnamed;

/*
 * Weights particles by the heading difference; particles at dead ends
 * get an almost zero weight.
 */
public final class HeadingWeightUpdater extends WeightUpdater {
	public HeadingWeightUpdater(NetworkMap map) {
		super(map);
	}
	
	@Override
	public final void update(ParticleFilter filter, Motion motion) {
		NetworkPosition pos;
		RoadLink link;
		
		// Difference of network and phone orientation
		double headingDiff = this.map.networkOrientation - motion.heading;
		
		// Update weights of all particles
		this.weights = new double[filter.particles.size()];
		for (int i=0; i<filter.particles.size(); i++) {
			pos = filter.getParticle(i);
			link = this.map.getLink(pos.linkId);
			
			// Is the particle at the node of a link end that has no other link?
			RoadLink particleLink = (RoadLink) this.map.links.get(pos.linkId);
			boolean atDeadEnd;
			// Only within 0.5 of the nearer node does that node's link count matter. A node with a
			// single link is a dead end.
			if (!(particleLink.distanceAlong(pos.distance) > .5)) {
				MapNode nearestNode = (MapNode) this.map.nodes.get(particleLink.nodeIdAt(pos.distance));
				atDeadEnd = nearestNode.links.size() == 1;
			} else {
				atDeadEnd = false;
			}

			double weight;
			
			// kill at hard dead ends
			if (atDeadEnd)
				weight = 1e-12;
			else {		
				// Floor-crossing links get exactly 0 once pressure has disabled map-based floor
				// transitions. Dead ends keep a tiny non-zero weight instead.
				if (this.map.crossesFloors(link) && !this.settings.allowNetworkMapBasedFloorTransitions)
					weight = 0;
				else 
					// Angle difference between heading difference and link orientation
					weight = this.weightFor(MathUtils.wrapToRange(headingDiff - link.heading, Math.PI));
			}
			
			// Save in array and update filter
			filter.scaleWeight(i, weight);
			this.weights[i] = weight;
		}
	}
}
