/*
 * Reads rows of the providermenuitemoptiongroups table into a list of MenuItemOptionGroup objects,
 * sorted by DisplayOrder. getFilledModel passes its column/value filter through the inherited
 * handlerParams to build a WHERE clause and its arguments. It runs the query on the database held
 * by TableModel and copies each cursor row into a new object. The database must be supplied
 * through the constructor or setDatabase before getFilledModel is called.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.MenuItemOptionGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MenuItemOGTable extends TableModel<List<MenuItemOptionGroup>> {

    public MenuItemOGTable() {

	}

    public MenuItemOGTable(SQLiteDatabase db) {
		super(db);
	}

	public static final String COLUMN_MENU_ITEM_ID = "MenuItemID";
    public static final String COLUMN_OPTION_GROUP_ID = "OptionGroupID";
    public static final String COLUMN_INTERNAL_ID = "InternalID";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_MIN_SELECTION = "MinimumSelection";
    public static final String COLUMN_MAX_SELECTION = "MaximumSelection";
    public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";

    private static final String TABLE_NAME = "providermenuitemoptiongroups";

    /**
     * Returns an empty list when no row matches and null only if the query gives back no cursor; a
     * null or empty params map selects every row of the table.
     */
    public List<MenuItemOptionGroup> getFilledModel(Map<String, String> params) {
        List<MenuItemOptionGroup> result = null;

        Entry<String, String[]> mapQueryParam = super.handlerParams(params);

        // A null column list fetches every column, and ordering by DisplayOrder puts a group with
        // order 1 before one with order 3, so callers receive groups already in display sequence.
        Cursor cur = getDatabase().query(TABLE_NAME,
                null,
                mapQueryParam.getKey(),
                mapQueryParam.getValue(),
                null,
                null,
                COLUMN_DISPLAY_ORDER);

        if(cur != null) {
            result = new ArrayList<MenuItemOptionGroup>();

            if (cur.moveToFirst()) {
                // Column indexes are looked up once before the loop and reused for every row,
                // since the cursor's column layout is the same for all rows.
                int menuItemIdColIndex = cur.getColumnIndex(COLUMN_MENU_ITEM_ID);
                int optionGroupIdColIndex = cur.getColumnIndex(COLUMN_OPTION_GROUP_ID);
                int internalIdColIndex = cur.getColumnIndex(COLUMN_INTERNAL_ID);
                int nameColIndex = cur.getColumnIndex(COLUMN_NAME);
                int minSelectionColIndex = cur.getColumnIndex(COLUMN_MIN_SELECTION);
                int maxSelectionColIndex = cur.getColumnIndex(COLUMN_MAX_SELECTION);
                int displayOrderColIndex = cur.getColumnIndex(COLUMN_DISPLAY_ORDER);
                do {
                    MenuItemOptionGroup itemOG = new MenuItemOptionGroup();
                    itemOG.setMenuItemId(cur.getString(menuItemIdColIndex));
                    itemOG.setOptionGroupId(cur.getString(optionGroupIdColIndex));
                    itemOG.setInternalId(cur.getString(internalIdColIndex));
                    itemOG.setName(cur.getString(nameColIndex));
                    itemOG.setMinSelection(cur.getInt(minSelectionColIndex));
                    itemOG.setMaxSelection(cur.getInt(maxSelectionColIndex));
                    itemOG.setDisplayOrder(cur.getInt(displayOrderColIndex));

                    result.add(itemOG);
                } while (cur.moveToNext());
            }
            // The cursor is closed only after every row has been copied into the list, and nothing
            // after this line reads from it.
            cur.close();
        }

        return result;
    }
}
