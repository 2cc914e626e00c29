/*
 * Builds one CartMIAdvanced for each cart menu item row and attaches the choices whose MenuItemID
 * matches that item. It reads every row of CartMenuItemTable (null params), then queries
 * CartMenuChoiceTable once per item on the same database handle, so both reads share one
 * connection.
 */
package com.syreren.delivery.service.db;

import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.CartMIAdvanced;
import com.syreren.delivery.model.CartMenuChoice;
import com.syreren.delivery.model.CartMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartMIAdvancedTable extends TableModel<List<CartMIAdvanced>> {

    public CartMIAdvancedTable() {
        super();
    }

    public CartMIAdvancedTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public List<CartMIAdvanced> getFilledModel(Map<String, String> params) {
        SQLiteDatabase database = getDatabase();
        List<CartMIAdvanced> advancedManuItems = new ArrayList<CartMIAdvanced>();
        CartMenuItemTable miTable = new CartMenuItemTable(database);
        List<CartMenuItem> menuItems = miTable.getFilledModel(null);
        CartMenuChoiceTable choiceTable = new CartMenuChoiceTable(database);
        // One parameter map is reused across the loop; clearing it on each pass leaves only the
        // current item's MenuItemID as the filter.
        Map<String,String> choiceParams = new HashMap<String,String>();
        for (CartMenuItem menuItem : menuItems) {
            choiceParams.clear();
            choiceParams.put(CartMenuChoiceTable.COLUMN_MENU_ITEM_ID, menuItem.getMenuItemId());
            CartMIAdvanced advancedItem = new CartMIAdvanced(menuItem);
            List<CartMenuChoice> menuChoices = choiceTable.getFilledModel(choiceParams);
            advancedItem.setOptions(menuChoices);
            advancedManuItems.add(advancedItem);
        }
        // The list follows the order in which the menu item query returned its rows.
        return advancedManuItems;
    }
}
