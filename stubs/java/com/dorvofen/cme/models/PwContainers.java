// Stand-in for the vendor's CME container list.
package com.dorvofen.cme.models;

import java.util.List;

public class PwContainers {
    private final List<PwContainer> containers;

    public PwContainers(List<PwContainer> containers) {
        this.containers = containers;
    }

    public List<PwContainer> getContainers() {
        return containers;
    }
}
