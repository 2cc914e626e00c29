/*
 * Reads option group choices for menu items from the providermenuitemoptiongroupchoices table, the
 * same table CartMenuChoiceTable reads, but also takes the description and display order.
 * handlerParams turns the caller's map into a selection and its arguments; MenuItemMapTable passes
 * MenuItemID and OptionGroupID to get the choices of one group. Each row becomes a
 * MenuItemOptionGroupChoice whose name is HTML-unescaped.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.MenuItemOptionGroupChoice;
import com.syreren.delivery.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuItemOGChoiceTable extends TableModel<List<MenuItemOptionGroupChoice>> {

    private static final String TABLE_NAME = "providermenuitemoptiongroupchoices";
    /**
     * These are public so callers can use them as keys in the params map passed to getFilledModel.
     */
    public static final String COLUMN_MENU_ITEM_ID = "MenuItemID";
    public static final String COLUMN_OPTION_GROUP_ID = "OptionGroupID";
    public static final String COLUMN_INTERNAL_ID = "InternalID";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_DESCRIPTION = "Description";
    public static final String COLUMN_PRICE = "Price";
    public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";

    public MenuItemOGChoiceTable() {
        super();
    }

    public MenuItemOGChoiceTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public List<MenuItemOptionGroupChoice> getFilledModel(Map<String, String> params) {
        Map.Entry<String, String[]> handlerParams = handlerParams(params);
        Cursor cursor = getDatabase().query(TABLE_NAME, null, handlerParams.getKey(), handlerParams.getValue(), null, null, null);
        // This stays null only if query returns no cursor; an empty list means nothing matched.
        List<MenuItemOptionGroupChoice> result = null;

        if (cursor != null) {

            int menuItemIndex,
                    optionGroupIndex,
                    internalIndex,
                    nameIndex,
                    descriptionIndex,
                    priceIndex,
                    displayOrderIndex;

            result = new ArrayList<MenuItemOptionGroupChoice>();

            // Positions are looked up once, on the first row, and reused for each row of the loop.
            if (cursor.moveToFirst()) {

                menuItemIndex = cursor.getColumnIndex(COLUMN_MENU_ITEM_ID);
                optionGroupIndex = cursor.getColumnIndex(COLUMN_OPTION_GROUP_ID);
                internalIndex = cursor.getColumnIndex(COLUMN_INTERNAL_ID);
                nameIndex = cursor.getColumnIndex(COLUMN_NAME);
                descriptionIndex = cursor.getColumnIndex(COLUMN_DESCRIPTION);
                priceIndex = cursor.getColumnIndex(COLUMN_PRICE);
                displayOrderIndex = cursor.getColumnIndex(COLUMN_DISPLAY_ORDER);

                MenuItemOptionGroupChoice choice;
                do {
                    choice = new MenuItemOptionGroupChoice();
                    choice.setMenuItemId(cursor.getString(menuItemIndex));
                    choice.setOptionGroupId(cursor.getString(optionGroupIndex));
                    choice.setInternalId(cursor.getString(internalIndex));
                    // Only Name is unescaped; Description is stored exactly as read.
                    choice.setName(StringUtils.unescapeHtml(cursor.getString(nameIndex)));
                    choice.setDescription(cursor.getString(descriptionIndex));
                    // Price is read as a double and DisplayOrder as an int; nothing is sorted
                    // here, so the list follows the query's row order.
                    choice.setPrice(cursor.getDouble(priceIndex));
                    choice.setDisplayOrder(cursor.getInt(displayOrderIndex));
                    result.add(choice);
                } while (cursor.moveToNext());
            }
            // The cursor is closed after the loop, including when no row matched.
            cursor.close();
        }
        return result;
    }

}
