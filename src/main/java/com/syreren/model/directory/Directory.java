/*
 * Holds the same data as AirportDirectory, but with DirectoryItem entries: the categories, the
 * items and the property id.
 */
package com.syreren.model.directory;

import java.util.ArrayList;
import java.util.List;

/**
 * The directory of a property (Directory_<uuid> database): its categories and items.
 */
public class Directory {
    /**
     * Both lists start empty, so isEmpty is safe to call before any setter. The getters hand out
     * the live lists, not snapshots.
     */
    private List<Category> categories = new ArrayList<Category>();
    private List<DirectoryItem> items = new ArrayList<DirectoryItem>();
    private String propertyUuid;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<DirectoryItem> getItems() {
        return items;
    }

    /**
     * The list is stored as given. A null list makes isEmpty throw, since it calls the list
     * directly.
     */
    public void setDirectoryItems(List<DirectoryItem> items) {
        this.items = items;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    /**
     * Looks only at the items. A directory whose categories are filled but whose item list is
     * empty reports true.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }
}
