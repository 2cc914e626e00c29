package com.obrarel.wrestlemania.twitter.models;

import com.google.gson.annotations.SerializedName;

/**
 * One post of a feed search, as the search service writes it.
 */
public class TwitterStatus {

    @SerializedName("id_str")
    private String id;

    private String text;

    @SerializedName("created_at")
    private String createdAt;

    private User user;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public User getUser() {
        return user;
    }

    /**
     * The author of a post.
     */
    public static class User {

        private String name;

        public String getName() {
            return name;
        }
    }
}
