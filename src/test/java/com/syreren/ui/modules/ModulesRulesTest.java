/*
 * Checks how ShowTimeList groups show times: times of the same movie at the same theater merge
 * into one entry, and lookups by theater, by movie and by both return the merged entries.
 */
package com.syreren.ui.modules;

import static org.junit.Assert.assertEquals;

import com.syreren.model.movies.ShowTimeEx;
import com.syreren.model.movies.ShowTimeList;

import java.util.Arrays;

import org.junit.Test;

/** The rules the module screens rest on: show times per movie and theater. */
public class ModulesRulesTest {

	@Test
	public void showTimesOfOneMovieAndTheaterMergeIntoOneEntry() {
		ShowTimeList times = new ShowTimeList();
		times.add(new ShowTimeEx("2024-05-01", "7:00 PM", "19:00", 1, 10));
		times.add(new ShowTimeEx("2024-05-01", "6:00 PM", "18:00", 2, 10));
		times.add(new ShowTimeEx("2024-05-01", "9:30 PM", "21:30", 1, 10));
		times.add(new ShowTimeEx("2024-05-02", "5:00 PM", "17:00", 1, 20));
		// Four adds leave three entries, because the two movie 1 times at theater 10 share one
		// entry while movie 2 at theater 10 and movie 1 at theater 20 each keep their own.
		assertEquals(3, times.size());
		assertEquals(Arrays.asList(1, 2), times.getMoviesIdByTheaterId(10));
		assertEquals("9:30 PM", times.getMovieTime(1, 10).get(1).getShowTime());
		// Movie 1 has three times in all: two at theater 10 and one at theater 20.
		assertEquals(3, times.getMovieTimeByMovieId(1).size());
	}
}
