package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.MenuCategory;
import com.syreren.delivery.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps rows of "providermenucategories" to MenuCategory. Its column constants are private, so
 * callers cannot build params from them.
 */
public class MenuCategoryTable extends TableModel<List<MenuCategory>> {

    private static final String TABLE_NAME="providermenucategories";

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
        // No orderBy is passed. DisplayOrder is only stored on each result, and rows keep table
        // order.
        Cursor cursor = getDatabase().query(TABLE_NAME, null, handlerParams.getKey(), handlerParams.getValue(), null, null, null);
        // This stays null only without a cursor. When nothing matches, the result is an empty
        // list.
        List<MenuCategory> result = null;
        if (cursor != null) {
            int providerId,menuCategoryId,name,internalId,displayOrder;
            result = new ArrayList<MenuCategory>();
            // Indexes are looked up once, after the first row exists, and each column name must be
            // present.
            if (cursor.moveToFirst()) {
                providerId = cursor.getColumnIndex(COLUMN_PROVIDER_ID);
                menuCategoryId = cursor.getColumnIndex(COLUMN_MENU_CATEGORY_ID);
                name = cursor.getColumnIndex(COLUMN_NAME);
                internalId = cursor.getColumnIndex(COLUMN_INTERNAL_ID);
                displayOrder = cursor.getColumnIndex(COLUMN_DISPLAY_ORDER);

                MenuCategory menu;
                do {
                    menu = new MenuCategory();
                    menu.setProviderId(cursor.getString(providerId));
                    menu.setMeniCategoryId(cursor.getString(menuCategoryId));
                    // Names are HTML-unescaped on read, while the other fields are stored as read.
                    menu.setName(StringUtils.unescapeHtml(cursor.getString(name)));
                    menu.setInternalId(cursor.getString(internalId));
                    menu.setDisplayOrder(cursor.getInt(displayOrder));
                    result.add(menu);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }
}
