/*
 * Adapts a stored row to News so that it can be shown wherever news is listed. The row's columns
 * arrive through setters, and only name and notes feed the overridden getters.
 */
package com.syreren.model;

/**
 * A news item of the user (News table of UserDetails.sqlite). The name is its title and the
 * notes its text.
 */
public class GeneralNews extends News {
    private int id;
    private String name;
    private String date;
    private String type;
    private String notes;
    private boolean alert;
    private String filename;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String getTitle() {
        return name;
    }

    /**
     * Returns the full notes, not a shortened form; getLongDescription returns the same string.
     */
    @Override
    public String getShortDescription() {
        return notes;
    }

    @Override
    public String getLongDescription() {
        return notes;
    }

}
