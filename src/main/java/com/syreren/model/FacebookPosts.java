/*
 * Immutable holder for one post's id, message, creation time and link, kept as the strings it was
 * given; nothing is parsed or checked, so a null passed in comes back as null.
 */
package com.syreren.model;

/**
 * One post of a social feed (Posts table of the Facebook_<uuid> database).
 */
public class FacebookPosts {
    private String postId;
    private String message;
    private String createdtime;
    private String posturl;

    public FacebookPosts(String postId, String message, String createdtime, String posturl) {
        this.postId = postId;
        this.message = message;
        this.createdtime = createdtime;
        this.posturl = posturl;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public String getPosturl() {
        return posturl;
    }
}
