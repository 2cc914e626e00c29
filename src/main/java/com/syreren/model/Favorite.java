/*
 * Immutable pair of a vendor's uuid and display name, set once by the constructor and read through
 * two getters.
 */
package com.syreren.model;

/**
 * A vendor the user marked as favourite.
 */
public class Favorite {
    private String vendorUuid;
    private String vendorName;

    public Favorite(String vendorUuid, String vendorName) {
        this.vendorUuid = vendorUuid;
        this.vendorName = vendorName;
    }

    public String getVendorUuid() {
        return vendorUuid;
    }

    public String getVendorName() {
        return vendorName;
    }
}
