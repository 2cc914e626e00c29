package unnamed;

import com.dorvofen.location.GeoCoordinate2D;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.SLCoordinate2D;
import com.dorvofen.location.SlLocation;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds a NetworkMap
 * 
 */
public final class NetworkMap {
	// Access the Config file
	private PositioningConfig settings = PositioningConfig.getInstance();

	String name;
	private String dataDate;
	
	public String venueId;
	public String versionId;
	public String buildingId;
	
	// Geographic origin of the network
	public SLCoordinate2D networkLocation;
	
	// Rotation applied between network and geographic coordinates
	public double networkOrientation;

	/**
	 * Contains all the nodes in the network
	 */
	public ArrayList nodes;

	/**
	 * Contains all the links in the network
	 */
	public ArrayList links;

	/**
	 * Contains the order that the links should be displayed in
	 */
	private ArrayList linkOrder;

	/**
	 * Contains all the floors present in the network
	 */
	public List floors;


	/**
	 * @param mapData
	 *            Downloaded map data
	 */
	public NetworkMap(MapParser mapData) {
		// Initialize
		this.dataDate = mapData.dataDate;
		this.name = mapData.name;
		this.buildingId = mapData.mapId;
		this.versionId = mapData.mapVersionId;
		this.venueId = mapData.venueId;
		
		this.networkLocation = mapData.networkLocation;
		this.networkOrientation = mapData.networkOrientation;
		
		// These lists are assigned, not copied, so changes made through mapData or this map are
		// seen by both.
		this.nodes = mapData.nodes;
		this.links = mapData.links;
		
		this.linkOrder = mapData.linkOrder;
		
		this.floors = mapData.nodeFloors;		
	}


	// Utility Functions
	/**
	 * @param myLocation
	 *            First position to translate from
	 * @param center
	 *            Second position to translate from
	 * @param heading
	 *            Direction
	 * @return The relative location myLocation is from the center coordinate
	 *         pair
	 */
	public static Point2D offsetBetween(GeoCoordinate2D myLocation,
			GeoCoordinate2D center, double heading) {
		// This uses a flat-earth approximation with radius 6367444.6571225 m: x is the northward
		// offset and y is the westward offset, since the longitude difference is negated. For
		// example, 0.001° of latitude gives about 111.13 m. Longitude metres shrink by
		// cos(latitude), so they are halved at 60°.
		double latDiff = (myLocation.getLatitude() - center.getLatitude()) * Math.PI / 180.0;
		double dx = latDiff * 6367444.6571225;

		double lngDiff = -(myLocation.getLongitude() - center.getLongitude()) * Math.PI / 180.0;
		double dy = lngDiff * 6367444.6571225
				* Math.cos(center.getLatitude() * Math.PI / 180.0);

		return new Point2D(dx, dy).rotate(heading);
	}

	/**
	 * 
	 * @param pos
	 *            The location to find the distance of from the center
	 *            coordinate
	 * @param center
	 *            A coordinate to translate from
	 * @param heading
	 *            Direction
	 * @return The location pos is from center
	 */
	public static GeoCoordinate2D offsetPosition(Point2D pos, GeoCoordinate2D center,
			double heading) {
		// This uses the same radius and sign convention as offsetBetween: x adds latitude, and
		// positive y lowers longitude. Near the poles cos(latitude) approaches zero.
		double r2d = 180 / Math.PI;

		Point2D localPos = pos.rotate(-heading);
		double outLat = center.getLatitude()
				+ (localPos.getX() * r2d / 6367444.6571225);
		double outLng = center.getLongitude()
				- (localPos.getY() * r2d / (Math
						.cos(center.getLatitude() * Math.PI / 180.0) * 6367444.6571225));

		return new GeoCoordinate2D(outLat, outLng);
	}

	/**
	 * @param code
	 *            A nodeType code
	 * @return Node type for code numeric code
	 */
	public static NodeType findNodeType(int code) {
		// An unknown code falls back to STANDARD instead of failing.
		NodeType[] values = NodeType.getValues();
		for (int i = 0; i < values.length; i++) {
			if (values[i].code == code)
				return values[i];
		}
		return NodeType.STANDARD;
	}

	/**
	 * @param code
	 *            A linkType code
	 * @return Link type for given code
	 */
	public static LinkType findLinkType(int code) {
		// An unknown code falls back to STANDARD instead of failing.
		LinkType[] values = LinkType.getValues();
		for (int i = 0; i < values.length; i++) {
			if (values[i].code == code)
				return values[i];
		}
		return LinkType.STANDARD;
	}

