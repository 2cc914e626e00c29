/*
 * Plain mutable holder that ties a button UUID to a page UUID and a frame UUID. It has only
 * getters and setters and, unlike the element classes beside it, is not Parcelable.
 */
package com.syreren.model.dyncontent;

public class DynamicButtonFrameTarget {

    private String buttonUuid;
    private String pageUuid;
    private String frameUuid;

    public String getButtonUuid() {
        return buttonUuid;
    }

    public void setButtonUuid(String buttonUuid) {
        this.buttonUuid = buttonUuid;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public String getFrameUuid() {
        return frameUuid;
    }

    public void setFrameUuid(String frameUuid) {
        this.frameUuid = frameUuid;
    }

}
