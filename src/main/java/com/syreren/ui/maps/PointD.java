/*
 * Holds a pair of double coordinates, set once by the constructor.
 */
package com.syreren.ui.maps;

public class PointD {
    protected double x;
    protected double y;

    public PointD(double _x, double _y) {
        x = _x;
        y = _y;
    }
}
