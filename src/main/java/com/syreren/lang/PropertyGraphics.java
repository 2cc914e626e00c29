package com.syreren.lang;

/**
 * The graphics which are used in the app to help give it a customized look.
 */
public class PropertyGraphics extends Graphics {
    /**
     * Assigned only in the constructor, and this class offers no setter to change it.
     */
    private String propertyUuid;

    /**
     * Creates storage for PropertyGraphics containing the specified propertyUuid
     *
     * @param propertyUuid the property uuid
     */
    public PropertyGraphics(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    /**
     * Returns the UUID of the property that these graphics are associated with
     *
     * @return the specified propertyUuid
     */
    public String getPropertyUuid() {
        return propertyUuid;
    }
}
