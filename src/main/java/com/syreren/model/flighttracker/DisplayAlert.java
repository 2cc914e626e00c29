package com.syreren.model.flighttracker;

import com.syreren.model.dyncontent.DynamicElement;

/**
 * One saved flight alert as the alerts tray shows it.
 */
public class DisplayAlert extends DynamicElement {
    private AlertFlight alertFlight;

    public DisplayAlert(AlertFlight alertFlight) {
        this.alertFlight = alertFlight;
    }

    public AlertFlight getAlertFlight() {
        return alertFlight;
    }
}
