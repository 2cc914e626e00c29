/*
 * Loads rows of the menuitems table as CartMenuItem objects, filtered by the selection
 * handlerParams builds from the caller's map. Each row gives a menu item id, an internal id, an
 * integer quantity, a unit price, a total price and a name. CartMIAdvancedTable calls this with
 * null params and builds its results on this list.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.CartMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartMenuItemTable extends TableModel<List<CartMenuItem>> {

	private static final String TABLE_NAME = "menuitems";
	public static final String COLUMN_MENU_ITEM_ID = "MenuItemID";
	public static final String COLUMN_INTERNAL_ID = "InternalID";
	public static final String COLUMN_QUANTITY = "Quantity";
	public static final String COLUMN_PRICE = "Price";
	public static final String COLUMN_TOTAL_PRICE = "TotalPrice";
	public static final String COLUMN_NAME = "Name";

	public CartMenuItemTable() {
		super();
	}
	
	public CartMenuItemTable(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public List<CartMenuItem> getFilledModel(Map<String, String> params) {
		Map.Entry<String, String[]> handlerParams = handlerParams(params);
		Cursor cursor = getDatabase().query(TABLE_NAME, null, handlerParams.getKey(), handlerParams.getValue(), null, null, null);
		// Null is returned only when no cursor comes back; an empty result set gives an empty
		// list.
		List<CartMenuItem> result = null; 
		if (cursor != null) {

			int menuItemIndex, internalIndex, quantityIndex;
			int priceIndex, totalPriceIndex, nameIndex;
			result = new ArrayList<CartMenuItem>();
			
			// If moveToFirst returns false there are no rows, so the index lookups and the loop
			// are both skipped.
			if (cursor.moveToFirst()) {
				menuItemIndex = cursor.getColumnIndex(COLUMN_MENU_ITEM_ID);
				internalIndex = cursor.getColumnIndex(COLUMN_INTERNAL_ID);
				quantityIndex = cursor.getColumnIndex(COLUMN_QUANTITY);
				priceIndex = cursor.getColumnIndex(COLUMN_PRICE);
				totalPriceIndex = cursor.getColumnIndex(COLUMN_TOTAL_PRICE);
				nameIndex = cursor.getColumnIndex(COLUMN_NAME);
				CartMenuItem menuItem;
				do {
					menuItem = new CartMenuItem();
					menuItem.setMenuItemId(cursor.getString(menuItemIndex));
					menuItem.setInternalId(cursor.getString(internalIndex));
					menuItem.setQuantity(cursor.getInt(quantityIndex));
					menuItem.setPrice(cursor.getDouble(priceIndex));
					// TotalPrice is read from its own column and is not computed from Quantity
					// times Price.
					menuItem.setTotalPrice(cursor.getDouble(totalPriceIndex));
					menuItem.setName(cursor.getString(nameIndex));
					result.add(menuItem);
				} while (cursor.moveToNext());
			} 
			cursor.close();
		}
		return result;
	}
}
