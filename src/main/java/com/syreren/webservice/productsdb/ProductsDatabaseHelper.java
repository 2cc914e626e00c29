/*
 * Reads product rows from a per-property SQLite file into SuperSearchProducts objects.
 * getDatabaseName picks the file for the storage's last property UUID. getSuperSearchProducts
 * opens that file through getOpenDB, copies up to a caller-given number of rows, then closes the
 * cursor and the database before returning the list.
 */
package com.syreren.webservice.productsdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.dyncontent.SuperSearchProducts;
import com.syreren.webservice.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductsDatabaseHelper extends DatabaseHelper {

	public ProductsDatabaseHelper() {
		super();
	}

	public ProductsDatabaseHelper(byte[] data) {
		super(data);
	}

	/**
	 * The storage's SuperSearch_Products file of the current property, worked out on each call.
	 */
	@Override
	public String getDatabaseName() {
		// The "?" in the file name pattern is replaced by the UUID, so switching property changes
		// which file later opens use.
		return MobilsoftStorageImpl.DBType.SUPER_SEARCH.filename.replace("?",
				TC2Application.getStorage().getLastPropertyUuid());
	}

	/**
	 * Get a list of ssProducts objects from our sqlite database
	 */
	public List<SuperSearchProducts> getSuperSearchProducts(String limit) {
		final List<SuperSearchProducts> superSearchList = new ArrayList<SuperSearchProducts>();

		final SQLiteDatabase db = getOpenDB();

		// The limit is bound as a string parameter: "20" yields at most 20 rows, and SQLite treats
		// a negative limit as no limit.
		final String MY_QUERY = "SELECT * " + " FROM Products" +

		" LIMIT ?";

		Cursor cursor = db.rawQuery(MY_QUERY, new String[] { limit });
		try {

		int columnProductID = cursor.getColumnIndexOrThrow("ProductID");
		int columnDirectoryItemID = cursor
				.getColumnIndexOrThrow("DirectoryItemID");
		int columnTitle = cursor.getColumnIndexOrThrow("Title");
		int columnStore = cursor.getColumnIndexOrThrow("Store");
		int columnDescription = cursor.getColumnIndexOrThrow("Description");
		int columnBrand = cursor.getColumnIndexOrThrow("Brand");
		// Price and Currency use getColumnIndex, which gives -1 for an absent column, so files
		// without them still load and leave those fields unset; each other column must exist or an
		// exception is thrown before any row is read.
		int columnPrice = cursor.getColumnIndex("Price");
		int columnThumbnail = cursor.getColumnIndexOrThrow("Thumbnail");
		int columnAvailability = cursor.getColumnIndexOrThrow("Availability");

		int columnCurrency = cursor.getColumnIndex("Currency");

		while (cursor.moveToNext()) {
			final SuperSearchProducts ssProduct = new SuperSearchProducts();

			ssProduct.setProductID(cursor.getString(columnProductID));

			ssProduct.setDirectoryItemID(cursor
					.getString(columnDirectoryItemID));

			ssProduct.setTitle(cursor.getString(columnTitle));

			ssProduct.setStore(cursor.getString(columnStore));

			ssProduct.setDescription(cursor.getString(columnDescription));

			ssProduct.setBrand(cursor.getString(columnBrand));

			if (columnPrice != -1) ssProduct.setPrice(cursor.getDouble(columnPrice));

			ssProduct.setThumbNail(cursor.getString(columnThumbnail));

			ssProduct.setAvailability(cursor.getString(columnAvailability));

			if (columnCurrency != -1) ssProduct.setCurrency(cursor.getString(columnCurrency));

			superSearchList.add(ssProduct);
		}

		} finally {
			// Each call opens and releases the database itself, so nothing returned keeps a live
			// cursor.
			cursor.close();
			db.close();
		}

		return superSearchList;
	}
}
