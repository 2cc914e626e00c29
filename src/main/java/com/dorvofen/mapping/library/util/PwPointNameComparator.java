package com.dorvofen.mapping.library.util;

import com.dorvofen.mapping.model.PwPoint;

import java.util.Comparator;

/**
 * Comparator class for sorting PwPoints based on their name.
 */
public class PwPointNameComparator implements Comparator<PwPoint> {

    /**
     * Compare two PwPoint names using compareToIgnoreCase method
     * @param pointOne first PwPoint 
     * @param pointTwo second PwPoint
     * @return value from compareToIgnoreCase method, or 0 if either name is null
     */
    @Override
    public int compare(PwPoint pointOne, PwPoint pointTwo) {
        // A point with a null name compares equal to every point, so where it lands after sorting
        // depends on input order. A null point throws NullPointerException.
        if (pointOne.getName() != null && pointTwo.getName() != null) {
            return pointOne.getName().compareToIgnoreCase(pointTwo.getName());
        }
        return 0;
    }

}
