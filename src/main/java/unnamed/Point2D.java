package unnamed;

/**
 * A Point2D object represents a 2D point in a coordinate system.
 * 
 */
public class Point2D {
    /**
     * X component of position as a <code>double</code>.
     */
    protected double x;

    /**
     * Y component of position as a <code>double</code>.
     */
    protected double y;

    /**
     * Constructs a <code>Point2D</code> with the specified coordinates.
     * 
     * @param x
     *            X coordinate
     * @param y
     *            Y coordinate
     */
    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets x component of this position.
     * 
     * @return x component
     */
    public double getX() {
        return this.x;
    }

    /**
     * Scales point coordinates by a factor in place.
     * 
     * @param scale
     *            <code>double</code> scale factor
     * @return scaled <code>Point2D</code>
     */
    public final Point2D scale(double scale) {
        // Mutates this point and returns it for chaining. Every holder of a reference to this
        // object sees the change.
        this.x *= scale;
        this.y *= scale;

        return this;
    }

    /**
     * Gets y component of this position.
     * 
     * @return y component
     */
    public double getY() {
        return this.y;
    }

    /**
     * Rotates point coordinates by an angle in place.
     * 
     * @param rotation
     *            <code>double</code> rotation angle
     * @return rotated <code>Point2D</code>
     */
    public final Point2D rotate(double rotation) {
        // X holds the new x so that the y line below still uses the old x; assigning x first would
        // skew y. The angle is in radians and counter-clockwise for a y-up frame, e.g. rotate(PI /
        // 2) turns (1, 0) into about (0, 1).
        double X = Math.cos(rotation) * this.x - Math.sin(rotation) * this.y;
        this.y = Math.sin(rotation) * this.x + Math.cos(rotation) * this.y;
        this.x = X;

        return this;
    }

    /**
     * Returns a string representation of this <code>Point2D</code> object.
     * 
     * @return a <code>String</code> instance that describes the position
     */
    @Override 
    public String toString() {
        return "SLPoint2D [x=" + this.x + ", y=" + this.y + "]";
    }
}
