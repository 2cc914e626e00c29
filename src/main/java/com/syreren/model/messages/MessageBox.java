package com.syreren.model.messages;

import java.util.ArrayList;

/**
 * A message box of the user (such as "Alerts") and its messages.
 */
public class MessageBox extends ArrayList<Message> {
    private final String id;
    private final String name;

    public MessageBox(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
