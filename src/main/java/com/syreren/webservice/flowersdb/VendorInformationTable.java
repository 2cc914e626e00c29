/*
 * Package-private names of the VendorInformation table and its fee column, used by
 * FlowersDatabaseHelper.
 */
package com.syreren.webservice.flowersdb;

final class VendorInformationTable {

	public static final String TABLE_NAME = "VendorInformation";
	public static final String COLUMN_SIMPLIKATE_CONVENIENCE_FEE = "SimplikateConvenienceFee";

}
