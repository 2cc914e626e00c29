/*
 * Reads cart option choices from the providermenuitemoptiongroupchoices table into CartMenuChoice
 * objects. handlerParams turns the caller's parameter map into a selection string and its argument
 * array. Each resulting row becomes one choice, holding its menu item, option group, internal id,
 * price and name.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.CartMenuChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartMenuChoiceTable extends TableModel<List<CartMenuChoice>> {

    private static final String TABLE_NAME = "providermenuitemoptiongroupchoices";
    /**
     * These are public so callers can use them as keys in the params map, as CartMIAdvancedTable
     * does with MenuItemID.
     */
    public static final String COLUMN_MENU_ITEM_ID = "MenuItemID";
    public static final String COLUMN_OPTION_GROUP_ID = "OptionGroupID";
    public static final String COLUMN_INTERNAL_ID = "InternalID";
    public static final String COLUMN_PRICE = "Price";
    public static final String COLUMN_NAME = "Name";

    public CartMenuChoiceTable() {
        super();
    }

    public CartMenuChoiceTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public List<CartMenuChoice> getFilledModel(Map<String, String> params) {
        // The entry's key is passed as the where clause and its value as the bound arguments; a
        // null columns argument selects every column.
        Map.Entry<String, String[]> handlerParams = handlerParams(params);
        Cursor cursor = getDatabase().query(TABLE_NAME, null, handlerParams.getKey(), handlerParams.getValue(), null, null, null);
        // This stays null only if query returns no cursor; otherwise an empty list means no rows
        // matched.
        List<CartMenuChoice> result = null;
        if (cursor != null) {

            int menuItemIndex,
                optionGroupIndex,
                internalIndex,
                priceIndex,
                nameIndex;

            result = new ArrayList<CartMenuChoice>();
            if (cursor.moveToFirst()) {
                // Column positions are looked up once, after moveToFirst confirms there is a row,
                // and are reused for every row in the loop.
                menuItemIndex = cursor.getColumnIndex(COLUMN_MENU_ITEM_ID);
                optionGroupIndex = cursor.getColumnIndex(COLUMN_OPTION_GROUP_ID);
                internalIndex = cursor.getColumnIndex(COLUMN_INTERNAL_ID);
                priceIndex = cursor.getColumnIndex(COLUMN_PRICE);
                nameIndex = cursor.getColumnIndex(COLUMN_NAME);
                CartMenuChoice choice;
                do {
                    choice = new CartMenuChoice();
                    choice.setMenuItemId(cursor.getString(menuItemIndex));
                    choice.setOptionGroupId(cursor.getString(optionGroupIndex));
                    choice.setInternalId(cursor.getString(internalIndex));
                    choice.setPrice(cursor.getDouble(priceIndex));
                    choice.setName(cursor.getString(nameIndex));
                    result.add(choice);
                } while (cursor.moveToNext());
            }
            // The cursor is closed after the loop, including when no row matched.
            cursor.close();
        }
        return result;
    }

}
