/*
 * Table and column names for vendor settings in the movies database.
 */
package com.syreren.webservice.moviesdb;

final class VendorInformationTable {

	public static final String TABLE_NAME = "VendorInformation";

	public static final String COLUMN_SIMPLIKATE_CONVENIENCE_FEE = "SimplikateConvenienceFee";
	
}
