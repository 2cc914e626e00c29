/*
 * Shows the order after it has been validated: the cart items in a list, each nonzero fee as an
 * extra table row, the subtotal and total, and a "Place Order" button that opens the confirmation
 * screen. onCreate starts the load through the base screen. loadData asks the web service to
 * validate the shared Order, then reads the charge and cart items back from DataStorage. updateGUI
 * builds the views only once both of those fields are set.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.delivery.model.CartMenuItem;
import com.syreren.delivery.model.Charge;
import com.syreren.delivery.model.Order;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.service.DataStorage;
import com.syreren.model.ResponseException;

import java.util.List;
import java.util.Map;

public class OrderSummaryScreen extends DefaultDeliveryScreen {

    private List<CartMenuItem> listOrder;
    private Charge charge;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setHeaderResource(R.layout.default_header);
        setTitle("Order Summary");
        startLoadData(getString(R.string.loader_dialog_order_summary));
    }

    @Override
    protected void updateGUI() {
        // updateGUI can run before loadData has filled both fields; in that case it returns before
        // even setting the layout, so a half-built screen is never shown.
        if (charge == null || listOrder == null) return;
        setContentResource(R.layout.delivery_order_summary);
        ListView listView = (ListView) findViewById(R.id.list_order);
        OrderAdapter adapter = new OrderAdapter(this, listOrder);
        listView.setAdapter(adapter);

        TableLayout tableLayout = (TableLayout) findViewById(R.id.table_order_summary);
        tableLayout.setVisibility(View.VISIBLE);

        // Fee rows are inserted from index 1, so they sit after the table's first child in the
        // order the fees are iterated. For example, two nonzero fees land at positions 1 and 2,
        // and a zero fee uses no index.
        int index = 1;
        for (Map.Entry<String, Object> feeMap : charge.getFees().valueSet()) {
            // The cast requires every fee value to be a Double; any other type throws
            // ClassCastException here.
            double fee = (Double)feeMap.getValue();
            if (fee != 0) {
                View row = getRowFeeView(feeMap.getKey(), fee);
                tableLayout.addView(row, index++);
            }
        }

        TextView tvSubtotalName  = (TextView) findViewById(R.id.text_name_subtotal);
        TextView tvTotalName     = (TextView) findViewById(R.id.text_name_total);
        TextView tvSubtotalValue = (TextView) findViewById(R.id.text_value_subtotal);
        TextView tvTotalValue    = (TextView) findViewById(R.id.text_value_total);
        tvSubtotalName.setText("Subtotal:");
        tvTotalName.setText("Order Total:");
        // Amounts get a dollar sign and two decimals, so a subtotal of 12.5 reads "$12.50".
        tvSubtotalValue.setText(String.format("$%.2f", charge.getSubTotal()));
        tvTotalValue.setText(String.format("$%.2f", charge.getTotal()));

        initConfirmengButton("Place Order").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderSummaryScreen.this, OrderConfirmationScreen.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData(WebService web) throws ResponseException {
        // The order is validated first, and only then are the charge and cart items read from
        // storage. A ResponseException from the web call propagates and leaves both fields as they
        // were.
        web.loadValidateOrder(Order.getInstance(getApplicationContext()));
        DataStorage storage = new DataStorage(getApplicationContext());
        charge = storage.getCharge();
        listOrder = storage.getCartMenuItem();
    }

    private View getRowFeeView(String name, double value) {
        // The row is inflated without a parent; the caller attaches it with addView.
        TableRow tableRow = (TableRow)View.inflate(OrderSummaryScreen.this, R.layout.delivery_item_table_order, null);
        TextView tvName = (TextView) tableRow.findViewById(R.id.text_fee_name);
        tvName.setText(feeKeyToName(name));
        TextView tvValue = (TextView) tableRow.findViewById(R.id.text_fee_value);
        tvValue.setText(String.format("$%.2f", value));
        return tableRow;
    }

    // Turns an underscore-separated fee key into a capitalized label ending with ':'
    private String feeKeyToName(String key) {
        int size = key.length();
        // The capacity fits the result exactly: each underscore becomes one space and the trailing
        // ':' adds one character.
        StringBuilder stringBuilder = new StringBuilder(size + 1);

        String[] words = key.split("_");
        for (int i = 0; i < words.length; i++) {
            if (i != 0) stringBuilder.append(' ');
            // For the key "delivery_fee" the parts are "delivery" and "fee", which gives "Delivery
            // Fee:". An empty part, as with an empty key or a leading underscore, makes charAt(0)
            // throw StringIndexOutOfBoundsException.
            stringBuilder.append(Character.toUpperCase(words[i].charAt(0)))
                         .append(words[i].substring(1));
        }
        stringBuilder.append(':');
        return stringBuilder.toString();
    }
}
