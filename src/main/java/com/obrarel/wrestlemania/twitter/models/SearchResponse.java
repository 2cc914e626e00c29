/*
 * Gson fills these fields from a JSON reply's "search_metadata" object and "statuses" list.
 */
package com.obrarel.wrestlemania.twitter.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("search_metadata")
    public SearchMetadata metadata;

    public List<TwitterStatus> statuses;
}
