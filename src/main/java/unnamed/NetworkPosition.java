package unnamed;

/**
 * A position on the network: a link ID and a distance along that link.
 * 
 */
public final class NetworkPosition {
	/**
	 * The ID of the link the user is currently on
	 */
	public int linkId;

	/**
	 * The distance along the link.
	 */
	public double distance;

	/**
	 * Constructor
	 * 
	 * @param linkId
	 *            The id of the link the user is currently on
	 * @param distance
	 *            The distance along the link
	 */
	public NetworkPosition(int linkId, double distance) {
		// Distance may be below zero or above the link's length. NetworkMap reads those values as
		// past the start or end node.
		this.linkId = linkId;
		this.distance = distance;
	}

	/**
	 * Constructor
	 * 
	 * @param clone
	 *            Other NetworkPosition object to copy
	 */
	public NetworkPosition(NetworkPosition clone) {
		this.linkId = clone.linkId;
		this.distance = clone.distance;
	}

	/**
	 * Create a copy of this object
	 */
	public final Object clone() {
		// Both fields are primitives, so the copy shares nothing with this object.
		return new NetworkPosition(linkId, distance);
	}

	/**
	 * @return A string representing this object
	 */
	public final String toString() {
		return "NetPos: linkID = " + linkId + ", distance = " + distance;
	}
}
