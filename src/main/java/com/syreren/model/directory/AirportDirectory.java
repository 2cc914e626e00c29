/*
 * Groups a property's categories with its airport directory items and a property id. isEmpty looks
 * only at the items.
 */
package com.syreren.model.directory;

import java.util.ArrayList;
import java.util.List;

/**
 * The directory of a property (Directory_<uuid> database): its categories and items.
 */
public class AirportDirectory {
    /**
     * Both lists start empty rather than null, so isEmpty and the getters work on a new instance.
     * Each getter returns the stored list itself, so any change a caller makes to it shows up
     * here.
     */
    private List<Category> categories = new ArrayList<Category>();
    private List<AirportDirectoryItem> items = new ArrayList<AirportDirectoryItem>();
    private String propertyUuid;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<AirportDirectoryItem> getItems() {
        return items;
    }

    /**
     * The given list replaces the old one as is. Passing null would make a later isEmpty call
     * throw.
     */
    public void setDirectoryItems(List<AirportDirectoryItem> items) {
        this.items = items;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    /**
     * An object with categories but no items still counts as empty.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }
}
