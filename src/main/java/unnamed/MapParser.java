/*
 * Reads a venue map from a JSON stream in one streaming pass over the top-level object. It fills
 * header fields, nodes, road links, a link order, optional WiFi fingerprint data and optional
 * start and end positions. Once the reader is closed, it fills in link end points and node
 * adjacency. Index 0 of nodes and links holds a zero placeholder, so real entries start at 1 and
 * each id equals its list position. Top-level keys it does not recognize go to
 * PositioningConfig.readSetting and are skipped when that returns false.
 */
package unnamed;

import com.dorvofen.location.JsonParseException;
import com.dorvofen.location.JsonReader;
import com.dorvofen.location.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapParser {
	/* Common */
	private static final PositioningConfig config = PositioningConfig.getInstance();

	String mapVersionId = null;
	String mapId = null;
	String venueId = null;
	String customerId = null;

	MapTransformations transformation = null;
	String dataDate;
	String name;
	double networkOrientation;
	com.dorvofen.location.SLCoordinate2D networkLocation;

	String baseMapVersionId = null;
	com.dorvofen.location.SlLocation startPosition = null;
	com.dorvofen.location.SlLocation endPosition = null;

	/**
	 * Link ids from "linkSequence", kept in file order; the values are not checked against links.
	 */
	ArrayList linkOrder = new ArrayList();
	ArrayList nodes;
	/**
	 * Distinct floor numbers seen on parsed nodes, sorted at the end of the constructor; the
	 * placeholder node's floor is never added.
	 */
	ArrayList nodeFloors;
	ArrayList links;

	boolean wifiMapAvailable;
	/**
	 * Distinct lowercased BeaconKeys across all WiFi links, in first-seen order.
	 */
	ArrayList bssids;
	/**
	 * Maps a BeaconKey to the WiFi link ids that measured it; a link id is added once per "b"
	 * entry, so a key repeated inside one link gives a duplicate id.
	 */
	HashMap wifiLinksByBssid;

	/**
	 * Stays null unless an "L" key appears; then index 0 is a placeholder and real links follow in
	 * file order.
	 */
	ArrayList wifiLinks;
	
	ArrayList baseLinkSequence;

	public MapParser(InputStream stream) throws com.dorvofen.location.MapException {
		this.links = new ArrayList();
		// Placeholder link at index 0, with both node ids 0, so that link ids assigned later equal
		// their list positions starting at 1.
		this.links.add(new RoadLink(0, new FloorPoint(0.0, 0.0, Integer
				.valueOf(0)), new FloorPoint(0.0, 0.0, Integer.valueOf(0)),
				0, 0, 0.0, NetworkMap
						.findLinkType(0)));
		this.nodes = new ArrayList();
		// Placeholder node at index 0, which likewise makes parsed node ids start at 1.
		this.nodes.add(new MapNode(0, new ArrayList(),
				new FloorPoint(0.0, 0.0, Integer.valueOf(0)), NetworkMap
						.findNodeType(0)));
		this.nodeFloors = new ArrayList();
		this.wifiMapAvailable = false;
		this.bssids = new ArrayList();
		this.wifiLinksByBssid = new HashMap();

		this.wifiLinks = null;

		this.baseMapVersionId = null;
		this.baseLinkSequence = new ArrayList();
		this.startPosition = null;
		this.endPosition = null;

		// iterationCount caps "L" entries and jsonStructureIterationCount caps top-level fields,
		// at 100000 each; past that, MapException is thrown.
		int iterationCount = 0;

			int jsonStructureIterationCount = 0;
			com.dorvofen.location.JsonStreamFactory jf = new com.dorvofen.location.JsonStreamFactory();
			JsonReader jp = null;
		try {
			
			jp = jf.createReader(stream);
			// Consumes the opening brace; each pass of the loop then reads one field name. Every
			// branch must leave the reader on the last token of its value, or the next pass reads
			// a value as a name.
			jp.nextToken();
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				if (jsonStructureIterationCount++ >= 100000) {
					throw new com.dorvofen.location.MapException("Hit the iteration threshold, parsing failed.");
				}
				String sName = jp.currentName();
				
				// Moves onto the value, so each handler starts on its first token, for example
				// START_ARRAY for "nodes".
				jp.nextToken();
			
				// Map header
				if ("MicelloTransformationList".equals(sName)) {
					this.transformation = MapTransformations
							.parse(jp);
				} else if ("dataDate".equals(sName)) {
					this.dataDate = jp.readString();
				} else if ("name".equals(sName)) {
					this.name = jp.readString();
				} else if ("mapVersionId".equals(sName)) {
					this.mapVersionId = jp.readString();
				} else if ("mapId".equals(sName)) {
					this.mapId = jp.readString();
				} else if ("venueId".equals(sName)) {
					this.venueId = jp.readString();
				} else if ("customerId".equals(sName)) {
					this.customerId = jp.readString();
				} else if ("baseMapVersionId".equals(sName)) {
					this.baseMapVersionId = jp.readString();
				} else if ("networkOrientation".equals(sName)) {
					// Degrees to radians; for example, 90 becomes about 1.5708.
					this.networkOrientation = (jp.readDouble() * Math.PI) / 180.0;
				} else if ("networkLocation".equals(sName)) {
					Double latitude = null;
					Double longitude = null;
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String nlName = jp.currentName();
						
						jp.nextToken();
						if ("latitude".equals(nlName)) {
							latitude = jp.readDouble();
						} else if ("longitude".equals(nlName)) {
							longitude = jp.readDouble();
						}
					}
					// Both coordinates are required; a missing one throws MissingFieldException.
					if (latitude == null) {
						throw new com.dorvofen.location.MissingFieldException("latitude field is missing");
					}
					if (longitude == null) {
						throw new com.dorvofen.location.MissingFieldException("longitude field is missing");
					}
					this.networkLocation = new com.dorvofen.location.SLCoordinate2D(
							latitude.doubleValue(), longitude.doubleValue());

					// Map nodes section
				} else if ("nodes".equals(sName)) {
					// One node object per array element; inner fields may come in any order.
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						Double x = null;
						Double y = null;
						Integer floorNr = null;
						Integer type = null;
						Integer nodeId = null;
						while (jp.nextToken() != JsonToken.END_OBJECT) {
							String nodeName = jp.currentName();
							
							jp.nextToken();
							if ("x".equals(nodeName)) {
								x = jp.readDouble();
							} else if ("y".equals(nodeName)) {
								y = jp.readDouble();
							} else if ("floorNr".equals(nodeName)) {
								floorNr = jp.readInteger();
							} else if ("type".equals(nodeName)) {
								type = jp.readInteger();
							} else if ("id".equals(nodeName)) {
								nodeId = Integer.valueOf(jp.readInteger());
							}
						}
						if (x == null) {
							throw new com.dorvofen.location.MissingFieldException("x field is missing");
						}
						if (y == null) {
							throw new com.dorvofen.location.MissingFieldException("y field is missing");
						}
						if (floorNr == null) {
							throw new com.dorvofen.location.MissingFieldException("floorNr field is missing");
						}
						if (type == null) {
							throw new com.dorvofen.location.MissingFieldException("node type field is missing");
						}
						// The id from the file is discarded and the node's list index becomes its
						// id, so the third node in the file gets id 3 because index 0 is the
						// placeholder.
						nodeId = Integer.valueOf(this.nodes.size());
						final FloorPoint point = new FloorPoint(
								x.doubleValue(), y.doubleValue(), floorNr
								);
						// Adjacent links are left null here and are filled in by the pass after
						// parsing.
						final MapNode mNode = new MapNode(nodeId
								.intValue(), (ArrayList) null, point, NetworkMap
								.findNodeType(type.intValue()));
						this.nodes.add(mNode);

						boolean nodeFloorExist = false;
						// The contains check keeps floors distinct; for example, nodes on floors
						// 2, 0, 2 leave [2, 0], which is sorted later to [0, 2].
						nodeFloorExist = this.nodeFloors.contains(floorNr);
						if (!nodeFloorExist) {
							final List list = this.nodeFloors;
							list.add(floorNr);
						}
					}

					// Map links section
				} else if ("links".equals(sName)) {
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						Integer node1 = null;
						Integer node2 = null;
						Double width = null;
						Integer linkType = null;
						Integer linkId = null;
						while (jp.nextToken() != JsonToken.END_OBJECT) {
							String linkName = jp.currentName();
							
							jp.nextToken();
							if ("node1".equals(linkName)) {
								node1 = jp.readInteger();
							} else if ("node2".equals(linkName)) {
								node2 = jp.readInteger();
							} else if ("width".equals(linkName)) {
								width = jp.readDouble();
							} else if ("type".equals(linkName)) {
								linkType = jp.readInteger();
							} else if ("id".equals(linkName)) {
								linkId = Integer.valueOf(jp.readInteger());
							}
						}
						if (node1 == null) {
							throw new com.dorvofen.location.MissingFieldException(
									"node1 field is missing");
						}
						if (node2 == null) {
							throw new com.dorvofen.location.MissingFieldException(
									"node2 field is missing");
						}
						if (width == null) {
							throw new com.dorvofen.location.MissingFieldException("width field is missing");
						}
						if (linkType == null) {
							throw new com.dorvofen.location.MissingFieldException("type field is missing");
						}
						// As with nodes, the file's link id is dropped and the list index becomes
						// the id. node1 and node2 are kept as given and are later used as indexes
						// into nodes, so they must be list positions.
						linkId = Integer.valueOf(this.links.size());
						// End positions stay null until the pass after parsing looks them up from
						// the nodes.
						final RoadLink rLink = new RoadLink(linkId
								.intValue(), (FloorPoint) null,
								(FloorPoint) null, node1.intValue(), node2
										.intValue(), width.doubleValue(),
								NetworkMap.findLinkType(linkType.intValue()));
						this.links.add(rLink);

					}

					// Map route section
				} else if ("linkSequence".equals(sName)) {
					// Each element is read as one integer and appended unchanged.
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						Integer linkId = Integer.valueOf(jp.readInteger());
						this.linkOrder.add(linkId);
					}

					// WIFI map section
				} else if ("L".equals(sName)) {
					
					// Re-created for each "L" key, so a second "L" replaces the earlier WiFi
					// links, while bssids and wifiLinksByBssid keep accumulating.
					this.wifiLinks = new ArrayList();
					Integer linkId = Integer.valueOf(0);
					Double density = Double.valueOf(0.0);
					Map rssiTable = new HashMap();
					Integer sampleCount = Integer.valueOf(0);
					// Placeholder at index 0 with zero samples, zero density, an empty table and
					// id 0.
					this.wifiLinks.add(0, new WifiLink(sampleCount
							.intValue(), density.doubleValue(), rssiTable,
							linkId.intValue()));
					
					ArrayList measurementList = null;

					// The value of L must be an array, otherwise MapException is thrown.
					if (jp.currentToken() != JsonToken.START_ARRAY) {
						throw new com.dorvofen.location.MapException(
								"L is not an array. Parsing failed.");
					}
					
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						if (iterationCount++ >= 100000) {
							throw new com.dorvofen.location.MapException("Hit the iteration threshold, parsing failed.");
						}
						// Per-link state. n, di and id restart as null so that a field missing
						// from this object is caught by the checks after it.
						ArrayList tempKeys = new ArrayList();
						rssiTable = new HashMap();
						sampleCount = null;
						linkId = null;
						density = null;
						
						while (jp.nextToken() != JsonToken.END_OBJECT) {

							String linkFieldName = jp.currentName();
							
							jp.nextToken();
							if ("id".equals(linkFieldName)) {
								linkId = jp.readInteger();

							} else if ("n".equals(linkFieldName)) {
								sampleCount = jp.readInteger();

							} else if ("di".equals(linkFieldName)) {
								density = jp.readDouble();

							} else if ("D".equals(linkFieldName)) {
								while (jp.nextToken() != JsonToken.END_ARRAY) {
									BeaconKey bKey = null;
									// A fresh list per datum. A datum without "b", or with an
									// empty "r", is not stored in rssiTable.
									measurementList = new ArrayList();
									while (jp.nextToken() != JsonToken.END_OBJECT) {
										String datumFieldName = jp.currentName();
										
										jp.nextToken();
										if ("b".equals(datumFieldName)) {
											// Names are lowercased before keying, so BSSIDs that
											// differ only in case count as one.
											String bName = jp.readString()
													.toLowerCase();
											bKey = new BeaconKey(bName);
											tempKeys.add(bKey);
											if (this.bssids.indexOf(bKey) < 0) {
												this.bssids.add(bKey);
											}
										} else if ("r".equals(datumFieldName)) {
											while (jp.nextToken() != JsonToken.END_ARRAY) {
												// RSSI is scaled by 100 and truncated toward zero
												// into a short, keeping two decimals: -71.25 becomes
												// -7125. Values beyond about ±327.67 do not fit a
												// short and wrap.
												Short rssi = Short
														.valueOf((short) (jp
																.readDouble() * 100.0));
												measurementList.add(rssi);
											}
										}
									}
									// If the same "b" key repeats within one link, the later
									// measurement list replaces the earlier one.
									if (!measurementList.isEmpty() && bKey != null) {
										rssiTable.put(bKey,measurementList);
									}
								}
							}
						}
						
						if (sampleCount == null) {
							throw new com.dorvofen.location.MissingFieldException("n field is missing");
						}
						if (density == null) {
							throw new com.dorvofen.location.MissingFieldException("di field is missing");
						}
						if (linkId == null) {
							throw new com.dorvofen.location.MissingFieldException("id field is missing");
						}

						
						// Registers this link's file id under every beacon key seen in it, one
						// entry per occurrence.
						for (BeaconKey tempKey : (ArrayList<BeaconKey>) tempKeys) {
							
							ArrayList linkIds = null;
							if (this.wifiLinksByBssid.containsKey(tempKey)) {
								 linkIds = (ArrayList) this.wifiLinksByBssid.get(tempKey);
							}
							else {
								linkIds = new ArrayList();
							}
							final Integer tempLinkId = linkId;
							linkIds.add(tempLinkId);
							this.wifiLinksByBssid.put(tempKey, linkIds);
						}

						final WifiLink dataLink = new WifiLink(
								sampleCount.intValue(), density.doubleValue(), rssiTable,
								linkId.intValue());
						// Appended in file order; the file's id lives inside the WifiLink, and its
						// list position is not tied to that id.
						this.wifiLinks.add(this.wifiLinks.size(), dataLink);
					}

					// Set even when the array is empty, in which case wifiLinks holds only the
					// placeholder.
					this.wifiMapAvailable = true;
				} else if ("startPosition".equals(sName)) {
					// A missing latitude, longitude or floorNr defaults to 0.0 or 0 here, while
					// networkLocation throws for a missing coordinate.
					double latitude = 0.0;
					double longitude = 0.0;
					int floor = 0;

			
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String startPositionName = jp.currentName();
						
						jp.nextToken();
						if ("latitude".equals(startPositionName)) {
							latitude = jp.readDouble();
						} else if ("longitude".equals(startPositionName)) {
							longitude =  jp.readDouble();
						} else if ("floorNr".equals(startPositionName)) {
							floor = jp.readInteger();
						}
					}
					this.startPosition = new com.dorvofen.location.SlLocation(
							latitude, longitude, 
								floor);
				} else if ("endPosition".equals(sName)) {
					double latitude = 0.0;
					double longitude = 0.0;
					int floor = 0;

					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String endPositionName = jp.currentName();
						
						jp.nextToken();
						if ("latitude".equals(endPositionName)) {
							latitude = jp.readDouble();
						} else if ("longitude".equals(endPositionName)) {
							longitude = jp.readDouble();
						} else if ("floorNr".equals(endPositionName)) {
							floor = jp.readInteger();
						}
					}
					this.endPosition = new com.dorvofen.location.SlLocation(
							latitude, longitude, 
								floor);
				} else if ("baseLinkSequence".equals(sName)) {
					// Taken only when the value is an array; any other value adds nothing.
					if (jp.currentToken() == JsonToken.START_ARRAY) {
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							Integer linkId = Integer.valueOf(jp.readInteger());
							this.baseLinkSequence.add(linkId);
						}
					}
				} else if ("baseMapVersionId".equals(sName)) {
					this.baseMapVersionId = jp.readString();
				} else {
					
					// readSetting reports whether it took the value. Otherwise the whole value is
					// skipped, so the next pass lands on a field name.
					boolean inSettings = config.readSetting(jp, sName);
					if (!inSettings && jp.currentToken() != null) {
						jp.skipValue();

					}
				}
			}
			// Clearing jp after a normal close keeps the finally block from closing it a second
			// time.
			jp.close();
			jp = null;
		} catch (JsonParseException e) {
			throw new com.dorvofen.location.MapException("jackson parser error", e);
		} catch (IOException e) {
			throw new com.dorvofen.location.MapException("io error", e);
		} finally {
			if (jp != null) {
				try {
					jp.close();
				} catch (Exception ignored) {
				}
			}
		}

		int linkSize = this.links.size();
		int nodeSize = this.nodes.size();

		// set map coordinate position for links
		for (int index = 1; index < linkSize; index++) {
			RoadLink link = (RoadLink) this.links.get(index);
			FloorPoint startC = ((MapNode) this.nodes.get(link.startNodeId)).pos;
			FloorPoint endC = ((MapNode) this.nodes.get(link.endNodeId)).pos;
			this.links.set(index, new RoadLink(link.linkId, startC, endC,
					link.startNodeId, link.endNodeId, link.width, link.type));
		}

		// Checks every link against every node. Because the placeholder link has both node ids at
		// 0, node 0's list always includes it. A link from a node to itself is listed once.
		for (int nodeId = 0; nodeId < nodeSize; nodeId++) {
			final MapNode node = (MapNode) this.nodes.get(nodeId);
			final ArrayList adjacentLinks = new ArrayList();
			for (int linkId = 0; linkId < linkSize; linkId++) {
				final RoadLink link = (RoadLink) this.links.get(linkId);
				if (link.startNodeId == nodeId || link.endNodeId == nodeId) {
					adjacentLinks.add(link);
				}
			}
			// Runs after the link pass, so adjacency lists hold the links with their positions
			// already set.
			this.nodes.set(nodeId, new MapNode(nodeId, adjacentLinks, node.pos,
					node.type));
		}

		final List tempList = this.nodeFloors;
		// Integer floors sort in ascending numeric order.
		Collections.sort(tempList);

	}

	/**
	 * True only when both "startPosition" and "endPosition" keys appeared in the file.
	 */
	boolean hasPositions() {
		return this.startPosition != null && this.endPosition != null;
	}

	public final String toString() {
		String strValue = "dataDate=" + this.dataDate;
		strValue += ", name=" + this.name;
		strValue += ", mapVersionId=" + this.mapVersionId;
		strValue += ", mapId=" + this.mapId;
		strValue += ", venueId=" + this.venueId;
		strValue += ", networkLocation=" + this.networkLocation;
		strValue += ", networkOrientation=" + this.networkOrientation;
		strValue += ", nodes=" + this.nodes.toString();
		strValue += ", links=" + this.links.toString();
		strValue += ", linkOrder=" + this.linkOrder;
		strValue += ", wifiLinks=" + this.wifiLinks;
		strValue += ", listOfAllBssidInMap=" + this.bssids;
		strValue += ", wifiMapAvailable=" + this.wifiMapAvailable;
		strValue += ", baseMapVersionId=" + this.baseMapVersionId;
		strValue += ", startPosition=" + this.startPosition;
		strValue += ", endPosition=" + this.endPosition;

		return strValue;
	}

}
