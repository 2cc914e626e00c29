package com.syreren.model.salesandevets;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales of a property, in the order they were read, with the version of the data set.
 */
public class Sales {
    private final List<SalesItem> items = new ArrayList<SalesItem>();
    private String propertyUuid;
    private int updateType;
    private int version;

    public void addSaleItem(SalesItem item) {
        items.add(item);
    }

    /**
     * The live list (an ArrayList), in reading order.
     */
    public List<SalesItem> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * The first sale of the retailer, or null when it has none.
     */
    public SalesItem getSalesItemByRetailer(String retailerId) {
        for (SalesItem item : items) {
            if (retailerId != null && retailerId.equals(item.getRetailerId())) {
                return item;
            }
        }
        return null;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
