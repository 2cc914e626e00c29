package com.syreren.model.directory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A directory category (Categories table): its name and the ids of the items in it.
 */
public class Category {
    private String name;
    private final List<String> directoryItemIds = new ArrayList<String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addDirectoryItemIds(String[] ids) {
        directoryItemIds.addAll(Arrays.asList(ids));
    }

    public List<String> getDirectoryItemIds() {
        return directoryItemIds;
    }
}
