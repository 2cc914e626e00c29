package unnamed;

/*
 * Moves a particle by a random offset along its link; when the offset crosses the
 * nearest node the particle continues on a newly picked link.
 */
public final class JumpAwareSearch extends ParticleMover {
	
	public JumpAwareSearch(NetworkMap map) {
		super(map);
	}

	@Override
	public final NetworkPosition moveParticle(NetworkPosition pos, double heading, int turnSign) {
		NetworkPosition result = pos;

		int nodeID = map.getLink(result.linkId).nodeIdAt(result.distance);
		RoadLink newLink = pickSegment(nodeID, heading);

		double allowedOffset = newLink.width/4.0;

		double rand = RandomUtils.nextDouble();

		// The offset is rand times width/4 in the direction of turnSign. For example, width 2,
		// turnSign -1 and rand 0.5 subtract 0.25.
		double newDistance = rand * allowedOffset * turnSign + result.distance;
		NetworkPosition newPos = new NetworkPosition(result.linkId, newDistance);

		if ((double) nodeID == this.map.getNodeAtEnd(newPos)) {
			result = this.map.moveToLink(newPos, newLink.linkId);
		} else {
			result = newPos;
		}

		int nodeIDAtEnd;
		// Repeats until getNodeAtEnd gives a negative value, picking a further link each time.
		while ((nodeIDAtEnd = this.map.getNodeAtEnd(result)) >= 0) {
			newLink = this.pickSegment(nodeIDAtEnd, heading);
			result = this.map.moveToLink(result, newLink.linkId);
		}

		return result;
	}
}
