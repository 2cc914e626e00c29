/*
 * Dijkstra search over a copy of a graph's edge list. computeShortestPaths must run before pathTo,
 * because it builds the distances and predecessors maps that pathTo walks. The frontier is a set
 * scanned for its minimum, and every edge lookup scans the whole list. Nodes match by
 * GraphNode.equals, that is, by id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShortestPath {

	private Set visited;

	private Set frontier;

	private Map predecessors;

	private Map distances;

	private final List edges;

	public ShortestPath(Graph graph) {
		this.edges = new ArrayList(graph.edges);
		return;
	}

	/**
	 * Returns the first matching edge in list order, so among parallel edges only the earliest
	 * weight counts.
	 */
	private double edgeWeight(GraphNode source, GraphNode dest) {
		for (int i = 0; i < this.edges.size(); i++) {
			Edge e = (Edge) this.edges.get(i);
			if (e.from.equals(source) && e.to.equals(dest)) {
				return e.weight;
			}
		}
		throw new RuntimeException("Shortest path error!"); // should not happen
	}

	private GraphNode extractMin(Set nodes) throws com.dorvofen.location.LocationException {
		GraphNode minimum = null;

		for (Iterator it = nodes.iterator(); it.hasNext();) {
			GraphNode node = (GraphNode) it.next();

			if (minimum == null) {
				minimum = node;
			} else {
				if (distanceOf(node) < distanceOf(minimum)) {
					minimum = node;
				}
			}
		}

		// Ties go to whichever node the HashSet yields first, so the order among equal distances
		// is not fixed.
		return minimum;
	}

	private void relaxNeighbors(GraphNode sourceNode)
			throws com.dorvofen.location.LocationException {
		List neighborNodes = new ArrayList();

		for (int i = 0; i < this.edges.size(); i++) {
			Edge e = (Edge) this.edges.get(i);
			// Visited nodes are already settled and are not relaxed again.
			if (e.from.equals(sourceNode) && !this.visited.contains(e.to)) {
				neighborNodes.add(e.to);
			}
		}

		for (int i = 0; i < neighborNodes.size(); i++) {
			GraphNode destNode = (GraphNode) neighborNodes.get(i);

			// test edge
			if (distanceOf(destNode) > distanceOf(sourceNode)
					+ edgeWeight(sourceNode, destNode)) {
				// A shorter route replaces the distance and predecessor, and the node re-enters
				// the frontier; for example, an edge of 0.5 from the source lowers an unreached
				// node from Double.MAX_VALUE to 0.5.
				this.distances.put(destNode, distanceOf(sourceNode)
						+ edgeWeight(sourceNode, destNode));

				this.predecessors.put(destNode, sourceNode);
				this.frontier.add(destNode);
			}
		}

		return;
	}

	/**
	 * A node with no entry counts as unreached, at Double.MAX_VALUE. A stored negative distance
	 * throws LocationException.
	 */
	private double distanceOf(GraphNode dest) throws com.dorvofen.location.LocationException {
		final Double dist = (Double) this.distances.get(dest);

		double result;

		if (dist == null) {
			result = Double.MAX_VALUE;
		} else {
			result = dist.doubleValue();

			if (result < 0.0) {
				throw new com.dorvofen.location.LocationException(
						"Shortest path problem. Non-negative weight found!");
			}
		}

		return result;
	}

	public final void computeShortestPaths(GraphNode source)
			throws com.dorvofen.location.LocationException {
		this.visited = new HashSet();

		this.frontier = new HashSet();

		this.distances = new HashMap();

		this.predecessors = new HashMap();

		// The source gets no predecessor, which is where pathTo stops walking back.
		this.distances.put(source, new Double(0.0));

		this.frontier.add(source);

		while (this.frontier.size() > 0) {
			GraphNode sourceNode = extractMin(this.frontier);

			// Step 2:
			// add sourceNode to the set of visited nodes
			// and remove sourceNode from the frontier set
			this.visited.add(sourceNode);
			this.frontier.remove(sourceNode);

			// Step 3: relax edges from sourceNode
			relaxNeighbors(sourceNode);
		}
		return;
	}

	public final LinkedList pathTo(GraphNode destination) {
		final LinkedList result = new LinkedList();

		// Returns null both for an unreachable node and for the source itself, since neither has a
		// predecessor.
		if (this.predecessors.get(destination) == null) {
			return null;
		}

		// Walks predecessors back to the source, then reverses, so the list runs from source to
		// destination with both ends included.
		for (result.add(destination); this.predecessors.get(destination) != null; result
				.add(destination = (GraphNode) this.predecessors
						.get(destination))) {
		}

		Collections.reverse(result);
		return result;
	}
}