	// Conversion Functions
	/**
	 * Translates a GeoCoordinate to a FloorPoint in this network
	 * 
	 * @param geoLocation
	 *            The location to translate
	 * @return Converted `geoLocation`
	 */
	public final FloorPoint toMapPosition(SlLocation geoLocation) {
		Point2D p = offsetBetween(geoLocation.getCoordinate(),
				this.networkLocation, this.networkOrientation);
		return new FloorPoint(p, geoLocation.floor);
	}

	/**
	 * Interpolates linearly along the link. perc is not clamped, so distances outside the link
	 * extrapolate past its nodes. For example, distance 3 on a link of length 10 gives a point 30%
	 * along, on the start floor. At 50% or more the end node's floor is used. A zero-length link
	 * gives NaN or infinite perc.
	 */
	public final FloorPoint getPosition(NetworkPosition netPos) {
		RoadLink link = (RoadLink) links.get(netPos.linkId);
		FloorPoint startNode = link.startNode;
		FloorPoint endNode = link.endNode;
		double perc = (netPos.distance / link.distance);

		Integer floor = startNode.floor;
		if (perc < 0.5) {
			floor = startNode.floor;
		} else {
			floor = endNode.floor;
		}
		return new FloorPoint(startNode.getX()
				+ (endNode.getX() - startNode.getX()) * perc, startNode.getY()
				+ (endNode.getY() - startNode.getY()) * perc, floor);
	}

	// Get a NetworkPosition given a FloorPoint
	/**
	 * Returns the nearest link with respect to the given FloorPoint
	 * @param mapPosition
	 *            The FloorPoint for the user's location
	 * @return The nearest link in the network to the given position
	 * @throws LocationException
	 */
	public final NetworkPosition findNearestLink(FloorPoint mapPosition) throws LocationException {
		// Ensure the given floor actually exists in this network
		if (!this.floors.contains(mapPosition.floor)) {
			throw new LocationException("Invalid floor number!");
		}
		double minDistance = -1.0;
		double distanceAlongLink = 0.0;
		// The loop starts at 1, so link 0 is never a candidate. If no link lies on the floor, the
		// result is link 0 at distance 0.
		int closestLink = 0;

		// Two vectors in 2D:
		//			(x1, y1)	( x2, y2)	
		//			link.startNode ;  link.endNode
		// (px, py) mapPosition

		for(int i = 1, ke = links.size(); i < ke; ++i) {
			RoadLink abstractedLink = (RoadLink)links.get(i);

			// The nodes this link is connecting.
			MapNode source = (MapNode) nodes.get(abstractedLink.startNodeId);
			MapNode dest = (MapNode) nodes.get(abstractedLink.endNodeId);

			// Only links lying entirely on the given floor are considered
			if(source.pos.floor.equals(mapPosition.floor)
				&& dest.pos.floor.equals(mapPosition.floor)) {

				double x1 = abstractedLink.endNode.getX()
						- abstractedLink.startNode.getX();
				double y1 = abstractedLink.endNode.getY()
						- abstractedLink.startNode.getY();
				double px = mapPosition.getX() - abstractedLink.startNode.getX();
				double py = mapPosition.getY() - abstractedLink.startNode.getY();

				// Projection of the position onto the link, as a fraction of the link
				double dot = ((px * x1) + (py * y1))
						/ (Math.pow(x1, 2.0) + Math.pow(y1, 2.0));

				double distance = -1.0;
				double distanceEndLink = -1.0;
				// Outside 0..1 the distance is measured to the nearer endpoint. Beyond the end,
				// the stored link length is used as the distance along the link.
				if(dot < 0.0) {
					distance = Math.sqrt(Math.pow(px,  2.0) + Math.pow(py, 2.0));
					distanceEndLink = 0.0;
				} else if(dot > 1.0) {
					// Distance from the end of the line
					distanceEndLink = abstractedLink.distance;
					distance = Math.sqrt(
							Math.pow(mapPosition.getX() - abstractedLink.endNode.getX(), 2.0)
							+ Math.pow(mapPosition.getY() - abstractedLink.endNode.getY(), 2.0));
				} else {
					distance = Math.sqrt(Math.pow(px - dot * x1, 2.0)
							+ Math.pow(py - dot * y1, 2.0));
					distanceEndLink = Math.sqrt(Math.pow(dot * x1, 2.0)
							+ Math.pow(dot * y1, 2.0));
				}
				// minDistance of -1 accepts the first link found on the floor.
				if(i == 1 || minDistance == -1.0 || distance < minDistance) {
					minDistance = distance;
					closestLink = i;
					distanceAlongLink = distanceEndLink;
				}
			}

		}
		return new NetworkPosition(closestLink, distanceAlongLink); // int and double
	}

