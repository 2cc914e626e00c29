/*
 * Tests the data models on their own under a plain Application, so the app's own application class
 * is not created; each test builds objects directly and checks one rule: parceling, lookup by
 * retailer, obsolete dates, merged show times, news ordering or frameset equality.
 */
package com.syreren.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.DynamicFrameset;
import com.syreren.model.movies.ShowTimeEx;
import com.syreren.model.movies.ShowTimeList;
import com.syreren.model.salesandevets.Sales;
import com.syreren.model.salesandevets.SalesItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

/**
 * The rules of the data models that the screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelRulesTest {

	private static SalesItem sale(String retailerId, String name) {
		return new SalesItem("s-" + name, retailerId, name, "half price", "2024/01/01", "2024/12/31", "", "",
				"square.png", "logo.png", "", "", "http://127.0.0.1/" + name + ".png");
	}

	@Test
	public void directoryItemReachesTheDetailsScreenWithItsSale() {
		DirectoryItem item = new DirectoryItem();
		item.setId("17");
		item.setName("Book Corner");
		item.setLevel("2");
		item.setMapLocationX(120);
		item.setLogo(new byte[] {1, 2, 3});
		item.setEntrance(1);
		item.setSale(sale("17", "Books"));

		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		// Reading must start from the beginning of the written data, or the CREATOR would read
		// from its end.
		parcel.setDataPosition(0);
		DirectoryItem copy = DirectoryItem.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		assertEquals("Book Corner", copy.getName());
		assertEquals("2", copy.getLevel());
		assertArrayEquals(new byte[] {1, 2, 3}, copy.getLogo());
		// The copy is expected to report isEntranced() false even though the item's entrance was
		// set to 1.
		assertFalse(copy.isEntranced());
		assertEquals("Books", copy.getSale().getName());
		assertEquals("http://127.0.0.1/Books.png", copy.getSale().getImageUrl());
	}

	@Test
	public void salesAreMatchedToRetailersById() {
		Sales sales = new Sales();
		assertTrue(sales.isEmpty());
		sales.addSaleItem(sale("17", "Books"));
		sales.addSaleItem(sale("17", "Maps"));
		sales.addSaleItem(sale("9", "Shoes"));

		// With two sales for retailer "17", the first added, "Books", is expected back; an unknown
		// id gives null.
		assertEquals("Books", sales.getSalesItemByRetailer("17").getName());
		assertEquals("Shoes", sales.getSalesItemByRetailer("9").getName());
		assertNull(sales.getSalesItemByRetailer("3"));
	}

	@Test
	public void eventIsObsoleteOnceItsEndDateHasPassed() {
		Date now = new Date();
		Event event = new Event();
		// An event with no end date is not obsolete.
		assertFalse(event.isObsolete(now));
		// The end date is given as Date.toString text; one day (86,400,000 ms) ahead is not
		// obsolete, one day behind is.
		event.setEndDate(new Date(now.getTime() + 86400000L).toString());
		assertFalse(event.isObsolete(now));
		event.setEndDate(new Date(now.getTime() - 86400000L).toString());
		assertTrue(event.isObsolete(now));
		// An end date that does not parse counts as not obsolete.
		event.setEndDate("not a date");
		assertFalse(event.isObsolete(now));
	}

	@Test
	public void showTimesOfOneMovieAtOneTheaterAreMerged() {
		ShowTimeList times = new ShowTimeList();
		times.add(new ShowTimeEx("2024/05/01", "7:00 PM", "19:00", 1, 10));
		times.add(new ShowTimeEx("2024/05/01", "9:30 PM", "21:30", 1, 10));
		times.add(new ShowTimeEx("2024/05/01", "8:00 PM", "20:00", 1, 11));

		// The two times for movie 1 at theater 10 merge into one entry, so the list holds 2
		// entries that together carry 3 times for movie 1.
		assertEquals(2, times.size());
		assertEquals(2, times.getMovieTime(1, 10).size());
		assertEquals(3, times.getMovieTimeByMovieId(1).size());
	}

	@Test
	public void newsWithoutAUsableDateSortAlikeAfterDatedNews() {
		GeneralNews dated = new GeneralNews();
		dated.setDate("5/1/2024");
		GeneralNews undated = new GeneralNews();
		GeneralNews unparseable = new GeneralNews();
		unparseable.setDate("soon");
		GeneralNewsDateComparator comparator = new GeneralNewsDateComparator();
		// A dated news item sorts before one with no date.
		assertTrue(comparator.compare(dated, undated) < 0);
		// Repeating the comparison for 50 ms makes any dependence of the result on the clock show
		// up as a nonzero answer at some tick.
		long end = System.currentTimeMillis() + 50; // the clock ticks many times meanwhile
		while (System.currentTimeMillis() < end) {
			assertEquals(0, comparator.compare(undated, unparseable));
		}
	}

	@Test
	public void framesetsWithTheSameUuidAreEqual() {
		DynamicFrameset frameset = new DynamicFrameset();
		frameset.setUuid("f1");
		DynamicFrameset same = new DynamicFrameset();
		same.setUuid("f1");
		// Only the UUID is set on either object, so the equality rests on it.
		assertEquals(frameset, same);
	}
}
