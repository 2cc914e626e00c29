package com.syreren.lang;

/**
 * The end user licence text, read from the data table of Eula.sqlite.
 */
public class Eula {
    private String text;
    private Metadata metadata;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }
}
