// Stand-in for the vendor's alert subscription: a group (or a child of one) that the user can subscribe to.
package com.dorvofen.alerts.models;

import java.util.List;

public class PwSubscription {
    private final String id;
    private final String name;
    private final List<PwSubscription> children;
    private boolean subscribed;

    public PwSubscription(String id, String name, boolean subscribed, List<PwSubscription> children) {
        this.id = id;
        this.name = name;
        this.subscribed = subscribed;
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PwSubscription> getChildren() {
        return children;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setIsSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
