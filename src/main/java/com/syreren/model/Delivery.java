package com.syreren.model;

/**
 * A delivery received for the user: type, status, sender and the date it arrived.
 */
public class Delivery {
    private String typeId;
    private String status;
    private String sender;
    private String date;

    public Delivery(String typeId, String status, String sender, String date) {
        this.typeId = typeId;
        this.status = status;
        this.sender = sender;
        this.date = date;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getStatus() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    public String getDate() {
        return date;
    }
}
