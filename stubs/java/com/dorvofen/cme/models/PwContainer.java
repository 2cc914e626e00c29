// Stand-in for the vendor's CME container: a named content container.
package com.dorvofen.cme.models;

public class PwContainer {
    private final int id;
    private final String name;

    public PwContainer(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
