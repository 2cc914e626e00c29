/*
 * Immutable value for one graph edge; its fields are package-private, so code in the same package
 * reads them directly.
 */
package unnamed;

/** A directed, weighted edge between two graph nodes. */
public final class Edge {
	final String name;
	final GraphNode from;
	final GraphNode to;
	final double weight;

	public Edge(String name, GraphNode from, GraphNode to, double weight) {
		this.name = name;
		this.from = from;
		this.to = to;
		this.weight = weight;
	}

	@Override
	public String toString() {
		// Prints as "name: from -> to (weight)", using each node's own toString.
		return name + ": " + from + " -> " + to + " (" + weight + ")";
	}
}
