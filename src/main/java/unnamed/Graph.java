package unnamed;

import java.util.List;

/** The directed edges that ShortestPath searches. */
public final class Graph {
	public final List edges;

	public Graph(List edges) {
		this.edges = edges;
	}
}
