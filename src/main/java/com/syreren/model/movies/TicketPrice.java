package com.syreren.model.movies;

/**
 * The price of one kind of ticket.
 */
public class TicketPrice {
    private String type;
    private String price;

    public TicketPrice(String type, String price) {
        this.type = type;
        this.price = price;
    }

}
