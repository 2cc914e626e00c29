package unnamed;

/**
 * Represents a point on a floor.
 * 
 */
public class FloorPoint extends Point2D {
    /**
     * The floor nr.
     */
    public final Integer floor;

    /**
     * Initializes a new instance of the FloorPoint class.
     * 
     * @param x
     *            The x position on the corresponding floor.
     * @param y
     *            The y position on the corresponding floor.
     * @param floor
     *            The floor nr.
     */
    public FloorPoint(double x, double y, Integer floor) {
        super(x, y);

        // floor is an Integer and may be null here; toString then prints "floorNr=null".
        this.floor = floor;
    }

    /**
     * Initializes a new instance of the FloorPoint class from a Point2D and the
     * corresponding floor nr.
     * 
     * @param point
     *            The point.
     * @param floorNr
     *            The floor nr.
     */
    public FloorPoint(Point2D point, int floorNr) {
        // The int floor number is boxed, so this constructor never yields a null floor.
        super(point.getX(), point.getY());
        this.floor = floorNr;
    }

    /**
     * Initializes a new instance of the FloorPoint class from another floor
     * point.
     * 
     * @param floorPoint
     *            The floor point to copy from.
     */
    public FloorPoint(FloorPoint floorPoint) {
        // Reads the fields directly instead of through the getters, copying x, y and floor into an
        // independent point.
        super(floorPoint.x, floorPoint.y);

        this.floor = floorPoint.floor;
    }

    /**
     * Gets the x location.
     * 
     * @return The x position.
     */
    @Override
    public final double getX() {
        return this.x;
    }

    /**
     * Gets the y location.
     * 
     * @return The y position.
     */
    @Override
    public final double getY() {
        return this.y;
    }

    /**
     * The floor point to a Point2D.
     * 
     * @return The Point2D.
     */
    public final Point2D toPoint2D() {
        // Returns a fresh Point2D without the floor, so scaling or rotating the result leaves this
        // point unchanged.
        return new Point2D(x, y);
    }

    /**
     * Returns a string that represents the current object.
     * 
     * @return String that represents the current object.
     */
    @Override
    public String toString() {
        return "SLPoint: x=" + x + ", y=" + y + ", floorNr=" + floor;
    }
}
