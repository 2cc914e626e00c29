/*
 * An ArrayList of events that also carries a version number; getActualEvents returns a filtered
 * copy sorted by headline.
 */
package com.syreren.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class EventList extends ArrayList<Event> {

	private int version;

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	public EventList getActualEvents() {
		EventList actualEvents = new EventList();
		// Taken once so that every event is checked against the same instant.
		Date now = new Date();
		for(Event event : this) {
			//Find event only if it's not obsolete
			if (!event.isObsolete(now)) {
				actualEvents.add(event);
			}
		}

		//Sort by headline
		Collections.sort(actualEvents, new Comparator<Event>(){

			@Override
			public int compare(Event object1, Event object2) {
				// Uses plain String compareTo, so the order is case-sensitive and a null headline
				// throws NullPointerException.
				return object1.getHeadline().compareTo(object2.getHeadline());
			}

		});
		return actualEvents;
	}

}
