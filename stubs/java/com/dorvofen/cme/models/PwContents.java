// Stand-in for the vendor's CME contents: the items of a container as JSON.
package com.dorvofen.cme.models;

import org.json.JSONArray;

public class PwContents {
    private final JSONArray contents;

    public PwContents(JSONArray contents) {
        this.contents = contents;
    }

    public JSONArray getContents() {
        return contents;
    }
}
