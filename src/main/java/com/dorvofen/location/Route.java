package com.dorvofen.location;

import java.util.List;

/** A route on the engine's map: its points in order, the total length and the length of each leg, in metres. */
public class Route {
	public final List<SlLocation> locations;
	public final Double totalDistance;
	public final List<Double> segmentLengths;

	public Route(List<SlLocation> locations, Double totalDistance, List<Double> segmentLengths) {
		this.locations = locations;
		this.totalDistance = totalDistance;
		this.segmentLengths = segmentLengths;
	}
}
