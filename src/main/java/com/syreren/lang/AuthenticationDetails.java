/*
 * Holds the result of an authentication request: the user, metadata, property UUID and a list of
 * dynamic pages, one of which may be marked as the lobby. Pages can be given at construction and
 * appended later; getLobby searches whatever has been added so far.
 */
package com.syreren.lang;

import com.syreren.model.dyncontent.DynamicPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the information returned back from an authentication request.
 */
public class AuthenticationDetails {
    private User user;
    private List<DynamicPage> pages = new ArrayList<DynamicPage>();
    private Metadata metadata;
    private String propertyUuid;

    public AuthenticationDetails() {
    }

    public AuthenticationDetails(List<DynamicPage> pages) {
        this.pages.addAll(pages);
    }

    public void addPage(DynamicPage page) {
        pages.add(page);
    }

    public void addPages(List<DynamicPage> pages) {
        this.pages.addAll(pages);
    }

    /**
     * Returns the internal list itself, so changes made by callers change this object's pages.
     */
    public List<DynamicPage> getPages() {
        return pages;
    }

    /**
     * Returns the first page flagged as lobby in list order, or null when none is.
     */
    public DynamicPage getLobby() {
        for (DynamicPage page : pages) {
            if (page.isLobby())
                return page;
        }

        return null;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public String getPropertyUuid() {
        return propertyUuid;
    }
}
