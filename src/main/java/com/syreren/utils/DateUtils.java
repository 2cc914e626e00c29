/*
 * Formats date strings and epoch milliseconds for display according to the language code read from
 * TC2Application.getStorage(). "en" gets day-first patterns, while "zh-CHS" and "zh-CHT" get
 * year-first patterns that are cut at fixed offsets and rebuilt with the year, month and day
 * symbols from string resources, using removeindexAtZero to drop leading zeros. On any exception,
 * the String-input methods return the input unchanged, and the millisecond methods return the raw
 * formatted text or null. getdateViewText and getdateTimeViewText ignore the language and swap
 * English month abbreviations for resource strings. addDays does calendar arithmetic on a Date.
 */
package com.syreren.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.syreren.R;
import com.syreren.TC2Application;

import java.util.Calendar;
import java.util.Date;

/*
 * this class is for formatting dates according to device language
 */

public class DateUtils {

	
	/*
	 * method for giving date in all supported languages
	 * @param context  
	 * @param date
	 * @return
	 */
	public static String getdateViewTextGeneric(Context context,String date) {
		// Stays null when the language matches none of the three codes; the toString call further
		// down then throws, and the catch returns the input as given.
		CharSequence formattedDate = null;
		try {
			TC2Application app = (TC2Application) context.getApplicationContext();
			// The stored language code is compared ignoring case. new Date(String) throws
			// IllegalArgumentException for text it cannot parse, and that also ends in the catch.
			if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("en")) {
				String dateFormat = "dd MM yyyy hh:mm";
				formattedDate = DateFormat.format(dateFormat, new Date(date));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")) {
				// hh is the 12-hour field, so 14:30 prints as 02:30. In this method the Chinese
				// result is returned as formatted, without the resource symbols the other methods
				// add.
				String dateFormat = "yyyy MM dd hh:mm";
				formattedDate = DateFormat.format(dateFormat, new Date(date));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
				String dateFormat = "yyyy MM dd hh:mm";
				formattedDate = DateFormat.format(dateFormat, new Date(date));
			}
			// Reached only after one of the three branches set formattedDate.
			date = formattedDate.toString();

		} catch (Exception ex) {
			date = date.toString();
		}
		return date;
	}
	
	/*
	 * method for giving time in the supported Chinese languages; for other languages the date is returned unchanged
	 * @param context  
	 * @param date
	 * @return
	 */
	public static String getdateTimeViewTextGeneric(Context context,String date) {
		CharSequence formattedDate = null;
		try {
			TC2Application app = (TC2Application) context.getApplicationContext();
			// English skips all formatting, so "en" callers get the input string back unchanged.
			if (!TC2Application.getStorage().getLanguage().equalsIgnoreCase("en")) {
				if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")) {
					// kk is the 24-hour field. The fixed layout "yyyy MM dd kk:mm", e.g. "2013 11
					// 06 14:30", is what the substring offsets below depend on.
					String dateFormat = "yyyy MM dd kk:mm";
					formattedDate = DateFormat.format(dateFormat, new Date(date));
				} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
					String dateFormat = "yyyy MM dd kk:mm";
					formattedDate = DateFormat.format(dateFormat, new Date(date));
				}

				if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")
						|| TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
					StringBuffer finalFormatedString = new StringBuffer();
					String formatedDate = formattedDate.toString();
					// Offsets for "2013 11 06 14:30": 0-4 is "2013", 5-7 is "11", 8-10 is "06" and
					// from 11 on is "14:30". The result reads 2013, year symbol, 11, month symbol,
					// 6, day symbol, 14:30, with a space after each symbol.
					finalFormatedString.append(formatedDate.substring(0, 4) + context.getResources().getString(R.string.year_symbol) + " ");
					// removeindexAtZero receives the number with its symbol already appended and
					// strips at most one leading zero: "06" becomes "6", and "10" stays.
					finalFormatedString.append(removeindexAtZero(formatedDate.substring(5, 7) + context.getResources().getString(R.string.month_symbol) + " "));
					finalFormatedString.append(removeindexAtZero(formatedDate.substring(8, 10) + context.getResources().getString(R.string.day_symbol) + " "));
					finalFormatedString.append(formatedDate.substring(11, formatedDate.length()));
					date = finalFormatedString.toString();
				} else {
					// Reached only for a code that is neither English nor a Chinese variant.
					// formattedDate is null there, so this throws, and the catch keeps the input.
					date = formattedDate.toString();
				}
			}

		} catch (Exception ex) {
			date = date.toString();
		}
		return date;
	}
	
	/**
	 * Same language handling as the String methods, but it starts from epoch milliseconds, so
	 * nothing is parsed. English uses "dd MMM yyyy kk:mm", e.g. "06 Nov 2013 14:30".
	 */
	public static String getdateTimeViewTextGenericFormillis(Context context, long dateTimeMillis) {
		CharSequence formattedDate = null;
		String date = null;
		try {
			TC2Application app = (TC2Application) context.getApplicationContext();
			if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("en")) {
				String dateFormat = "dd MMM yyyy kk:mm";
				formattedDate = DateFormat.format(dateFormat, new Date(dateTimeMillis));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")) {
				String dateFormat = "yyyy MM dd kk:mm";
				formattedDate = DateFormat.format(dateFormat, new Date(dateTimeMillis));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
				String dateFormat = "yyyy MM dd kk:mm";
				formattedDate = DateFormat.format(dateFormat, new Date(dateTimeMillis));
			}

			if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")
					|| TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
				StringBuffer finalFormatedString = new StringBuffer();
				String formatedDate = formattedDate.toString();
				finalFormatedString.append(formatedDate.substring(0, 4) + context.getResources().getString(R.string.year_symbol) + " ");
				finalFormatedString.append(removeindexAtZero(formatedDate.substring(5, 7) + context.getResources().getString(R.string.month_symbol) + " "));
				finalFormatedString.append(removeindexAtZero(formatedDate.substring(8, 10) + context.getResources().getString(R.string.day_symbol) + " "));
				finalFormatedString.append(formatedDate.substring(11, formatedDate.length()));
				date = finalFormatedString.toString();
			} else {
				date = formattedDate.toString();
			}

		} catch (Exception ex) {
			// With no input string to fall back on, a failure returns the unmodified formatted
			// text if formatting got that far, and null otherwise. Any other language code
			// therefore yields null.
			if (formattedDate != null) {
				date = formattedDate.toString();
			}
		}
		return date;
	}
	
	/**
	 * Month heading. English uses "MMM yyyy", e.g. "Nov 2013". The Chinese codes use "yyyy MM",
	 * rebuilt as the year, year symbol, a space, then the month without its leading zero and the
	 * month symbol.
	 */
	public static String geCalendarMonthHeader(Context context, long dateTimeMillis) {
		CharSequence formattedDate = null;
		String date = null;
		try {
			TC2Application app = (TC2Application) context.getApplicationContext();
			if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("en")) {
				String dateFormat = "MMM yyyy";
				formattedDate = DateFormat.format(dateFormat, new Date(dateTimeMillis));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")) {
				String dateFormat = "yyyy MM";
				formattedDate = DateFormat.format(dateFormat, new Date(dateTimeMillis));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
				String dateFormat = "yyyy MM";
				formattedDate = DateFormat.format(dateFormat, new Date(dateTimeMillis));
			}

			if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")
					|| TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
				StringBuffer finalFormatedString = new StringBuffer();
				String formatedDate = formattedDate.toString();
				finalFormatedString.append(formatedDate.substring(0, 4) + context.getResources().getString(R.string.year_symbol) + " ");
				// Only offsets 0-4 and 5-7 exist in text like "2013 11", so no day or time is
				// read, and no space follows the month symbol.
				finalFormatedString.append(removeindexAtZero(formatedDate.substring(5, 7) + context.getResources().getString(R.string.month_symbol)));
				date = finalFormatedString.toString();
			} else {
				date = formattedDate.toString();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			if (formattedDate != null) {
				date = formattedDate.toString();
			}
		}
		return date;
	}
	
	/**
	 * English gives the date only, "dd MMM yyyy". The Chinese patterns include the time, but the
	 * rebuild keeps only year, month and day, each followed by its symbol and a space, so that
	 * result ends with a space.
	 */
	public static String geCalendarEventDetailHeader(Context context, long dateTimeMillis) {
		CharSequence formattedDate = null;
		String date = null;
		try {
			TC2Application app = (TC2Application) context.getApplicationContext();
			if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("en")) {
				String dateFormat = "dd MMM yyyy";
				formattedDate = DateFormat.format(dateFormat, new Date(dateTimeMillis));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")) {
				String dateFormat = "yyyy MM dd kk:mm";
				formattedDate = DateFormat.format(dateFormat, new Date(dateTimeMillis));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
				String dateFormat = "yyyy MM dd kk:mm";
				formattedDate = DateFormat.format(dateFormat, new Date(dateTimeMillis));
			}

			if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")
					|| TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
				StringBuffer finalFormatedString = new StringBuffer();
				String formatedDate = formattedDate.toString();
				finalFormatedString.append(formatedDate.substring(0, 4) + context.getResources().getString(R.string.year_symbol) + " ");
				finalFormatedString.append(removeindexAtZero(formatedDate.substring(5, 7) + context.getResources().getString(R.string.month_symbol) + " "));
				finalFormatedString.append(removeindexAtZero(formatedDate.substring(8, 10) + context.getResources().getString(R.string.day_symbol) + " "));
				date = finalFormatedString.toString();
			} else {
				date = formattedDate.toString();
			}

		} catch (Exception ex) {
			if (formattedDate != null) {
				date = formattedDate.toString();
			}
		}
		return date;
	}
	
	/*
	 * method for giving date in all supported languages
	 * @param context
	 * @param date
	 * @return
	 */
	public static String getdateTimeViewForVisitors(Context context,String date) {
		// Date-only variant for String input. English gives "dd MMM yyyy" and Chinese is rebuilt
		// into year, month and day with symbols. Unparseable input or any other code returns the
		// input unchanged.
		CharSequence formattedDate = null;
		try {
			TC2Application app = (TC2Application) context.getApplicationContext();
			if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("en")) {
				String dateFormat = "dd MMM yyyy";
				formattedDate = DateFormat.format(dateFormat, new Date(date));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")) {
				String dateFormat = "yyyy MM dd";
				formattedDate = DateFormat.format(dateFormat, new Date(date));
			} else if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
				String dateFormat = "yyyy MM dd";
				formattedDate = DateFormat.format(dateFormat, new Date(date));
			}

			if (TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHS")
					|| TC2Application.getStorage().getLanguage().equalsIgnoreCase("zh-CHT")) {
				StringBuffer finalFormatedString = new StringBuffer();
				String formatedDate = formattedDate.toString();
				finalFormatedString.append(formatedDate.substring(0, 4) + context.getResources().getString(R.string.year_symbol) + " ");
				finalFormatedString.append(removeindexAtZero(formatedDate.substring(5, 7) + context.getResources().getString(R.string.month_symbol) + " "));
				finalFormatedString.append(removeindexAtZero(formatedDate.substring(8, 10) + context.getResources().getString(R.string.day_symbol) + " "));
				date = finalFormatedString.toString();
			} else {
				date = formattedDate.toString();
			}

		} catch (Exception ex) {
			date = date.toString();
		}
		return date;
	}
	/*
	 * method for removing a leading zero from a month or day value 
	 * eg. "01" ==== "1"
	 */

	private static String removeindexAtZero(String string) {
		try {
			if (string.startsWith("0")) {
				string = string.substring(1);
			}
		} catch (Exception ex) {

		}

		return string;
	}

	/*
	 * method returning date for results list view
	 */
	public static String getdateViewText(Context context,String date) {
		CharSequence formattedDate;
		try {
			// MMM produces the month abbreviation matched below regardless of the app language. A
			// parse failure returns the input unchanged.
			String dateFormat = "dd MMM yyyy";
			formattedDate = DateFormat.format(dateFormat, new Date(date));
		} catch (Exception e) {
			return date.toString();
		}
		// "06 Nov 2013" splits into three tokens. With more than three, the month is read from the
		// third token and the year from the fourth; otherwise from the second and third.
		String[] split_dateText = formattedDate.toString().split(" ");
		String month = split_dateText[1];
		if (split_dateText.length > 3){
		month = split_dateText[2];
		}

		String shortMonth;
		// Matching on the three-letter names ignores case. Text that matches none of them is kept
		// as it is.
		if (month.equalsIgnoreCase("Jan")) {
			shortMonth = context.getResources().getString(R.string.month_short_january);
		} else if (month.equalsIgnoreCase("Feb")) {
			shortMonth = context.getResources().getString(R.string.month_short_february);
		} else if (month.equalsIgnoreCase("Mar")) {
			shortMonth = context.getResources().getString(R.string.month_short_march);
		} else if (month.equalsIgnoreCase("Apr")) {
			shortMonth = context.getResources().getString(R.string.month_short_april);
		} else if (month.equalsIgnoreCase("May")) {
			shortMonth = context.getResources().getString(R.string.month_short_may);
		} else if (month.equalsIgnoreCase("Jun")) {
			shortMonth = context.getResources().getString(R.string.month_short_june);
		} else if (month.equalsIgnoreCase("Jul")) {
			shortMonth = context.getResources().getString(R.string.month_short_july);
		} else if (month.equalsIgnoreCase("Aug")) {
			shortMonth = context.getResources().getString(R.string.month_short_august);
		} else if (month.equalsIgnoreCase("Sep")) {
			shortMonth = context.getResources().getString(R.string.month_short_september);
		} else if (month.equalsIgnoreCase("Oct")) {
			shortMonth = context.getResources().getString(R.string.month_short_october);
		} else if (month.equalsIgnoreCase("Nov")) {
			shortMonth = context.getResources().getString(R.string.month_short_november);
		} else if (month.equalsIgnoreCase("Dec")) {
			shortMonth = context.getResources().getString(R.string.month_short_december);
		} else {
			shortMonth = month;
		}
		// E.g. "06 Nov 2013" returns "06", the month_short_november text and "2013" joined by
		// spaces. The day keeps its leading zero here.
		if (split_dateText.length > 3) {
			return split_dateText[0] + " " + shortMonth + " " + split_dateText[3];
		} else {
			return split_dateText[0] + " " + shortMonth + " " + split_dateText[2];
		}
	}

	/*
	 * method returning date time for results list view. example "06 Nov 2013 02:30".
	 * first it will get date in "06 Nov 2013", in which has month in 3 character short format like (MMM).
	 * and then in the if-else chain, it will set the month through resource string value
	 * 
	 */
	public static String getdateTimeViewText(Context context,String dateTime) {
		CharSequence formattedDate;
		try {
			String dateFormat = "dd MMM yyyy kk:mm";
			formattedDate = DateFormat.format(dateFormat, new Date(dateTime));
		} catch (Exception e) {
			return dateTime.toString();
		}
		// Normal output has four tokens, e.g. "06 Nov 2013 14:30". With more than four, the month
		// moves to index 2 and the year and time to 3 and 4.
		String[] split_dateText = formattedDate.toString().split(" ");
		String month = split_dateText[1];
		if (split_dateText.length > 4){
		month = split_dateText[2];
		}

		String shortMonth;
		if (month.equalsIgnoreCase("Jan")) {
			shortMonth = context.getResources().getString(R.string.month_short_january);
		} else if (month.equalsIgnoreCase("Feb")) {
			shortMonth = context.getResources().getString(R.string.month_short_february);
		} else if (month.equalsIgnoreCase("Mar")) {
			shortMonth = context.getResources().getString(R.string.month_short_march);
		} else if (month.equalsIgnoreCase("Apr")) {
			shortMonth = context.getResources().getString(R.string.month_short_april);
		} else if (month.equalsIgnoreCase("May")) {
			shortMonth = context.getResources().getString(R.string.month_short_may);
		} else if (month.equalsIgnoreCase("Jun")) {
			shortMonth = context.getResources().getString(R.string.month_short_june);
		} else if (month.equalsIgnoreCase("Jul")) {
			shortMonth = context.getResources().getString(R.string.month_short_july);
		} else if (month.equalsIgnoreCase("Aug")) {
			shortMonth = context.getResources().getString(R.string.month_short_august);
		} else if (month.equalsIgnoreCase("Sep")) {
			shortMonth = context.getResources().getString(R.string.month_short_september);
		} else if (month.equalsIgnoreCase("Oct")) {
			shortMonth = context.getResources().getString(R.string.month_short_october);
		} else if (month.equalsIgnoreCase("Nov")) {
			shortMonth = context.getResources().getString(R.string.month_short_november);
		} else if (month.equalsIgnoreCase("Dec")) {
			shortMonth = context.getResources().getString(R.string.month_short_december);
		} else {
			shortMonth = month;
		}
		if (split_dateText.length > 4) {
			return split_dateText[0] + " " + shortMonth + " " + split_dateText[3] + " " + split_dateText[4];
		} else {
			return split_dateText[0] + " " + shortMonth + " " + split_dateText[2] + " " + split_dateText[3];
		}
	}

	/**
	 * Calendar.add rolls across month and year boundaries: 30 Jan plus 3 days gives 2 Feb. The
	 * Calendar uses the default time zone, and a new Date is returned.
	 */
	public static Date addDays(Date date, int days) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.DATE, days); // minus number would decrement the days
	    return cal.getTime();
	}
}
