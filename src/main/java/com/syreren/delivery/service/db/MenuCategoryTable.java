/*
 * Reads rows of the providermenucategories table into MenuCategory objects, each with a provider
 * id, menu category id, name, internal id and integer display order. The selection and its
 * arguments come from handlerParams applied to the caller's map, and each name is HTML-unescaped
 * through StringUtils before it is stored. No ORDER BY is passed, so DisplayOrder is only copied,
 * and the list keeps the query's row order.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.MenuCategory;
import com.syreren.delivery.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuCategoryTable extends TableModel<List<MenuCategory>> {

    private static final String TABLE_NAME="providermenucategories";

    /**
     * These column names are private, unlike in the other tables, so callers cannot reach them
     * through this class as parameter keys.
     */
    private static final String COLUMN_MENU_CATEGORY_ID="MenuCategoryID";
    private static final String COLUMN_PROVIDER_ID="ProviderID";
    private static final String COLUMN_NAME="Name";
    private static final String COLUMN_INTERNAL_ID="InternalID";
    private static final String COLUMN_DISPLAY_ORDER="DisplayOrder";

    public MenuCategoryTable() {
        super();
    }

    public MenuCategoryTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public List<MenuCategory> getFilledModel(Map<String, String> params) {
        Map.Entry<String, String[]> handlerParams = handlerParams(params);
        Cursor cursor = getDatabase().query(TABLE_NAME, null, handlerParams.getKey(), handlerParams.getValue(), null, null, null);
        // This stays null only when no cursor is returned; no matches gives an empty list.
        List<MenuCategory> result = null;
        if (cursor != null) {
            int providerIdIndex,menuCategoryIdIndex,nameIndex,internalIdIndex,displayOrderIndex;
            result = new ArrayList<MenuCategory>();
            // Indexes are resolved once, on the first row, and reused for every row.
            if (cursor.moveToFirst()) {
                providerIdIndex = cursor.getColumnIndex(COLUMN_PROVIDER_ID);
                menuCategoryIdIndex = cursor.getColumnIndex(COLUMN_MENU_CATEGORY_ID);
                nameIndex = cursor.getColumnIndex(COLUMN_NAME);
                internalIdIndex = cursor.getColumnIndex(COLUMN_INTERNAL_ID);
                displayOrderIndex = cursor.getColumnIndex(COLUMN_DISPLAY_ORDER);

                MenuCategory menu;
                do {
                    menu = new MenuCategory();
                    menu.setProviderId(cursor.getString(providerIdIndex));
                    menu.setMeniCategoryId(cursor.getString(menuCategoryIdIndex));
                    menu.setName(StringUtils.unescapeHtml(cursor.getString(nameIndex)));
                    menu.setInternalId(cursor.getString(internalIdIndex));
                    menu.setDisplayOrder(cursor.getInt(displayOrderIndex));
                    result.add(menu);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }
}
