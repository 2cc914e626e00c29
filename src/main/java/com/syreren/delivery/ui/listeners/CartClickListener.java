/*
 * Opens CartScreen from the stored context, passing four intent extras: whether the user came from
 * shopping, the subcategory id, the subcategory name, and whether the cart was opened from the
 * start screen. Each constructor sets a different subset of these, and fields a constructor skips
 * stay null or false. fromStartScreen can be changed only through its setter. The setters change
 * what later clicks send.
 */
package com.syreren.delivery.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syreren.delivery.ui.CartScreen;

public class CartClickListener implements View.OnClickListener {

    private boolean fromStartScreen;
    private boolean afterShopping;
    private Context context;
    private String subCategoryId;
    private String subCategoryName;

    public CartClickListener(Context context) {
	this.context = context;
    }

    public CartClickListener(Context context, String subCategoryId, String subCategoryName) {
	this.context = context;
	this.subCategoryId = subCategoryId;
	this.subCategoryName = subCategoryName;
    }

    public CartClickListener(Context context, boolean afterShopping) {
	this.context = context;
	this.afterShopping = afterShopping;
    }

    public CartClickListener(Context context, boolean afterShopping, String subCategoryId, String subCategoryName) {
	this.context = context;
	this.afterShopping = afterShopping;
	this.subCategoryId = subCategoryId;
	this.subCategoryName = subCategoryName;
    }

    @Override
    public void onClick(View v) {
	Intent intent = new Intent(context, CartScreen.class);
	// Extra keys differ from the field names: afterShopping goes under addToCard, and the
	// subcategory values go under subDirectoryId and subDirectoryName.
	intent.putExtra("addToCard", afterShopping);
	intent.putExtra("subDirectoryId", subCategoryId);
	intent.putExtra("subDirectoryName", subCategoryName);
	intent.putExtra("fromStartScreen", fromStartScreen);
	context.startActivity(intent);
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setFromStartScreen(boolean fromStartScreen) {
	this.fromStartScreen = fromStartScreen;
    }

    public boolean isFromStartScreen() {
	return fromStartScreen;
    }
}
