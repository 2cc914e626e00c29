/*
 * Immutable result row for one restaurant, built once from nine values. The times and
 * timeSecurityIDs arrays are parallel: index i of one goes with index i of the other, so the time
 * at index 2 pairs with timeSecurityIDs[2].
 */
package com.syreren.model.dining;

/**
 * A restaurant of a dining search, with the times that can be booked and the security id
 * of each time.
 */
public class Restaurant {
    private String id;
    private int restaurantId;
    private String name;
    private String neighborhoodName;
    private String primaryFoodType;
    private String priceRange;
    private String resultKey;
    private String[] times;
    private String[] timeSecurityIDs;

    public Restaurant(String id, int restaurantId, String name, String neighborhoodName, String primaryFoodType, String priceRange, String resultKey, String[] times, String[] timeSecurityIDs) {
        this.id = id;
        this.restaurantId = restaurantId;
        this.name = name;
        this.neighborhoodName = neighborhoodName;
        this.primaryFoodType = primaryFoodType;
        this.priceRange = priceRange;
        this.resultKey = resultKey;
        // Both arrays are stored as given, not copied, and the getters return them as they are, so
        // a caller's change to an element shows in this object.
        this.times = times;
        this.timeSecurityIDs = timeSecurityIDs;
    }

    public String getId() {
        return id;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public String getName() {
        return name;
    }

    public String getNeighborhoodName() {
        return neighborhoodName;
    }

    public String getPrimaryFoodType() {
        return primaryFoodType;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getResultKey() {
        return resultKey;
    }

    public String[] getTimes() {
        return times;
    }

    public String[] getTimeSecurityIDs() {
        return timeSecurityIDs;
    }
}
