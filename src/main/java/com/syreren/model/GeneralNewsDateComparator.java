package com.syreren.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Compares GeneralNews objects by their dates.
 */
public class GeneralNewsDateComparator implements Comparator<GeneralNews> {

	private final Date now = new Date();

	@Override
	public int compare(GeneralNews object1, GeneralNews object2) {
		// Compare GeneralNews object dates
		Date date1 = parseDate(object1.getDate());
		Date date2 = parseDate(object2.getDate());
		// A missing or unparseable date counts as the time this comparator was made, so it sorts
		// after any parsed past date.
		return (date1.compareTo(date2));
	}

	// Falls back to the comparator's creation date when the string is missing or can't be parsed
	private Date parseDate(String date) {
		Date result = null;
		boolean parsed;
		// Month and day may have one or two digits. Each call builds its own formatter.
		SimpleDateFormat inputFormat = new SimpleDateFormat("M/d/yyyy");

		parsed = false;
		if (date != null) {
			try {
				result = inputFormat.parse(date);
				parsed = true;
			} catch (ParseException e) {
				parsed = false;
			}
		}
		if (!parsed) {
			// The same date for every call, so two unparseable values compare equal.
			result = now;
		}

		return result;
	}

}
