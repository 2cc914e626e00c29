/*
 * Shows the shopping cart for one provider and lets the user change quantities, remove items, keep
 * shopping or check out. loadData either reloads the cart or first sends pending changes held in
 * menuItems, then reads the items, the first Cart and the first CartProvider from DataStorage;
 * updateGUI rebuilds one row per item from those fields and resets menuItems to null. Quantity
 * edits and removals fill menuItems before calling startLoadData, so the next load sends them
 * instead of a plain reload. Checkout goes ahead only when the subtotal reaches the provider's
 * minimum order, and then starts loading the terms.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.delivery.model.Cart;
import com.syreren.delivery.model.CartMIAdvanced;
import com.syreren.delivery.model.CartMenuChoice;
import com.syreren.delivery.model.CartMenuItem;
import com.syreren.delivery.model.CartProvider;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.service.DataStorage;
import com.syreren.delivery.ui.listeners.KeepShoppingClickListener;
import com.syreren.model.ResponseException;
import com.syreren.task.LoadTermsTask;
import com.syreren.ui.CustomDialog;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;

import java.util.ArrayList;
import java.util.List;

public class CartScreen extends DefaultDeliveryScreen implements
        OnClickListener {
    private static final String TAG = "CART_SCREEN";

    public static final String EXTRA_ADD_TO_CART = "addToCard";
    public static final String EXTRA_SUBDIRECTORY_ID = "subDirectoryId";
    public static final String EXTRA_SUBDIRECTORY_NAME = "subDirectoryName";
    public static final String EXTRA_FROM_START_SCREEN = "fromStartScreen";

    /**
     * Items with their options, in the order their rows are added to layout_menu_items;
     * updateQuantity relies on that order.
     */
    private List<CartMIAdvanced> advancedMenuItems;
    private Cart cart;
    private CartProvider provider;
    private boolean fromStartScreen;
    private String subDirectoryId;
    private String subDirectoryName;
    private boolean addToCart;
    /**
     * Changes waiting to be sent: null makes loadData reload the cart, non-null makes it send
     * these items through updateItems.
     */
    private List<CartMenuItem> menuItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoadData(getString(R.string.loader_dialog_cart));

        setContentResource(R.layout.delivery_cart);

        setDefaultHeader("Cart", false, false);

        getContent().setBackgroundDrawable(
                DrawableSelector.getStaticBackground(CartScreen.this));
    }

    @Override
    protected void updateGUI() {
        // Renders only when items, cart and provider are all loaded; if any is missing nothing on
        // the screen is rebuilt.
        if (advancedMenuItems != null && cart != null && provider != null) {
            LinearLayout layoutMenuItams = (LinearLayout) findViewById(R.id.layout_menu_items);
            // Clearing first keeps each child index aligned with its advancedMenuItems entry after
            // every reload.
            layoutMenuItams.removeAllViews();

            for (CartMIAdvanced advancedItem : advancedMenuItems) {
                View viewMenuItem = getViewMenuItem(advancedItem);

                layoutMenuItams.addView(viewMenuItem);
            }

            TextView bUpdateQuantity = ((TextView) findViewById(R.id.button_cart_update_quantity));

            bUpdateQuantity.setTextColor(Color.BLACK);
            bUpdateQuantity.setBackgroundDrawable(DrawableSelector
                    .getButtonGrey(CartScreen.this));
            bUpdateQuantity.setVisibility(View.VISIBLE);
            bUpdateQuantity.setOnClickListener(this);

            ((TextView) findViewById(R.id.text_cart_subtotal)).setText(String
                    .format("$%.2f", cart.getSubTotal()));
            ((TextView) findViewById(R.id.text_min_order)).setText(String
                    .format("The minimun order for this provider is $%.2f",
                            provider.getMinOrder()));

            // The checkout button gets this screen as listener, whose onClick recognises it by the
            // default_footer_right_button_2 id.
            Button bCheckout = initConfirmengButton("Check out");
            bCheckout.setOnClickListener(this);
            initKeepShoppingButton();

            Button bKeepShopping = (Button) findViewById(R.id.default_footer_left_button);
            bCheckout = (Button) findViewById(R.id.default_footer_right_button_2);

            // Both footer buttons get a base width of 130 pixels and weight 1, so any spare row
            // width is split evenly between them; the 10-pixel margins sit on the row's outer
            // sides.
            LinearLayout.LayoutParams layoutKeepShopping = new LinearLayout.LayoutParams(
                    130, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layoutKeepShopping.setMargins(10, 0, 0, 0);
            bKeepShopping.setLayoutParams(layoutKeepShopping);

            LinearLayout.LayoutParams layoutCheckout = new LinearLayout.LayoutParams(
                    130, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layoutCheckout.setMargins(0, 0, 10, 0);
            bCheckout.setLayoutParams(layoutCheckout);

            bKeepShopping.setGravity(Gravity.CENTER);
            bCheckout.setGravity(Gravity.CENTER);

            // The pending changes were sent by the load that led here, so clearing them makes the
            // next load a plain reload.
            menuItems = null;
            
            // When the cart was opened right after adding an item, the header back button opens
            // the provider's menu categories; CLEAR_TOP reuses an existing MenuCategoriesScreen in
            // the task and drops the activities above it.
            if (addToCart) {
                Button bBack = (Button) findViewById(DefaultGeneralActivity.HEADER_LEFT_BUTTON);
                
                bBack.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CartScreen.this, MenuCategoriesScreen.class);
                        intent.putExtra("providerId", provider.getProviderId());
                        intent.putExtra("providerName", provider.getName());
                        
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                        
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    protected void loadData(WebService service) throws ResponseException {
        DataStorage dataStorage = new DataStorage(getApplicationContext());

        // Pending changes are sent instead of the cart reload; either way the results are read
        // back from DataStorage below.
        if (menuItems == null) {
            service.loadShoppingCart();
        } else {
            service.updateItems(menuItems);
        }
        

        advancedMenuItems = dataStorage.getCartMIAdvanced();

        List<Cart> carts = dataStorage.getCart();
        // Only the first cart and the first provider are used; when a lookup returns null the
        // field keeps its earlier value.
        if (carts != null && carts.get(0) != null) {
            cart = carts.get(0);
        }

        List<CartProvider> providers = dataStorage.getCartProvider();
        if (providers != null && providers.get(0) != null) {
            provider = providers.get(0);
        }

        // The intent extras are read here on every load; updateGUI and initKeepShoppingButton use
        // them.
        addToCart = getIntent().getBooleanExtra(EXTRA_ADD_TO_CART, false);

        subDirectoryId = getIntent().getStringExtra(EXTRA_SUBDIRECTORY_ID);
        subDirectoryName = getIntent()
                .getStringExtra(EXTRA_SUBDIRECTORY_NAME);
        fromStartScreen = getIntent().getBooleanExtra(
                EXTRA_FROM_START_SCREEN, false);
    }

    private void initKeepShoppingButton() {
        Button buttonKeepShopping = (Button) findViewById(R.id.default_footer_left_button);

        buttonKeepShopping.setText("Keep Shopping");
        buttonKeepShopping.setTextColor(Color.BLACK);
        buttonKeepShopping.setBackgroundDrawable(DrawableSelector
                .getButtonGrey(this));
        buttonKeepShopping.setVisibility(View.VISIBLE);

        View.OnClickListener listener;
        // From the start screen the listener is built from the sub-directory id and name in the
        // extras; otherwise the button just finishes this activity, returning to whatever is below
        // it in the back stack.
        if (fromStartScreen) {
            listener = new KeepShoppingClickListener(CartScreen.this,
                    subDirectoryId, subDirectoryName);
        } else {
            listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            };
        }

        buttonKeepShopping.setOnClickListener(listener);
    }

    private View getViewMenuItem(CartMIAdvanced menuItemAdvanced) {

        final CartMenuItem menuItem = menuItemAdvanced
                .getMenuItem();
        Log.d(TAG, "Create view for menu item: " + menuItem.getName());

        View view = View.inflate(this, R.layout.delivery_cart_item, null);

        TextView tvQuantity = (TextView) view
                .findViewById(R.id.text_item_quantity);
        TextView tvName = (TextView) view.findViewById(R.id.text_item_name);
        TextView tvPrice = (TextView) view.findViewById(R.id.text_item_price);
        LinearLayout layoutOptions = (LinearLayout) view
                .findViewById(R.id.layout_item_options);
        TextView tvRemove = (TextView) view
                .findViewById(R.id.text_item_remove);

        tvQuantity.setText(Integer.toString(menuItem.getQuantity()));
        tvName.setText(menuItem.getName());
        // The total price is shown with two decimals, so 12.5 becomes "$12.50".
        tvPrice.setText(String.format("$%.2f", menuItem.getTotalPrice()));
        List<CartMenuChoice> options = menuItemAdvanced.getOptions();
        for (CartMenuChoice option : options) {
            TextView tvOption = new TextView(this);
            tvOption.setSingleLine(true);
            tvOption.setText(option.getName());
            tvOption.setTextColor(Color.BLACK);
            layoutOptions.addView(tvOption);
        }
        tvRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is sent as an update with quantity 0 for this item alone; the item
                // object is changed in place, and menuItems is replaced, so any earlier unsent
                // edits are dropped.
                menuItems = new ArrayList<CartMenuItem>();

                menuItem.setQuantity(0);

                menuItems.add(menuItem);

                startLoadData("Update cart");
            }
        });

        return view;
    }

    /**
     * Reads the quantity field of each row back into its CartMenuItem, changing the items in
     * place, and returns them all for sending. Row i of layout_menu_items must belong to
     * advancedMenuItems entry i, which holds because updateGUI clears the layout and adds rows in
     * list order.
     */
    public List<CartMenuItem> updateQuantity() {
        List<CartMenuItem> menuItems = new ArrayList<CartMenuItem>();

        LinearLayout layoutMenuItams = (LinearLayout) findViewById(R.id.layout_menu_items);

        for (int i = 0; i < advancedMenuItems.size(); i++) {
            CartMenuItem item = advancedMenuItems.get(i).getMenuItem();

            View menuItemView = layoutMenuItams.getChildAt(i);

            EditText etQuantity = (EditText) menuItemView
                    .findViewById(R.id.text_item_quantity);

            // Empty or non-numeric quantity text keeps the item's current quantity.
            try {
                item.setQuantity(Integer.parseInt(etQuantity.getText().toString()));
            } catch (NumberFormatException e) {
                Log.w(TAG, "Invalid quantity for menu item: " + item.getName());
            }

            menuItems.add(item);
        }

        return menuItems;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.default_footer_right_button_2) {
            // A subtotal equal to the minimum passes: with a minimum of 10.00, a subtotal of 9.99
            // shows the dialog and 10.00 loads the terms.
            if (cart.getSubTotal() < provider.getMinOrder()) {
                // messageDialog is not declared here, so it is inherited from the base screen.
                messageDialog = new CustomDialog(this,
                        R.style.BrambletonDialogTheme);
                messageDialog.setTitle("");
                messageDialog.setMessage("The minimum order value for this provider is $" + provider.getMinOrder()
                        + ". Please add some more items to you cart.");
                messageDialog.setButton1("OK", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                messageDialog.show();
            } else {
                loadTerms();
            }
        } else if (v.getId() == R.id.button_cart_update_quantity) {
            // Every row's current quantity text is collected and sent, unchanged rows included.
            menuItems = updateQuantity();
            
            startLoadData("Update cart");
        }
    }

    private void loadTerms() {
        new LoadTermsTask(this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, and any result other than RESULT_OK, are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadTerms();
        }
    }
}
