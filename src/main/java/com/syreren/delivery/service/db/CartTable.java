/*
 * Reads rows of the cart table into Cart objects holding the cart UUID, end-user UUID and
 * subtotal, filtered by the selection handlerParams builds from the caller's map. An empty list
 * means no carts matched; null comes back only if query returns no cursor.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.Cart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartTable extends TableModel<List<Cart>> {

    private static final String TABLE_NAME="cart";
    public static final String COLUMN_CART_UUID="CartUUID";
    public static final String COLUMN_END_USER_UUID="EndUserUUID";
    public static final String COLUMN_SUB_TOTAL="SubTotal";

    public CartTable() {
        super();
    }

    public CartTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public List<Cart> getFilledModel(Map<String, String> params) {
        Map.Entry<String, String[]> handlerParams = handlerParams(params);
        Cursor cursor = getDatabase().query(TABLE_NAME, null, handlerParams.getKey(), handlerParams.getValue(), null, null, null);
        List<Cart> result = null;
        if (cursor != null) {

            int endUserUuidIndex, cartIdIndex, subTotalIndex;

            result = new ArrayList<Cart>();
            // Column indexes are taken once, after moveToFirst confirms there is at least one row.
            if (cursor.moveToFirst()) {
                endUserUuidIndex = cursor.getColumnIndex(COLUMN_END_USER_UUID);
                cartIdIndex = cursor.getColumnIndex(COLUMN_CART_UUID);
                subTotalIndex = cursor.getColumnIndex(COLUMN_SUB_TOTAL);
                Cart cart;
                do {
                    cart = new Cart();
                    cart.setCartUuid(cursor.getString(cartIdIndex));
                    cart.setEndUserUuid(cursor.getString(endUserUuidIndex));
                    // SubTotal is fetched as a string and parsed, so "12.50" gives 12.5. Text that
                    // is not a number makes parseDouble throw NumberFormatException, and a null
                    // value throws NullPointerException.
                    cart.setSubTotal(Double.parseDouble(cursor.getString(subTotalIndex)));
                    result.add(cart);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

}
