/*
 * Assembles a MenuItemMap for one menu item. It takes the first MenuItemTable row matching the
 * caller's params, then maps each of that item's option groups to the choices in the group. All
 * three tables share the same database handle.
 */
package com.syreren.delivery.service.db;

import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.MenuItem;
import com.syreren.delivery.model.MenuItemMap;
import com.syreren.delivery.model.MenuItemOptionGroup;
import com.syreren.delivery.model.MenuItemOptionGroupChoice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuItemMapTable extends TableModel<MenuItemMap> {

    public MenuItemMapTable() {
        super();
    }

    public MenuItemMapTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public MenuItemMap getFilledModel(Map<String, String> params) {
        MenuItemMap result = new MenuItemMap();
        SQLiteDatabase database = getDatabase();

        MenuItemTable table = new MenuItemTable(database);
        // Only the first matching item is used, and params must match at least one row, because
        // get(0) on an empty list throws.
        MenuItem item = table.getFilledModel(params).get(0);
        result.setMenuItem(item);

        MenuItemOGTable itemOGTable = new MenuItemOGTable(database);
        Map<String, String> itemOGParams = new HashMap<String , String>();
        itemOGParams.put(MenuItemOGChoiceTable.COLUMN_MENU_ITEM_ID,item.getMenuItemId());
        List<MenuItemOptionGroup> groups = itemOGTable.getFilledModel(itemOGParams);

        MenuItemOGChoiceTable itemOGChoiceTable = new MenuItemOGChoiceTable(database);
        for (MenuItemOptionGroup group : groups){
            // The map keeps MenuItemID and has OptionGroupID replaced on every pass, so each query
            // filters by this item and the current group.
            itemOGParams.put(MenuItemOGChoiceTable.COLUMN_OPTION_GROUP_ID, group.getOptionGroupId());
            List<MenuItemOptionGroupChoice> choices = itemOGChoiceTable.getFilledModel(itemOGParams);
            result.put(group, choices);
        }

        return result;
    }
}
