package com.syreren.task.flighttracker;

import com.syreren.model.dyncontent.DynamicElement;

import java.util.HashMap;
import java.util.List;

/**
 * A screen that shows the user's saved flight alerts: the alert list and the badge count.
 */
public interface AlertsDisplayer {

	/**
	 * Receives the saved alerts grouped by flight number; each list holds DisplayAlert items. The
	 * map may be emptied. Returns the number of groups left in it.
	 */
	int fetchAlerts(HashMap<String, List<DynamicElement>> map);

	void showTotalAlerts(int totalAlerts);
}
