/*
 * Moves a particle that has run past the end of its link onto following links of the network graph
 * until it lies inside one link. At each node it prefers links close to the particle's heading and
 * otherwise picks at random.
 */
package unnamed;

import java.util.ArrayList;

public final class GraphParticleMover extends ParticleMover {
	public GraphParticleMover(final NetworkMap aMap) {
		super(aMap);
    }

	@Override
	public final NetworkPosition moveParticle(final NetworkPosition startPos, final double heading, final int turnSign) {
		NetworkPosition movingPos = startPos;
		int nodeId = this.map.getNodeAtEnd(movingPos);

		while (nodeId >= 0) {
			final ArrayList adjacentLinks = this.map.getLinksOfNode(nodeId);
			final int availableTurns = adjacentLinks.size();
			RoadLink currentLink;
			
			switch (availableTurns) {
				case 0:
					// Dead end: stop at the node
					movingPos.distance = 0.0;
					return movingPos;
				
				case 1: 
					currentLink = (RoadLink) adjacentLinks.get(0);
					movingPos = this.map.moveToLink(movingPos, currentLink.linkId);
					break;
				
				default:
					// turnAngles stores indexes into adjacentLinks, not angles; j counts how many
					// are filled. A link is dropped only when its wrapped heading difference is
					// greater than π/3.
					int[] turnAngles = new int[availableTurns];
					int j = 0;
					for (int i = 0; i < availableTurns; i++) {
						currentLink = (RoadLink) adjacentLinks.get(i);
						final double turnAngle = MathUtils.wrapAngle(heading - currentLink.heading);
						if (turnAngle > (Math.PI / 3))
							continue;
						turnAngles[j++] = i;
					}
					// If no link passes the angle test, any link at the node may be chosen, so the
					// particle is never stuck at a branching node.
					if (j > 0)
						movingPos = this.map.moveToLink(movingPos, ((RoadLink) adjacentLinks.get(turnAngles[RandomUtils.nextInt(j)])).linkId);
					else
						movingPos = this.map.moveToLink(movingPos, ((RoadLink) adjacentLinks.get(RandomUtils.nextInt(availableTurns))).linkId);
			}
			
			nodeId = this.map.getNodeAtEnd(movingPos);
		}
		
		return movingPos;
	}
}