	// Move onto a new link
	/** Switch to the linkID of newLink, and adjust pos appropriately
	 * @param netPos
	 *            Former NetworkPosition
	 * @param newLink
	 *            Switch to this
	 * @return Updated NetworkPosition
	 */
	public final NetworkPosition moveToLink(NetworkPosition netPos, int newLink) {
		// Mutates and returns the given object. Overshoot past a shared node is carried onto the
		// new link. For example, with an original length of 10 and distance 12, a new link
		// starting at that end node gives 2, and one of length 8 ending there gives 6. With
		// distance -3, a new link sharing the start node gives 3, and one of length 8 ending at it
		// gives 5. Otherwise only the id changes.
		RoadLink originalLink = (RoadLink)this.links.get(netPos.linkId);
		RoadLink newGuy = (RoadLink)this.links.get(newLink);
		if(netPos.distance < 0.0) {
			if(newGuy.startNodeId == originalLink.startNodeId) {
				// New position has negative distance and new link starts from
				// the negative side, reverse the distance
				netPos.distance = -netPos.distance;
			} else if(newGuy.endNodeId == originalLink.startNodeId) {
				// New link gets traversed from the positive side, and NetPos
				// measures the negative side, so add the new link's distance
				netPos.distance = newGuy.distance + netPos.distance;
			}
		} else if(netPos.distance > originalLink.distance) {
			// If original position had positive distance with respect to the end of
			// its link
			if(newGuy.startNodeId == originalLink.endNodeId) {
				// NetPos was measuring from positive side, now negative, so subtract
				// the distance beyond the endpoint of original link, and leave it positive
				netPos.distance -= originalLink.distance;
			} else if(newGuy.endNodeId == originalLink.endNodeId) {
				// New link is measuring from negative side, NetPos from positive
				// so find the distance beyond the endpoint of original link, then
				// subtract that distance from the length of the new link
				netPos.distance = newGuy.distance - (netPos.distance - originalLink.distance);
			}
		}
		// NetPos should now properly reference the new link, switch the ID
		netPos.linkId = newLink;
		return netPos;
	}

	/**
	 * @return True: Network has more than 1 floor
	 */
	public final boolean hasMultipleFloors() {
		return floors.size() > 1;
	}

	/**
	 * @param linkId
	 *            The link in question
	 * @param floor
	 *            The floor in question
	 * @return True: The Link exists on the Floor
	 */
	public final boolean isLinkOnFloor(int linkId, int floor) {
		int startNodeId = ((RoadLink)links.get(linkId)).startNodeId;
		int endNodeId = ((RoadLink)links.get(linkId)).endNodeId;

		// The Integer floors are unboxed, so == compares values here.
		int startNodeFloor = ((MapNode)nodes.get(startNodeId)).pos.floor;
		int endNodeFloor = ((MapNode)nodes.get(endNodeId)).pos.floor;

		// If both points on the link are present on the given floor
		return startNodeFloor == floor && endNodeFloor == floor;
	}

	// Does this link cross Floor barrier?
	/**
	 * @param link
	 *            Link to test
	 * @return True: Link crosses floors
	 */
	public final boolean crossesFloors(RoadLink link) {
		MapNode source = (MapNode) nodes.get(link.startNodeId);
		MapNode dest = (MapNode) nodes.get(link.endNodeId);
		// equals compares Integer values, whereas == would compare references outside the small
		// cached range.
		return !source.pos.floor.equals(dest.pos.floor);
	}

	/**
	 * @param floor
	 *            The current floor
	 * @param index
	 *            Distance to the adjacent floor
	 * @return Floor at `index` distance from `floor`, or -1 if `floor` is not
	 *         in this network
	 */
	public final int getAdjacentFloor(int floor, int index) {
		// Floors are stepped through in list order, and the result is clamped to the ends. With
		// floors [1,2,3], floor 3 and index 2, the result is 3.
		int whichFloor = -1;
		for (int i = 0, ke = floors.size(); i < ke; ++i) {
			if (((Integer) floors.get(i)).intValue() == floor) {
				whichFloor = i;
				break;
			}
		}
		if (whichFloor == -1) {
			return -1;
		}

		// Clamp the index to the available floors
		int adjacentFloorIndex = whichFloor + index;
		adjacentFloorIndex = Math.max(0, adjacentFloorIndex);
		adjacentFloorIndex = Math.min(floors.size() - 1, adjacentFloorIndex);

		return ((Integer) floors.get(adjacentFloorIndex)).intValue();
	}

