package com.syreren.model.flighttracker;

import com.syreren.model.dyncontent.DynamicElement;

/**
 * One flight alert of the alerts tray: the flight it is about and its text.
 */
public class DisplayAlert extends DynamicElement {
    private String flightNumber;
    private String message;

    public DisplayAlert(String flightNumber, String message) {
        this.flightNumber = flightNumber;
        this.message = message;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getMessage() {
        return message;
    }
}
