/*
 * Loads menu items from the providermenuitems table into MenuItem objects, filtered by
 * column/value pairs. getFilledModel turns the filter into a selection with the inherited
 * handlerParams and queries the database that TableModel holds. It then maps each row, changing
 * some fields on the way: the name is HTML-unescaped, the price is rounded to two decimals and the
 * alcohol flag becomes a boolean. No sort order is passed, so rows come back in whatever order
 * SQLite returns them.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.MenuItem;
import com.syreren.delivery.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MenuItemTable extends TableModel<List<MenuItem>> {

    public MenuItemTable() {

    }

    public MenuItemTable(SQLiteDatabase db) {
        super(db);
    }

    public static final String COLUMN_MENU_CATEGORY_ID = "MenuCategoryID";
    public static final String COLUMN_MENU_SUBCATEGORY_ID = "MenuSubCategoryID";
    public static final String COLUMN_MENU_ITEM_ID = "MenuItemID";
    public static final String COLUMN_INTERNAL_ID = "InternalID";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_DESCRIPTION = "Description";
    public static final String  COLUMN_IMAGE_URL = "ImageURL";
    public static final String COLUMN_PRICE = "Price";
    public static final String COLUMN_MIN_QUANTITY = "MinimumQuantity";
    public static final String COLUMN_MAX_QUANTITY = "MaximumQuantity";
    public static final String COLUMN_INCREMENT = "Increment";
    public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";
    public static final String COLUMN_ALCOHOL_WARNING = "AlcoholWarning";

    private static final String TABLE_NAME = "providermenuitems";

    /**
     * Yields an empty list when nothing matches and null only when the query returns no cursor;
     * with null or empty params every item in the table is read.
     */
    public List<MenuItem> getFilledModel(Map<String, String> params) {
        List<MenuItem> result = null;

        Entry<String, String[]> mapQueryParam = super.handlerParams(params);

        Cursor cur = getDatabase().query(TABLE_NAME,
                null,
                mapQueryParam.getKey(),
                mapQueryParam.getValue(),
                null,
                null,
                null);

        if(cur != null) {
            result = new ArrayList<MenuItem>();

            // moveToFirst is false on an empty result, so the index lookups and the do/while loop
            // are skipped and the empty list is returned as is.
            if (cur.moveToFirst()) {
                int menuCategoryIdColIndex = cur.getColumnIndex(COLUMN_MENU_CATEGORY_ID);
                int menuSubCategoryIdColIndex = cur.getColumnIndex(COLUMN_MENU_SUBCATEGORY_ID);
                int menuItemIdColIndex = cur.getColumnIndex(COLUMN_MENU_ITEM_ID);
                int internalIdColIndex = cur.getColumnIndex(COLUMN_INTERNAL_ID);
                int nameColIndex = cur.getColumnIndex(COLUMN_NAME);
                int descriptionColIndex = cur.getColumnIndex(COLUMN_DESCRIPTION);
                int imageUrlColIndex = cur.getColumnIndex(COLUMN_IMAGE_URL);
                int priceColIndex = cur.getColumnIndex(COLUMN_PRICE);
                int minQuantityColIndex = cur.getColumnIndex(COLUMN_MIN_QUANTITY);
                int maxQuantityColIndex = cur.getColumnIndex(COLUMN_MAX_QUANTITY);
                int incrementColIndex = cur.getColumnIndex(COLUMN_INCREMENT);
                int displayOrderColIndex = cur.getColumnIndex(COLUMN_DISPLAY_ORDER);
                int alcoholWarningColIndex = cur.getColumnIndex(COLUMN_ALCOHOL_WARNING);
                do {
                    MenuItem item = new MenuItem();
                    item.setMenuCategotyId(cur.getString(menuCategoryIdColIndex));
                    item.setMenuSubCategotyId(cur.getString(menuSubCategoryIdColIndex));
                    item.setMenuItemId(cur.getString(menuItemIdColIndex));
                    item.setInternalId(cur.getString(internalIdColIndex));
                    // Only the name passes through StringUtils.unescapeHtml; Description and
                    // ImageURL are stored exactly as read from the cursor.
                    item.setName(StringUtils.unescapeHtml(cur.getString(nameColIndex)));
                    item.setDescription(cur.getString(descriptionColIndex));
                    item.setImageUrl(cur.getString(imageUrlColIndex));
                    double price = cur.getDouble(priceColIndex);
                    // Rounds to cents: a stored 4.126 becomes 412.6, rounds to 413 and divides
                    // back to 4.13; dividing by 100.0 rather than 100 keeps the result a double
                    // instead of truncating it.
                    item.setPrice(Math.round(price * 100.0) / 100.0);
                    item.setMinQuantity(cur.getInt(minQuantityColIndex));
                    item.setMaxQuantity(cur.getInt(maxQuantityColIndex));
                    item.setIncrement(cur.getInt(incrementColIndex));
                    item.setDisplayOrder(cur.getInt(displayOrderColIndex));
                    // Only the integer 1 counts as a warning; 0, 2 or any other stored value gives
                    // false.
                    item.setAlcoholWarning(cur.getInt(alcoholWarningColIndex) == 1);

                    result.add(item);
                } while (cur.moveToNext());
            }
            cur.close();
        }

        return result;
    }

}
