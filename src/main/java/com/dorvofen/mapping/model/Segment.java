package com.dorvofen.mapping.model;

/**
 * A walkable link between two points of a floor, directed from its start to its end point. The
 * server gives the two ids; the distance, in metres, is worked out on the device. Two segments
 * are equal when they join the same points in the same direction.
 */
public class Segment implements Comparable<Segment> {

    private long startPointId;
    private long endPointId;
    private float distance;

    public long getStartPointId() {
        return startPointId;
    }

    public void setStartPointId(long startPointId) {
        this.startPointId = startPointId;
    }

    public long getEndPointId() {
        return endPointId;
    }

    public void setEndPointId(long endPointId) {
        this.endPointId = endPointId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** By start point id, then end point id. */
    @Override
    public int compareTo(Segment other) {
        final int byStart = Long.compare(startPointId, other.startPointId);
        return byStart != 0 ? byStart : Long.compare(endPointId, other.endPointId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Segment segment = (Segment) o;
        return startPointId == segment.startPointId && endPointId == segment.endPointId;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(startPointId) + Long.hashCode(endPointId);
    }

    @Override
    public String toString() {
        return "Segment{" + startPointId + "->" + endPointId + ", distance=" + distance + '}';
    }
}
