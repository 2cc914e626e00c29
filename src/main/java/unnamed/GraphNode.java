/*
 * Graph vertex whose equality and hash depend only on its Integer id, so name and location play no
 * part when ShortestPath compares nodes or keys its HashMaps by them; toString gives the name.
 */
package unnamed;

public final class GraphNode {

	private final Integer id;

	private final String name;

	public final FloorPoint location;

	public GraphNode(Integer id_, String name_, FloorPoint location_) {
		this.id = id_;
		this.name = name_;
		this.location = location_;
		return;
	}

	public final boolean equals(Object obj) {
		boolean isEqual = true;

		if (isEqual && this == obj)
			isEqual = true;
		if (isEqual && obj == null)
			isEqual = false;
		if (isEqual && getClass() != obj.getClass())
			isEqual = false;

		if (isEqual) {
			GraphNode other = (GraphNode) obj;

			if (this.id == null) {
				if (other.id != null) {
					isEqual = false;
				}
			} else {
				if (!this.id.equals(other.id)) {
					isEqual = false;
				}
			}
		}
		return isEqual;
	}

	public final int hashCode() {
		int hashKey = 31;

		// The hash is 31 plus the id's hash, or 31 for a null id; for example, id 5 gives 36.
		hashKey += this.id == null ? 0 : this.id.hashCode();

		return hashKey;
	}

	public final String toString() {
		return this.name;
	}
}
