/*
 * Table and column names for parking terminals, keyed by TerminalID as used in Lots.
 */
package com.syreren.webservice.parkingdb;

public class TerminalTable {
	public static final String TABLE_NAME = "Terminals";
	
	public static final String COLUMN_TERMINAL_ID = "TerminalID";
	public static final String COLUMN_TERMINAL_NAME = "TerminalName";
}
