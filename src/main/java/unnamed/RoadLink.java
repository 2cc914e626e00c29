/*
 * Straight link between two nodes; the constructor derives its heading and length. Positions on it
 * are distances from the start node, and the helpers find the nearer node and the distance to it.
 */
package unnamed;

/**
 * Link between a start node and an end node. Contains node ids
 * and the points of the nodes that the link connects,
 * as well as the width and type of the link.
 */
public final class RoadLink {
	public final int linkId;
	public final FloorPoint startNode;
	public final FloorPoint endNode;
	public final int startNodeId;
	public final int endNodeId;
	public final double heading;
	public final double distance;
	public final double width;

	public final LinkType type;

	public RoadLink(int id, FloorPoint startNode, FloorPoint endNode, int from, int to, double width, LinkType type) {
		this.linkId = id;
		this.startNode = startNode;
		this.endNode = endNode;
		this.startNodeId = from;
		this.endNodeId = to;
		// Without both points, heading and length fall back to 0.
		if(this.startNode == null || this.endNode == null) {
			this.heading = 0;
			this.distance = 0;
		}
		else
		{
			// Heading is the angle in radians of the start-to-end vector; distance is its
			// Euclidean length.
			this.heading = Math.atan2(this.endNode.getY() - this.startNode.getY(), this.endNode.getX() - this.startNode.getX());  // atan2(y,x)
			this.distance = Math.sqrt(Math.pow(this.endNode.getX() - this.startNode.getX(), 2) + Math.pow(this.endNode.getY() - this.startNode.getY(), 2));
		}
		this.width = width;
		this.type = type;
	}

	private boolean isNearStart(double location) {
		// Equivalent to location < distance/2, so the exact midpoint counts as near the end.
		return location < distance - location;
	}

	public final int nodeIdAt(double location) {
		int result;
		if (this.isNearStart(location)) {
			result = startNodeId;
		} else {
			result = endNodeId;
		}
		return result;
	}

	/**
	 * Example with length 10: location 3 gives 3 (start), 7 gives 3 (end), 5 gives 5 (end).
	 */
	public final double distanceAlong(double location) {
		double result;
		if (this.isNearStart(location)) {
			result = location;
		} else {
			result = this.distance - location;
		}
		return result;
	}

	@Override
	public final String toString() {
		String result = "Link: linkID = " + this.linkId;
		result += ", startNode = " + this.startNodeId;
		result += ", endNode = " + this.endNodeId;
		result += ", distance = " + this.distance;
		result += ", heading = " + this.heading;
		result += ", width = " + this.width;
		result += ", type = " + this.type;
		return result;
	}
}
