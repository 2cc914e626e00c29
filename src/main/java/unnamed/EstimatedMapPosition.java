package unnamed;

/**
 * Represents an estimated map position.
 * 
 */
public final class EstimatedMapPosition extends MapPosition { 
    /**
     * The standard deviation of the position uncertainty.
     */
    public final double posStdDev;

    /**
     * Initializes a new instance of the EstimatedMapPosition class.
     * 
     * @param x
     *            The x position in the map.
     * @param y
     *            The y position in the map.
     * @param floorNr
     *            The floor nr the position is on.
     * @param heading
     *            The heading in the map.
     * @param posStdDev
     *            The standard deviation of the position uncertainty.
     */
    public EstimatedMapPosition(double x, double y, Integer floorNr,
            double heading, final double posStdDev) {
        super(x, y, floorNr, heading);

        // posStdDev is final, so an estimate's uncertainty is fixed once built; a different
        // uncertainty needs a new instance.
        this.posStdDev = posStdDev;
    }

    /**
     * Initializes a new instance of the EstimatedMapPosition class from a map
     * position.
     * 
     * @param mapPosition
     *            The map position.
     * @param posStdDev
     *            The standard deviation of the position uncertainty.
     */
    public EstimatedMapPosition(MapPosition mapPosition, final double posStdDev) {
        // Coordinates, floor and heading come from mapPosition into a separate object, so later
        // changes to either do not affect the other.
        super(mapPosition);

        this.posStdDev = posStdDev;
    }

    /**
     * Returns a string that represents the current object.
     * 
     * @return String that represents the current object.
     */
    @Override
    public final String toString() {
        // The prefixes nest as "MapPosEst: MapPos: SLPoint: ...", followed by heading and
        // posStdDev.
        return "MapPosEst: " + super.toString() + ", posStdDev=" + posStdDev;
    }
}
