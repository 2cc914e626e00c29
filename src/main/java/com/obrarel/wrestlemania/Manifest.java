/*
 * Permission name constants scoped to this package, for cloud-to-device messages and receiving
 * maps.
 */
package com.obrarel.wrestlemania;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obrarel.wrestlemania.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.obrarel.wrestlemania.permission.MAPS_RECEIVE";
    }
}
