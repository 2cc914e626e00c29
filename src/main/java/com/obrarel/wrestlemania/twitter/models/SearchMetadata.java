package com.obrarel.wrestlemania.twitter.models;

import com.google.gson.annotations.SerializedName;

/**
 * Paging data of a feed search: the query string that asks for the next (older) page, absent on
 * the last page.
 */
public class SearchMetadata {

    @SerializedName("next_results")
    private String nextResults;

    public String getNextResults() {
        return nextResults;
    }
}
