/*
 * Holds one message as five strings that the constructor sets, with a getter for each and no
 * setters, so a different status needs a new Message.
 */
package com.syreren.model.messages;

/**
 * One message of a message box; its status is "new" until read.
 */
public class Message {
    private String id;
    private String status;
    private String subject;
    private String text;
    /**
     * The date is kept as the text it was given and is never parsed.
     */
    private String date;

    public Message(String id, String status, String subject, String text, String date) {
        this.id = id;
        this.status = status;
        this.subject = subject;
        this.text = text;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
