/*
 * Sends the user back to the menu of the first provider in the stored cart. On click it reads the
 * cart providers from DataStorage, and when there is no provider the click does nothing. With no
 * subcategory id it opens MenuCategoriesScreen for that provider; otherwise it opens
 * MenuSubCategoryScreen for that subcategory. Either way it applies the intent flags given to the
 * constructor.
 */
package com.syreren.delivery.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syreren.delivery.model.CartProvider;
import com.syreren.delivery.service.DataStorage;
import com.syreren.delivery.ui.MenuCategoriesScreen;
import com.syreren.delivery.ui.MenuSubCategoryScreen;

import java.util.List;

public class KeepShoppingClickListener implements View.OnClickListener {
    private Context context;

	private String subcategoryName;
	private String subcategoryId;
    /**
     * Intent flags to set on the launched screen; -1 means none.
     */
    private int flag;

    public KeepShoppingClickListener(Context context) {
        this(context, -1, null, null);
    }

    public KeepShoppingClickListener(Context context, String subcategoryId, String subcategoryName) {
        this(context, -1, subcategoryId, subcategoryName);
    }

    public KeepShoppingClickListener(Context context, int flag, String subcategoryId, String subcategoryName) {
        this.context = context;
        this.flag = flag;
        this.subcategoryId = subcategoryId;
        this.subcategoryName = subcategoryName;
    }

    @Override
    public void onClick(View v) {
        DataStorage dataStorage = new DataStorage(context.getApplicationContext());
        List<CartProvider> providers = dataStorage.getCartProvider();
        CartProvider currentProvider = null;

        // Only the first provider counts; a null or empty list, or a null first entry, leaves
        // currentProvider null.
        if (providers != null && !providers.isEmpty() && providers.get(0) != null) {
            currentProvider = providers.get(0);
        }

        if (currentProvider != null) {
            Intent intentMenu;
            if (subcategoryId == null) {
                intentMenu = new Intent(context, MenuCategoriesScreen.class);

                if (flag != -1) {
                    intentMenu.setFlags(flag);
                }

                intentMenu.putExtra("providerId", currentProvider.getProviderId());
                intentMenu.putExtra("providerName", currentProvider.getName());
            } else {
                intentMenu = new Intent(context, MenuSubCategoryScreen.class);

                intentMenu.putExtra("providerId", currentProvider.getProviderId());
                // The stored subcategory id and name are sent under the menuCategoryId and
                // menuCategoryName keys.
                intentMenu.putExtra("menuCategoryId", subcategoryId);
                intentMenu.putExtra("menuCategoryName", subcategoryName);
            }

            if (flag != -1) {
                intentMenu.setFlags(flag);
            }

            context.startActivity(intentMenu);

        }
    }
}