	// Is the user at the end of the road (reached a node?)
	/**
	 * @param netPos
	 *            The user's guessed location
	 * @return  The ID of the node they are at the end of the link at, or -1 if
	 *          they are not at the end of a link.
	 */
	public final int getNodeAtEnd(NetworkPosition netPos) {
		RoadLink currentLink = (RoadLink)links.get(netPos.linkId);
		// A distance of exactly 0 or exactly the link length returns -1. Only strict overshoot
		// counts as reaching a node.
		if (netPos.distance < 0.0) {
			return currentLink.startNodeId;
		} else if (netPos.distance > currentLink.distance) {
			return currentLink.endNodeId;
		}
		return -1;
	}


	/**
	 * Converts a FloorPoint location on this network to a geo-location
	 * (SlLocation) using the network location and orientation as the base.
	 * 
	 * @param pos
	 *            The user's FloorPoint location
	 * @return A location on the map provided
	 */
	public final SlLocation toLocation(FloorPoint pos) {
		GeoCoordinate2D geoBase;
		geoBase = offsetPosition(pos.toPoint2D(), this.networkLocation, this.networkOrientation);
		return new SlLocation(geoBase.getLatitude(),
				geoBase.getLongitude(), pos.floor.intValue());
	}

	/**
	 * @param nodeId
	 *            Node to get links for
	 * @return The links connected to the node; if
	 * 		    `allowNetworkMapBasedFloorTransitions` is false, only return links
	 * 			that DO NOT span a floor transition
	 */
	public final ArrayList getLinksOfNode(int nodeId) {
		// This returns the node's own list, so callers that modify it change the node. The
		// filtered branch returns a new list.
		if (settings.allowNetworkMapBasedFloorTransitions) {
			return ((MapNode) this.nodes.get(nodeId)).links;
		}
		ArrayList linksOfNode = new ArrayList();
		ArrayList links = ((MapNode) this.nodes.get(nodeId)).links;

		for (int i = 0, ke = links.size(); i < ke; ++i) {
			RoadLink link = (RoadLink)links.get(i);
			if (!crossesFloors(link)) {
				linksOfNode.add(links.get(i));
			}
		}
		return linksOfNode;
	}

	/**
	 * @param linkId
	 *            Link to test
	 * @return List of links connected to `linkId`
	 */
	public final Set getConnectedLinks(int linkId) {
		// The TreeSet keeps ids sorted and drops duplicates. The link itself appears at both nodes
		// and is removed once below.
		RoadLink link = (RoadLink)this.links.get(linkId);

		// Iterate over the node's road link references and add to set
		Set connectedLinks = new TreeSet();
		MapNode mapNode1 = (MapNode)this.nodes.get(link.startNodeId);
		for (int i = 0, ke = mapNode1.links.size(); i < ke; ++i) {
			connectedLinks.add(((RoadLink)mapNode1.links.get(i)).linkId);
		}

		MapNode mapNode2 = (MapNode)this.nodes.get(link.endNodeId);
		for (int j = 0, ke = mapNode2.links.size(); j < ke; ++j) {
			connectedLinks.add(((RoadLink)mapNode2.links.get(j)).linkId);
		}

		// Exclude the link itself
		connectedLinks.remove(linkId);
		return connectedLinks;
	}

	public final RoadLink getLink(int linkId) {
		return (RoadLink)this.links.get(linkId);
	}

	public final boolean hasFloor(int floor) {
		return floors.contains(floor);
	}

	public final String toString() {
		String s = "NetworkMap: #\n";
		s = s + "dataDate = " + this.dataDate + "\n";
		s = s + "name = " + this.name + "\n";

		s = s + "networkOrientation = " + this.networkOrientation + "\n";
		s = s + "networkLocation.latitude = "
				+ this.networkLocation.getLatitude() + "\n";
		s = s + "networkLocation.longitude = "
				+ this.networkLocation.getLongitude() + "\n";
		for (int i = 0; i < this.nodes.size(); ++i) {
			s = s + ((MapNode) this.nodes.get(i)).toString() + "\n";
		}
		for (int i = 0; i < this.links.size(); ++i) {
			s = s + ((RoadLink) this.links.get(i)).toString() + "\n";
		}

		s = s + "linkOrder = " + this.linkOrder + "\n";
		return s;
	}
}
