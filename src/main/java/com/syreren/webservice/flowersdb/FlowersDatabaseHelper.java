/*
 * Gives read access to the flowers SQLite database through the inherited getOpenDB(). Each method
 * returns a Cursor over one table or a join, built from the constant names in this package's table
 * classes. The plain getters fetch every column and row, and only price ranges and delivery
 * locations are sorted, by their DisplayOrder column. The three filtered getFlowers overloads
 * share one join query and differ only in which object supplies the category ID. No method closes
 * its Cursor, so the caller owns it and must close it.
 */
package com.syreren.webservice.flowersdb;

import android.database.Cursor;

import com.syreren.model.flowers.FlowerCategory;
import com.syreren.model.flowers.FlowerColor;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.webservice.DatabaseHelper;

public class FlowersDatabaseHelper extends DatabaseHelper {

	public static final String DATABASE_NAME = "FlowersDB";

	public FlowersDatabaseHelper() {
		super();
	}

	public FlowersDatabaseHelper(byte[] flatFile) {
		super(flatFile);
	}

	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}
	
	public Cursor getVendorInformation() { 
		// With null columns, selection, grouping, having, order and limit, the eight-argument
		// query returns all columns of all rows, in no guaranteed order.
		Cursor mCursor = getOpenDB().query(VendorInformationTable.TABLE_NAME, null, null, null, null, null, null, null);
		
		return mCursor;
	}
	
	public Cursor getOccasions() {
		Cursor mCursor = getOpenDB().query(OccasionsTable.TABLE_NAME, null, null, null, null, null, null, null);
		
		return mCursor;
	}
	
	public Cursor getOccasionCategories() {
		Cursor mCursor = getOpenDB().query(OccasionCategoriesTable.TABLE_NAME, null, null, null, null, null, null, null);
		
		return mCursor;
	}
	
	public Cursor getPriceRanges() {
		// Same full-table read, but ordered by DisplayOrder so the ranges come back in display
		// order.
		Cursor mCursor = getOpenDB().query(PriceRangesTable.TABLE_NAME, null, null, null, null, null, PriceRangesTable.COLUMN_DISPLAY_ORDER, null);
		
		return mCursor;
	}
	
	public Cursor getFlowerColors() {
		Cursor mCursor = getOpenDB().query(ColorsTable.TABLE_NAME, null, null, null, null, null, null, null);
		
		return mCursor;
	}
	
	public Cursor getFlowerCategories() {
		Cursor mCursor = getOpenDB().query(CategoriesTable.TABLE_NAME, null, null, null, null, null, null, null);
		
		return mCursor;
	}
	
	public Cursor getFlowers() {
		Cursor mCursor = getOpenDB().query(ProductListTable.TABLE_NAME, null, null, null, null, null, null, null);
		
		return mCursor;
	}
	
	public Cursor getFlowers(FlowerOccasion occasion) {		
		// The left join keeps every ProductsInCategory row whose Category_ID matches, even one
		// with no ProductList match, whose product columns then come back null. select * returns
		// the Product_ID column of both tables. The ID is bound as a ? argument, not concatenated
		// into the SQL.
		String sql = "select * from " + ProductsInCategoryTable.TABLE_NAME + " left join " + ProductListTable.TABLE_NAME + " on " + ProductsInCategoryTable.TABLE_NAME + "." + ProductsInCategoryTable.COLUMN_PRODUCT_ID + "=" + ProductListTable.TABLE_NAME + "." + ProductListTable.COLUMN_ID + " where " + ProductsInCategoryTable.TABLE_NAME + "." + ProductsInCategoryTable.COLUMN_ID +"=?";
		Cursor mCursor = getOpenDB().rawQuery(sql, new String[] { occasion.getId() });
		
		return mCursor;
	}
	
/**
 * Filters on Category_ID exactly like the occasion overload, using the color's ID as the value; a
 * null color throws a NullPointerException at getId().
 */
public Cursor getFlowers(FlowerColor flowerColor) {		
	String sql = "select * from " + ProductsInCategoryTable.TABLE_NAME + " left join " + ProductListTable.TABLE_NAME + " on " + ProductsInCategoryTable.TABLE_NAME + "." + ProductsInCategoryTable.COLUMN_PRODUCT_ID + "=" + ProductListTable.TABLE_NAME + "." + ProductListTable.COLUMN_ID + " where " + ProductsInCategoryTable.TABLE_NAME + "." + ProductsInCategoryTable.COLUMN_ID +"=?";
	Cursor mCursor = getOpenDB().rawQuery(sql, new String[] { flowerColor.getId() });
	
	return mCursor;
}
	
public Cursor getFlowers(FlowerCategory category) {		
	String sql = "select * from " + ProductsInCategoryTable.TABLE_NAME + " left join " + ProductListTable.TABLE_NAME + " on " + ProductsInCategoryTable.TABLE_NAME + "." + ProductsInCategoryTable.COLUMN_PRODUCT_ID + "=" + ProductListTable.TABLE_NAME + "." + ProductListTable.COLUMN_ID + " where " + ProductsInCategoryTable.TABLE_NAME + "." + ProductsInCategoryTable.COLUMN_ID +"=?";
	Cursor mCursor = getOpenDB().rawQuery(sql, new String[] { category.getId() });
	
	return mCursor;
}
	
	public Cursor getDeliveryDates() {
		Cursor mCursor = getOpenDB().query(DeliveryDatesTable.TABLE_NAME, null, null, null, null, null, null, null);
		
		return mCursor;
	}
	
	public Cursor getDeliveryLocations() {
		Cursor mCursor = getOpenDB().query(DeliveryLocationsTable.TABLE_NAME, null, null, null, null, null, DeliveryLocationsTable.COLUMN_DISPLAY_ORDER, null);
		
		return mCursor;
	}	
	
}
