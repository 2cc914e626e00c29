/*
 * Builds a directed weighted graph from a NetworkMap, for use by ShortestPath. Each map node
 * becomes a GraphNode whose id is its list index and whose location is the map node's position.
 * Each road link becomes two opposite Edges.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class GraphBuilder {

    public NetworkMap mapData = null;

    public List nodes;

    public List edges;

    public GraphBuilder(NetworkMap theMapData) {
        this.mapData = theMapData;

        this.nodes = new ArrayList();
        this.edges = new ArrayList();

        // copy nodes
        final ArrayList theNodes = this.mapData.nodes;
        int numberOfNodes = theNodes.size();
        for (int i = 0; i < numberOfNodes; i++) {
            final GraphNode gNode = new GraphNode(i, "Node_" + i,
                    ((MapNode) theNodes.get(i)).pos);
            final List list = this.nodes;
            list.add(gNode);
        }

        // add edges
        final ArrayList theLinks = this.mapData.links;
        int numberOfLinks = theLinks.size();
        for (int i = 0; i < numberOfLinks; i++) {
            final RoadLink rLink = (RoadLink) theLinks.get(i);
            // Link node ids index this.nodes directly, so each startNodeId and endNodeId must be a
            // valid position in the node list, or get throws IndexOutOfBoundsException.
            final GraphNode startNode = (GraphNode) this.nodes
                    .get(rLink.startNodeId);
            final GraphNode endNode = (GraphNode) this.nodes
                    .get(rLink.endNodeId);
            // Weight is distance / (distance + width), so for the same length a wider link weighs
            // less: distance 10 with width 2 gives 10/12 ≈ 0.833, and with width 10 gives 0.5.
            final double edgeDistance = rLink.distance;
            // edge weight is defined as follows:
            final double edgeWeight = edgeDistance
                    / (edgeDistance + rLink.width);

            // Both directions share one weight and are named Edge_<i>A and Edge_<i>B, so every
            // link can be walked either way.
            final Edge eAB = new Edge("Edge_" + i + "A", startNode, endNode,
                    edgeWeight);
            this.edges.add(eAB);

            final Edge eBA = new Edge("Edge_" + i + "B", endNode, startNode,
                    edgeWeight);
            this.edges.add(eBA);
        }

        return;
    }
}
