/*
 * Holds one property's parsed details: its pages, metadata, feedback, version, and its name, UUID
 * and ID strings. Pages are found by scanning the list in order, either for the lobby page or by
 * page UUID. The strings start empty and feedback starts as a new Feedback, while metadata stays
 * null until set.
 */
package com.syreren.model;

import com.syreren.lang.Metadata;
import com.syreren.model.directory.Directory;
import com.syreren.model.dyncontent.DynamicPage;

import java.util.ArrayList;
import java.util.List;

public class PropertyDetails {
    private ArrayList<DynamicPage> pages = new ArrayList<>();
    private Directory directory;
    private Metadata metadata;
    private int version;
    private Feedback feedback = new Feedback();
    private String propertyUuid = "";
    private String propertyId = "";
    private String propertyName = "";

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return this.version;
    }

    public PropertyDetails() {

    }

    public void addDynamicPage(DynamicPage dynamicPageListing) {
        pages.add(dynamicPageListing);
    }

    /**
     * Clears and refills the same list object, so references taken from getPages see the new
     * pages; passing in that same list would leave it empty, because it is cleared before the
     * copy.
     */
    public void setPages(List<DynamicPage> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this object.
     */
    public ArrayList<DynamicPage> getPages() {
        return pages;
    }

    /**
     * Returns the first page whose isLobby is true, or null when there is none.
     */
    public com.syreren.model.dyncontent.DynamicPage getLobbyPage() {
        for (com.syreren.model.dyncontent.DynamicPage page : pages) {
            if (page.isLobby()) {
                return page;
            }
        }

        return null;
    }

    /**
     * Matches getPuuid exactly and case-sensitively, and the first match wins; a null uuid never
     * matches, and the result is null when nothing does.
     */
    public DynamicPage getDynamicPage(String uuid) {
        for (DynamicPage page : pages) {
            if (page.getPuuid().equals(uuid)) {
                return page;
            }
        }

        return null;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyUuid() {
        return propertyUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyId() {
        return this.propertyId;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return this.metadata;
    }
}
