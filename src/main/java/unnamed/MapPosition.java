package unnamed;

/**
 * Represents a position in a map.
 * 
 */
public class MapPosition extends FloorPoint {
    /**
     * The heading in the map.
     */
    private double heading;

    /**
     * Initializes a new instance of the MapPosition class.
     * 
     * @param x
     *            The x position in the map.
     * @param y
     *            The y position in the map.
     * @param floorNr
     *            The floor nr the position is on.
     * @param heading
     *            The heading in the map.
     */
    public MapPosition(double x, double y, Integer floorNr, double heading) {
        super(x, y, floorNr);

        this.heading = heading;
    }

    /**
     * Initializes a new instance of the MapPosition class from another map
     * position.
     * 
     * @param mapPos
     *            The map position to copy from.
     */
    public MapPosition(MapPosition mapPos) {
        // Copies coordinates, floor and heading into a new object, so scaling or rotating either
        // one leaves the other unchanged.
        super(mapPos);

        this.heading = mapPos.heading;
    }

    /**
     * Initializes a new instance of the MapPosition class from a floor point
     * and a heading.
     * 
     * @param point
     *            The floor point.
     * @param heading
     *            The heading.
     */
    public MapPosition(FloorPoint point, double heading) {
        // If point is itself a MapPosition, its own heading is dropped in favor of the heading
        // argument.
        super(point);
        this.heading = heading;
    }

    /**
     * Returns a string that represents the current object.
     * 
     * @return String that represents the current object.
     */
    @Override
    public String toString() {
        // The prefixes nest, e.g. "MapPos: SLPoint: x=1.0, y=2.0, floorNr=3, heading=0.5".
        return "MapPos: " + super.toString() + ", heading=" + heading;
    }
}
