/*
 * Collects the state of one feedback form. Setters take the form's texts and a background int
 * array, and the user's answers go into a rating, a comment, an e-mail address and a growing list
 * of liked features.
 */
package com.syreren.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of the survey feedback form: a rating, the features the user liked, a comment
 * and an e-mail address. The texts of the form (question, labels) come from the property details.
 */
public class Feedback {
    private String uuid;
    private String name;
    private String question;
    private String lowLabel;
    private String highLabel;
    private int[] background;
    private int rating;
    private String comment;
    private String email;
    private List<String> features;

    /**
     * Starts with an empty feature list so that addFeature never meets null; rating starts at 0
     * and the strings at null.
     */
    public Feedback() {
        features = new ArrayList<String>();
    }

    /**
     * Chains to the no-argument constructor first, so the feature list exists before the uuid is
     * set.
     */
    public Feedback(String uuid) {
        this();
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setLowLabel(String lowLabel) {
        this.lowLabel = lowLabel;
    }

    public void setHighLabel(String highLabel) {
        this.highLabel = highLabel;
    }

    public void setBackground(int[] background) {
        this.background = background;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show up in this object.
     */
    public List<String> getFeatures() {
        return features;
    }

    /**
     * Duplicates are kept: adding the same feature twice stores it twice.
     */
    public void addFeature(String feature) {
        features.add(feature);
    }

}
