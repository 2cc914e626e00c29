/*
 * Maps rows of the provider table to CartProvider objects, using a selection that handlerParams
 * builds from the caller's parameter map. Each row supplies the provider id, vendor UUID, category
 * id, name and the order minimum as a double. The list is null only when the query yields no
 * cursor.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.CartProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartProviderTable extends TableModel<List<CartProvider>> {

    private static final String TABLE_NAME="provider";
    /**
     * These column names also serve as the keys callers put into the params map.
     */
    public static final String COLUMN_PROVIDER_ID="ProviderID";
    public static final String COLUMN_VENDOR_UUID="VendorUUID";
    public static final String COLUMN_CATEGORY_ID="CategoryID";
    public static final String COLUMN_MIN_ORDER="OrderMinimum";
    public static final String COLUMN_NAME = "Name";

    public CartProviderTable() {
        super();
    }

    public CartProviderTable(SQLiteDatabase database) {
        super(database);
    }

	@Override
	public List<CartProvider> getFilledModel(Map<String, String> params) {
		Map.Entry<String, String[]> handlerParams = handlerParams(params);
		Cursor cursor = getDatabase().query(TABLE_NAME, null, handlerParams.getKey(), handlerParams.getValue(), null, null, null);
		List<CartProvider> result = null; 
		if (cursor != null) {

			int providerIdIndex, categoryIdIndex;
			int vendorIdIndex, nameIndex, minOrderIndex;

			result = new ArrayList<CartProvider>();
			// Indexes are resolved once, from the first row's cursor, and reused throughout the
			// do-while loop.
			if (cursor.moveToFirst()) {
				providerIdIndex = cursor.getColumnIndex(COLUMN_PROVIDER_ID);
				vendorIdIndex = cursor.getColumnIndex(COLUMN_VENDOR_UUID); 
				nameIndex = cursor.getColumnIndex(COLUMN_NAME);
				categoryIdIndex = cursor.getColumnIndex(COLUMN_CATEGORY_ID);
				minOrderIndex = cursor.getColumnIndex(COLUMN_MIN_ORDER);
				CartProvider provider;
				do {
					provider = new CartProvider();
					provider.setVendorUuid(cursor.getString(vendorIdIndex));
					// The CategoryID column value is stored through setCategoryUuid.
					provider.setCategoryUuid(cursor.getString(categoryIdIndex));
					provider.setProviderId(cursor.getString(providerIdIndex));
					provider.setName(cursor.getString(nameIndex));
					// OrderMinimum is read with getDouble, so a stored 15 becomes 15.0.
					provider.setMinOrder(cursor.getDouble(minOrderIndex));
					result.add(provider);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}

}
