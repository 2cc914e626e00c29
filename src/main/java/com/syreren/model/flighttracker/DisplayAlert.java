package com.syreren.model.flighttracker;

import com.syreren.model.dyncontent.DynamicElement;

/**
 * One saved flight alert as the alerts tray shows it.
 */
public class DisplayAlert extends DynamicElement {
	private AlertFlight alertFlight;

	public DisplayAlert(AlertFlight alertFlight) {
		this.alertFlight = alertFlight;
		// Elements are told apart by uuid: the adapter removes a deleted alert by it.
		setUuid(alertFlight.getFlight().getFlightNumber());
	}

	public AlertFlight getAlertFlight() {
		return alertFlight;
	}
}
