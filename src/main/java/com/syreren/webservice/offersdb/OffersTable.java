/*
 * Table and column names for offers, kept in a table named Sales; each offer carries its dates,
 * times, media links and the retailer it belongs to.
 */
package com.syreren.webservice.offersdb;

public class OffersTable {

	public static final String TABLE_NAME = "Sales";
	
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_SALEID = "SaleID";
	public static final String COLUMN_START_DATE = "StartDate";
	public static final String COLUMN_END_DATE = "EndDate";
	public static final String COLUMN_START_TIME = "StartTime";
	public static final String COLUMN_END_TIME = "EndTime";
	/**
	 * Column names mix CamelCase and snake_case, and each string must match the database exactly.
	 */
	public static final String COLUMN_IMAGE_URL = "image_url";
	public static final String COLUMN_PDF_LINK = "pdf_link";
	public static final String COLUMN_ATTACHMENT = "attachment";
	public static final String COLUMN_RETAILER_NAME = "retailer_name";
	public static final String COLUMN_RETAILERID = "RetailerID";
	public static final String COLUMN_RETAILER_LOGO_URL = "retailer_logo_url";
	public static final String COLUMN_RETAILER_LOGO_SQURE_URL = "retailer_logo_square_url";
	public static final String COLUMN_TERMS_AND_CONDITIONS = "terms_and_conditions";
}
