/*
 * Reads subcategory rows from providermenusubcategories into MenuSubCategory objects, filtered by
 * the column/value map given to getFilledModel. The map becomes a WHERE clause and argument array
 * through TableModel.handlerParams, and the query runs on the database TableModel holds. Each row
 * is then copied field by field, with the name HTML-unescaped.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.MenuSubCategory;
import com.syreren.delivery.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MenuSubCategoryTable extends TableModel<List<MenuSubCategory>> {

    public MenuSubCategoryTable() {

    }

    public MenuSubCategoryTable(SQLiteDatabase db) {
        super(db);
    }

    public static final String COLUMN_MENU_CATEGOTY_ID = "MenuCategoryID";
    public static final String COLUMN_MENU_SUBCATEGORY_ID = "MenuSubCategoryID";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_INTERNAL_ID = "InternalID";
    public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";

    private static final String TABLE_NAME = "providermenusubcategories";

    /**
     * Returns null only if no cursor comes back, otherwise a list that is empty when nothing
     * matches; rows are not sorted here, so DisplayOrder is stored on each object for callers that
     * need ordering.
     */
    public List<MenuSubCategory> getFilledModel(Map<String, String> params) {
        List<MenuSubCategory> result = null;

        Entry<String, String[]> mapQueryParam = super.handlerParams(params);

        Cursor cur = getDatabase().query(TABLE_NAME,
                null,
                mapQueryParam.getKey(),
                mapQueryParam.getValue(),
                null,
                null,
                null);

        if(cur != null) {
            result = new ArrayList<MenuSubCategory>();

            if (cur.moveToFirst()) {
                int menuCategotyIdColIndex = cur.getColumnIndex(COLUMN_MENU_CATEGOTY_ID);
                int subMenuCategotyIdColIndex = cur.getColumnIndex(COLUMN_MENU_SUBCATEGORY_ID);
                int nameColIndex = cur.getColumnIndex(COLUMN_NAME);
                int internalIdColIndex = cur.getColumnIndex(COLUMN_INTERNAL_ID);
                int displayOrderColIndex = cur.getColumnIndex(COLUMN_DISPLAY_ORDER);

                do {
                    MenuSubCategory subCategory = new MenuSubCategory();
                    subCategory.setMenuCategoryId(cur.getString(menuCategotyIdColIndex));
                    subCategory.setMenuSubCategoryId(cur.getString(subMenuCategotyIdColIndex));
                    // Only the name goes through StringUtils.unescapeHtml; the category,
                    // subcategory and internal IDs are copied unchanged.
                    subCategory.setName(StringUtils.unescapeHtml(cur.getString(nameColIndex)));
                    subCategory.setInternalId(cur.getString(internalIdColIndex));
                    subCategory.setDisplayOrder(cur.getInt(displayOrderColIndex));

                    result.add(subCategory);
                } while (cur.moveToNext());
            }
            cur.close();
        }

        return result;
    }
}
