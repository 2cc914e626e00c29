/*
 * Loads a parsed map, picks a position tracker for the requested navigation mode, and keeps the
 * latest position, heading and device state that the tracker reports back through the
 * PositionListener callbacks. loadMap must run first. It builds the network map, the Wi-Fi locator
 * and an optional sub-path, then calls setNavigationMode. That method uses a KalmanLocationTracker
 * for DR_ONLY and a NavigationFilter for the other modes, carrying the old tracker's location,
 * accuracy and running state across. Each mode also sets the step-detection flag in the shared
 * PositioningConfig, restoring it from savedStepDetect. getShortestPath plans a Route on a graph
 * cached per map, and convertToMicelloCoordinate maps positions through per-floor transformations.
 */
package unnamed;

import com.dorvofen.location.GeoCoordinate2D;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MicelloCoordinate2D;
import com.dorvofen.location.MicelloCoordinate3D;
import com.dorvofen.location.Route;
import com.dorvofen.location.SLCoordinate2D;
import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class BaseNavigationManager implements PositionListener {
    /**
     * The mode actually applied by the last setNavigationMode call, after the sub-path and
     * Wi-Fi-map overrides.
     */
    private InitAlgorithm navigationMode;

    /**
     * Built by loadMap. A tracker whose map is a different instance fails the same-map test and is
     * replaced on the next mode switch.
     */
    private NetworkMap mapModel;
    /**
     * Per-floor transformations from the parsed map; while null, convertToMicelloCoordinate
     * returns null.
     */
    private MapTransformations transformations;
    /**
     * Handed to every NavigationFilter created here and rebuilt on each loadMap.
     */
    private WifiMapLocator wifiLocator;

    /**
     * The current tracker. Mode switches replace it and register this object as its listener, and
     * startNavigation and stopNavigation act on whichever instance is current.
     */
    public LocationTracker tracker = null;

    /**
     * Latest position from the tracker; null until the first onPositionChanged call.
     */
    public SlLocation currentPosition = null;

    public SlDeviceState lastDeviceState;

    public MovementType lastMovementType;

    /**
     * Last heading passed to onHeadingChanged; the accuracy argument is not stored.
     */
    public double heading;

    /**
     * Restored into settingsRef.useStepDetect by DR_ONLY, DR_WIFI and SUBPATH, while WIFI_ONLY
     * turns detection off.
     */
    private boolean savedStepDetect;

    /**
     * Copied from the parsed map; when false, setNavigationMode forces DR_ONLY unless a sub-path
     * applies.
     */
    private boolean wifiMapAvailable;

    /**
     * Set by loadMap only when the map has positions; hasSubPath also needs both of its end
     * locations.
     */
    private SubPathInfo subPath = null;

    public BaseNavigationManager() {
        this.settingsRef = PositioningConfig.getInstance();
    }

    /**
     * Reads the reader's source into a MapParser and turns an IOException into a
     * LocationException, so callers handle one exception type.
     */
    protected static MapParser parseMap(MapStreamReader mapReader) throws LocationException {
        try {
            return new MapParser(mapReader.source);
        } catch (IOException e) {
            e.printStackTrace();
            throw new LocationException("Json parsing error: IOException");
        }
    }

    /**
     * Replaces any tracker that is not a NavigationFilter on the current map. The old tracker's
     * running flag, location and estimate are read before stop and carried over, so the switch
     * keeps the position.
     */
    private void switchToSubpath() {
        // A tracker is kept only if its class is exactly NavigationFilter, not a subclass, and it
        // was built on the current mapModel.
        if (this.tracker == null || this.tracker.getClass() != NavigationFilter.class || this.tracker.getMap() != mapModel) {
            if (this.tracker != null) {
                boolean wasRunning = this.tracker.isRunning();
                SlLocation currentLocation = this.tracker.getLocation();
                double accuracy = this.tracker.getAccuracy();
                this.tracker.stop();
                this.tracker.clearListener();
                this.tracker = new NavigationFilter(mapModel, wifiLocator);
                this.tracker.setListener(this);

                try {
                    // Seeds the new filter with the old estimate; if this throws, the exception is
                    // printed and the switch still completes.
                    this.tracker.resetPosition(currentLocation, accuracy);
                } catch (LocationException ex) {
                    ex.printStackTrace();
                }
                // Started only when the old tracker was running, so a stopped manager stays
                // stopped after a mode switch.
                if (wasRunning) {
                    this.tracker.start();
                }

            } else {
                // With no earlier tracker there is no estimate to carry, and the new filter is not
                // started here; startNavigation starts it.
                this.tracker = new NavigationFilter(mapModel, wifiLocator);
                this.tracker.setListener(this);
            }
        }
    }

    public static String getSdkVersion() {
        return PositioningConfig.getInstance().version.toString();
    }

    public final String getMapName() {
        // Reads the name from the tracker's map, so a tracker must exist; setNavigationMode
        // creates one in each of its four cases.
        return tracker.getMap().name;
    }

    /**
     * savedStepDetect captures the step-detection setting before any mode switch can change it.
     * Later modes restore the setting from this value.
     */
    protected final void loadMap(MapParser jsMap, SLCoordinate2D loginLocation) {
        this.savedStepDetect = settingsRef.useStepDetect;
        this.wifiMapAvailable = jsMap.wifiMapAvailable;

        // A non-null login location replaces the map's network location before NetworkMap is
        // built, so a fresh DR_ONLY tracker starts there.
        if (loginLocation != null) {
            jsMap.networkLocation = loginLocation;
        }
        mapModel = new NetworkMap(jsMap);
        // Drops the cached route graph so the next getShortestPath builds one for the new map.
        routeGraph = null;
        wifiLocator = new WifiMapLocator(jsMap, mapModel);
        // subPath and wifiMapAvailable must be set before setNavigationMode runs, because it reads
        // both to override the requested mode.
        if (jsMap.hasPositions()) {
            subPath = new SubPathInfo(jsMap.baseMapVersionId, new LinkSequence(jsMap.baseLinkSequence), jsMap.startPosition, jsMap.endPosition);
        } else {
            subPath = null;
        }

        transformations = jsMap.transformation;


        InitAlgorithm algorithmMode = PositioningConfig.getInstance().initAlgorithmMode;
        // mapModel is a new instance at this point, so an existing tracker fails the same-map test
        // and is replaced, carrying its position over.
        setNavigationMode(algorithmMode);
    }

    /**
     * The argument is only a request. A usable sub-path forces SUBPATH, and without a Wi-Fi map
     * DR_ONLY is used, whatever was asked.
     */
    public void setNavigationMode(InitAlgorithm navigationMode) {
        if (hasSubPath()) {

            navigationMode = InitAlgorithm.SUBPATH;

        } else if (!wifiMapAvailable) {
            navigationMode = InitAlgorithm.DR_ONLY;
        }

        // previousMode matters only to WIFI_ONLY. With detection on, the first WIFI_ONLY call
        // saves true and sets false. A second call would otherwise save that false, and a later
        // DR_WIFI would then leave detection off.
        InitAlgorithm previousMode = this.navigationMode;
        this.navigationMode = navigationMode;

        switch (navigationMode) {
            case DR_ONLY:
                // Keeps the current tracker only if its class is exactly KalmanLocationTracker and
                // it runs on the current map.
                if (this.tracker == null ||
                        this.tracker.getClass() != KalmanLocationTracker.class || this.tracker.getMap() != mapModel) {

                    if (this.tracker != null) {
                        boolean wasRunning = this.tracker.isRunning();
                        SlLocation currentLocation = this.tracker.getLocation();
                        double accuracy = this.tracker.getAccuracy();
                        this.tracker.stop();
                        this.tracker.clearListener();
                        // The replacement starts from the old tracker's location and accuracy.
                        this.tracker = new KalmanLocationTracker(mapModel, currentLocation, accuracy);
                        this.tracker.setListener(this);

                        if (wasRunning) {
                            this.tracker.start();
                        }
                    } else {
                        // With no earlier tracker, the start is the map's network location on the
                        // first entry of mapModel.floors, using the constructor without an
                        // accuracy.
                        SlLocation currentLocation = new SlLocation(mapModel.networkLocation, ((Integer) mapModel.floors.get(0)).intValue());
                        this.tracker = new KalmanLocationTracker(mapModel, currentLocation);
                        this.tracker.setListener(this);

                    }
                }
                settingsRef.useStepDetect = savedStepDetect;
                break;
            case WIFI_ONLY:
                switchToSubpath();
                if (previousMode != InitAlgorithm.WIFI_ONLY) {
                    savedStepDetect = settingsRef.useStepDetect;
                }
                settingsRef.useStepDetect = false;
                break;
            case DR_WIFI:
                switchToSubpath();
                settingsRef.useStepDetect = savedStepDetect;
                break;
            case SUBPATH:
                switchToSubpath();
                settingsRef.useStepDetect = savedStepDetect;
                break;
        }
    }

    @Override
    public void onPositionChanged(SlLocation location, double positionStdDev, SlDeviceState state, MovementType type) {
        // Only stores the latest values; nothing is forwarded from here.
        this.currentPosition = location;
        this.lastDeviceState = state;
        this.lastMovementType = type;
    }

    /**
     * True only when a sub-path was loaded with both a start and an end location.
     */
    public final boolean hasSubPath() {
        return subPath != null && subPath.startLocation != null && subPath.endLocation != null;
    }

    @Override
    public void onLevelChanged(int level) {

    }

    @Override
    public void onHeadingChanged(double heading, int accuracy) {
        this.heading = heading;
    }

    public MicelloCoordinate3D convertToMicelloCoordinate(SlLocation location) {
        if (null == transformations) {
            return null;
        } else {
            // Looks up the transformation by the location's floor; a floor without one yields
            // null.
            MicelloTransformation micelloTransformation = (MicelloTransformation) transformations.transformations.get(location.floor);
            if (micelloTransformation != null) {

                // The position becomes an offset from the floor transformation's origin, which is
                // then scaled and rotated by rotationRad.
                Point2D localMicelloPosition = NetworkMap.offsetBetween(location.getPosition(), micelloTransformation.origin, 0.0);
                localMicelloPosition.scale(micelloTransformation.scale);
                localMicelloPosition.rotate(micelloTransformation.rotationRad);

                // The rotated offset is placed relative to origin plus offset, not origin alone,
                // so offset shifts every converted point on that floor.
                GeoCoordinate2D geoPosition = GeoCoordinate2D.add(micelloTransformation.origin, micelloTransformation.offset);
                GeoCoordinate2D globalMicelloPosition = NetworkMap.offsetPosition(localMicelloPosition, geoPosition, 0.0);

                MicelloCoordinate2D micello2dcoordinate = new MicelloCoordinate2D(globalMicelloPosition);
                return new MicelloCoordinate3D(micello2dcoordinate, micelloTransformation.micelloLevelId);
            }
        }
        return null;

    }

    public Integer getFloorNr() {
        // Needs at least one onPositionChanged call first, because currentPosition is null before
        // that.
        return currentPosition.floor;
    }

    public String getMapVersionId() {
        return tracker.getMap().versionId;

    }

    /**
     * Joins both locations to their nearest map links with temporary nodes and edges, searches
     * from the start node, and then removes the temporaries. The graph is built once per map and cached.
     */
    public Route getShortestPath(SlLocation fromLocation, SlLocation toLocation) throws LocationException {
        if (null == mapModel) {
            throw new LocationException("Map is not available!");
        }
        if (null == routeGraph) {
            routeGraph = new GraphBuilder(mapModel);
        }
        GraphBuilder graph = routeGraph;
        // These sizes are taken before anything is added; the trim after the search cuts back to them.
        int nodeCount = graph.nodes.size();
        int edgeCount = graph.edges.size();

        // temporary nodes and edges connecting the start location to its nearest link
        FloorPoint startPoint = graph.mapData.toMapPosition(fromLocation);
        NetworkPosition startProjection = graph.mapData.findNearestLink(startPoint);
        RoadLink startLink = graph.mapData.getLink(startProjection.linkId);
        FloorPoint startOnLink = graph.mapData.getPosition(startProjection);
        // New nodes take the next indices, so each node's index equals its position in
        // graph.nodes. The get calls below also assume this for the link nodes' ids.
        int startNodeIndex = graph.nodes.size();
        GraphNode startNode = new GraphNode(startNodeIndex, "Node_" + startNodeIndex, startPoint);
        graph.nodes.add(startNode);
        GraphNode startLinkNode = new GraphNode(startNodeIndex + 1, "Node_" + (startNodeIndex + 1), startOnLink);
        graph.nodes.add(startLinkNode);
        double startDx = startPoint.getX() - startOnLink.getX();
        double startDy = startPoint.getY() - startOnLink.getY();
        double startDistance = Math.sqrt(startDy * startDy + startDx * startDx);
        int startEdgeIndex = graph.edges.size();
        // Edge weights have the form d / (width + d), which stays below 1. A gap of 3 on a link of
        // width 1 weighs 3 / 4 = 0.75, and a wider link lowers the weight.
        graph.edges.add(new Edge("Edge_" + startEdgeIndex, startNode, startLinkNode,
                startDistance / (startLink.width + startDistance)));
        // The link's end nodes are looked up by id as indexes into graph.nodes.
        GraphNode startLinkFrom = (GraphNode) graph.nodes.get(startLink.startNodeId);
        double startOffset = startProjection.distance;
        GraphNode startLinkTo = (GraphNode) graph.nodes.get(startLink.endNodeId);
        double startRemaining = startLink.distance - startProjection.distance;
        graph.edges.add(new Edge("Edge_" + (startEdgeIndex + 1), startLinkNode, startLinkFrom,
                startOffset / (startLink.width + startOffset)));
        graph.edges.add(new Edge("Edge_" + (startEdgeIndex + 2), startLinkNode, startLinkTo,
                startRemaining / (startLink.width + startRemaining)));

        // temporary nodes and edges connecting the nearest link to the target location
        FloorPoint endPoint = graph.mapData.toMapPosition(toLocation);
        NetworkPosition endProjection = graph.mapData.findNearestLink(endPoint);
        RoadLink endLink = graph.mapData.getLink(endProjection.linkId);
        FloorPoint endOnLink = graph.mapData.getPosition(endProjection);
        int endNodeIndex = graph.nodes.size();
        GraphNode endNode = new GraphNode(endNodeIndex, "Node_" + endNodeIndex, endPoint);
        graph.nodes.add(endNode);
        GraphNode endLinkNode = new GraphNode(endNodeIndex + 1, "Node_" + (endNodeIndex + 1), endOnLink);
        graph.nodes.add(endLinkNode);
        double endDx = endPoint.getX() - endOnLink.getX();
        double endDy = endPoint.getY() - endOnLink.getY();
        double endDistance = Math.sqrt(endDy * endDy + endDx * endDx);
        int endEdgeIndex = graph.edges.size();
        // The last hop to the target is weighted by the plain distance, not the width-scaled form
        // used for the other temporary edges.
        graph.edges.add(new Edge("Edge_" + endEdgeIndex, endLinkNode, endNode, endDistance));
        GraphNode endLinkFrom = (GraphNode) graph.nodes.get(endLink.startNodeId);
        double endOffset = endProjection.distance;
        GraphNode endLinkTo = (GraphNode) graph.nodes.get(endLink.endNodeId);
        double endRemaining = endLink.distance - endProjection.distance;
        // On the target side the link end comes first and endLinkNode second, the reverse of the
        // start side's order.
        graph.edges.add(new Edge("Edge_" + (endEdgeIndex + 1), endLinkFrom, endLinkNode,
                endOffset / (endLink.width + endOffset)));
        graph.edges.add(new Edge("Edge_" + (endEdgeIndex + 2), endLinkTo, endLinkNode,
                endRemaining / (endLink.width + endRemaining)));

        List edges = graph.edges;
        // The search runs over the cached edges plus the six temporary edges added above.
        Graph searchGraph = new Graph(edges);
        ShortestPath pathFinder = new ShortestPath(searchGraph);
        pathFinder.computeShortestPaths(startNode);
        LinkedList path = pathFinder.pathTo(endNode);
        // remove the temporary nodes and edges again
        for (int i = graph.nodes.size() - 1; i >= nodeCount; i--) {
            graph.nodes.remove(i);
        }
        for (int i = graph.edges.size() - 1; i >= edgeCount; i--) {
            graph.edges.remove(i);
        }
        if (path == null) {
            throw new LocationException("Shortest path failed.");
        }
        // Each consecutive pair of path nodes adds one segment. Nodes at (0,0), (3,4) and (3,10)
        // give segments 5 and 6, a total of 11, and three locations.
        Double totalDistance = 0.0;
        List segmentLengths = new LinkedList<>();
        List locations = new LinkedList<>();
        Point2D previous = null;
        for (GraphNode node : (LinkedList<GraphNode>) path) {
            FloorPoint point = node.location;
            if (previous != null) {
                double dx = previous.getX() - point.getX();
                double dy = previous.getY() - point.getY();
                double segmentLength = Math.sqrt(dx * dx + dy * dy);
                segmentLengths.add(Double.valueOf(segmentLength));
                totalDistance = segmentLength + totalDistance;
            }
            // Every node is converted back to a location, including the temporary start and target
            // nodes.
            locations.add(graph.mapData.toLocation(point));
            previous = point;
        }
        return new Route(locations, totalDistance, segmentLengths);
    }

    public void startNavigation() {
        if (tracker != null) {
            tracker.start();
        }
    }

    public void stopNavigation() {
        if (tracker != null) {
            tracker.stop();
        }
    }

    /**
     * The shared PositioningConfig singleton, set in the constructor; setNavigationMode writes its
     * useStepDetect flag.
     */
    public PositioningConfig settingsRef;

    private GraphBuilder routeGraph = null;

}
