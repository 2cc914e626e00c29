package unnamed;

import java.util.ArrayList;

/**  Contains the data for a map node */
public final class MapNode {
	private int nodeId;

	/** Connected links */
	public final ArrayList links;

	/** Position */
	public final FloorPoint pos;

	/** Node type */
	public final NodeType type;

	/**
	 * Constructor
	 *
	 * @param nodeId
	 *            The node's ID
	 * @param links
	 *            The links connected to this node
	 * @param location
	 *            The node's position
	 * @param type
	 *            The node's type
	 */
	public MapNode(int nodeId, ArrayList links, FloorPoint location,
			NodeType type) {
		this.nodeId = nodeId;
		// The list is kept as given, not copied. Its elements are RoadLink objects, and
		// NetworkMap.getLinksOfNode may hand this same list to callers.
		this.links = links;
		this.pos = location;
		this.type = type;
	}

	/**
	 * @return A string representing this node and its links
	 */
	public final String toString() {
		// Only link ids are printed, which keeps the output short and avoids printing whole links.
		String text = "Node: nodeID = " + this.nodeId;
		text = text + ", links = [";
		for (int i = 0; i < this.links.size(); ++i) {
			text = text + ((RoadLink) this.links.get(i)).linkId + " ";
		}
		text = text + "], pos = " + this.pos.toString() + ", type = "
				+ this.type;
		return text;
	}
}
