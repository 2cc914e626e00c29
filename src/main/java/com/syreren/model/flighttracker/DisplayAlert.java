package com.syreren.model.flighttracker;

import com.syreren.model.dyncontent.DynamicElement;

/**
 * An alert shown in the alert tray. The tray receives alerts as dynamic elements, grouped by
 * section.
 */
public class DisplayAlert extends DynamicElement {
}
