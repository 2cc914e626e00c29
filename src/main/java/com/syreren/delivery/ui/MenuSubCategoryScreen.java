/*
 * Two jobs share one load path. loadData either fetches the category's parts and items or, when
 * itemToAdd is set, adds that item to the cart, and updateGUI reacts to whichever one ran. A tap
 * on an item row sets itemToAdd, passes through the WarningScreen result for alcohol items, then
 * reaches chooseOptions, which fills choicesToAdd and calls startLoadData. Declining the warning
 * or cancelling the options dialog clears itemToAdd, so the next load is a menu load again.
 */
package com.syreren.delivery.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.delivery.model.MenuItem;
import com.syreren.delivery.model.MenuItemMap;
import com.syreren.delivery.model.MenuItemOptionGroup;
import com.syreren.delivery.model.MenuItemOptionGroupChoice;
import com.syreren.delivery.model.MenuSubCategory;
import com.syreren.delivery.model.ResultAdding;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.service.DataStorage;
import com.syreren.delivery.service.DeliveryWebService;
import com.syreren.delivery.ui.listeners.CartClickListener;
import com.syreren.model.ResponseException;
import com.syreren.ui.DrawableSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The items of one menu category, under the names of its parts. Tapping an item adds it to the
 * cart, after the alcohol warning for items that carry one and the choice of its options, and
 * opens the cart. The chosen choices travel as the comments of the cart line: their ids, separated
 * by commas.
 */
public class MenuSubCategoryScreen extends DefaultDeliveryScreen {

	public static final String EXTRA_PROVIDER_ID = "providerId";
	public static final String EXTRA_MENU_CATEGORY_ID = "menuCategoryId";
	public static final String EXTRA_MENU_CATEGORY_NAME = "menuCategoryName";
	public static final String EXTRA_CATEGORY_COUNT = "categoryCount";

	/**
	 * Request code that onActivityResult matches to resume an add after the alcohol warning.
	 */
	private static final int REQUEST_WARNING = 2;

	private String providerId;
	private String menuCategoryId;
	private String menuCategoryName;

	private List<MenuSubCategory> subCategories;
	private List<MenuItem> items;
	/**
	 * Set while an item is being added; loadData then adds it instead of loading the menu.
	 */
	private MenuItem itemToAdd;
	/**
	 * Ids of the checked choices joined by commas, so choices 12 and 15 give "12,15".
	 * chooseOptions resets it to empty before each add, so an item without options sends an empty
	 * string.
	 */
	private String choicesToAdd = "";
	/**
	 * Cart answer of the last add; updateGUI reads it once and then clears it.
	 */
	private ResultAdding added;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		providerId = intent.getStringExtra(EXTRA_PROVIDER_ID);
		menuCategoryId = intent.getStringExtra(EXTRA_MENU_CATEGORY_ID);
		menuCategoryName = intent.getStringExtra(EXTRA_MENU_CATEGORY_NAME);
		setDefaultHeader(menuCategoryName, true, true);
		setContentResource(R.layout.default_list);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));

		initConfirmengButton("Cart").setOnClickListener(
				new CartClickListener(this, menuCategoryId, menuCategoryName));

		startLoadData(getString(R.string.loader_dialog_menu));
	}

	@Override
	protected void loadData(WebService service) throws ResponseException {
		if (itemToAdd != null) {
			// Sends the item's minimum quantity but at least 1: a minimum of 0 sends 1, and a
			// minimum of 3 sends 3.
			int quantity = Math.max(1, itemToAdd.getMinQuantity());
			added = service.addShoppingCart(itemToAdd.getMenuItemId(),
					DeliveryWebService.getEndUserUuid(this), quantity, itemToAdd.getName(), choicesToAdd);
		} else {
			// Menu path: the service stores the data, then both lists are read back from
			// DataStorage by category id.
			service.loadMenuSubCategories(providerId, menuCategoryId,
					getIntent().getIntExtra(EXTRA_CATEGORY_COUNT, 0));
			DataStorage storage = new DataStorage(getApplicationContext());
			subCategories = storage.getMenuSubCategories(menuCategoryId);
			items = storage.getMenuItems(menuCategoryId);
		}
	}

	@Override
	protected void updateGUI() {
		if (itemToAdd != null) {
			// Cleared before anything else, so the next load fetches the menu even after a failed
			// add. If loadData threw, added is still null and only this reset happens.
			itemToAdd = null;
			if (added != null) {
				// A missing return, a missing code or the code "0" all count as success; any other
				// code shows the returned description.
				String error = added.getReturn() != null ? added.getReturn().getErrorCode() : null;
				if (error != null && !error.equals("0")) {
					showMessageDialog(getString(R.string.error), added.getReturn().getDescription());
				} else {
					// On success the cart opens through the same listener type as the cart button,
					// called directly with no clicked view.
					new CartClickListener(this, true, menuCategoryId, menuCategoryName).onClick(null);
				}
				added = null;
			}
		} else if (subCategories != null && items != null) {
			// The list is rebuilt from scratch: old rows are removed, then each part gets a title
			// followed by the items whose sub-category id equals its own, in list order. Items
			// that match no part are not shown.
			ViewGroup list = (ViewGroup) findViewById(R.id.default_list);
			list.removeAllViews();
			for (MenuSubCategory subCategory : subCategories) {
				TextView title = new TextView(this);
				title.setText(subCategory.getName());
				title.setTextColor(Color.BLACK);
				title.setPadding(10, 15, 10, 5);
				list.addView(title);
				for (MenuItem item : items) {
					if (subCategory.getMenuSubCategoryId().equals(item.getMenuSubCategoryId())) {
						list.addView(getItemView(item));
					}
				}
			}
		}
	}

	/**
	 * Builds one row per item: a title of name plus price to two decimals, such as "Burger
	 * $6.50", with the description beneath.
	 */
	private View getItemView(final MenuItem item) {
		View row = View.inflate(this, R.layout.default_list_item, null);
		row.setBackgroundDrawable(DrawableSelector.getDefaultListItem(this));
		((TextView) row.findViewById(R.id.default_list_item_title)).setText(
				String.format(Locale.US, "%s   $%.2f", item.getName(), item.getPrice()));
		((TextView) row.findViewById(R.id.default_list_item_message)).setText(item.getDescription());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before branching, because both the warning result and the options dialog
				// continue from this field rather than from the row's item.
				itemToAdd = item;
				if (item.isAlcoholWarning()) {
					Intent intent = new Intent(MenuSubCategoryScreen.this, WarningScreen.class);
					intent.putExtra(WarningScreen.EXTRA_MESSAGE,
							"This item contains alcohol. You must be of legal drinking age to order it.");
					// The add resumes in onActivityResult only if WarningScreen returns RESULT_OK.
					startActivityForResult(intent, REQUEST_WARNING);
				} else {
					chooseOptions();
				}
			}
		});
		return row;
	}

	/**
	 * Offers the choices of the item's option groups, if it has any, then adds it.
	 */
	private void chooseOptions() {
		// Option groups come from local storage by item id, and each group maps to its choices.
		MenuItemMap options = new DataStorage(getApplicationContext()).getMenuItemMap(itemToAdd.getMenuItemId());
		choicesToAdd = "";
		// With no options, the item is added straight away with the empty choice string.
		if (options == null || options.isEmpty()) {
			startLoadData(getString(R.string.loader_dialog_add_to_cart));
			return;
		}
		List<MenuItemOptionGroup> groups = new ArrayList<MenuItemOptionGroup>(options.keySet());
		Collections.sort(groups, new Comparator<MenuItemOptionGroup>() {
			@Override
			public int compare(MenuItemOptionGroup a, MenuItemOptionGroup b) {
				// Ascending display order, so groups with orders 2 and 1 list group 1 first.
				return a.getDisplayOrder() - b.getDisplayOrder();
			}
		});
		// choices and labels grow together, so dialog index i always refers to choices.get(i).
		// Labels read like "Size: Large  +$1.50".
		final List<MenuItemOptionGroupChoice> choices = new ArrayList<MenuItemOptionGroupChoice>();
		List<String> labels = new ArrayList<String>();
		for (MenuItemOptionGroup group : groups) {
			for (MenuItemOptionGroupChoice choice : options.get(group)) {
				choices.add(choice);
				labels.add(String.format(Locale.US, "%s: %s  +$%.2f", group.getName(), choice.getName(), choice.getPrice()));
			}
		}
		// Every box starts unchecked. The listener copies each toggle into this array, and the
		// positive button reads it.
		final boolean[] checked = new boolean[choices.size()];
		new AlertDialog.Builder(this).setTitle(itemToAdd.getName())
				.setMultiChoiceItems(labels.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				})
				.setPositiveButton("Add to cart", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < checked.length; i++) {
							if (checked[i]) {
								// Checked choices are joined in dialog order, with a comma before
								// every one but the first.
								choicesToAdd += (choicesToAdd.length() > 0 ? "," : "") + choices.get(i).getInternalId();
							}
						}
						startLoadData(getString(R.string.loader_dialog_add_to_cart));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						itemToAdd = null;
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the cancel that a back press returns, drops the pending add.
		if (requestCode == REQUEST_WARNING) {
			if (resultCode == RESULT_OK) {
				chooseOptions();
			} else {
				itemToAdd = null;
			}
		}
	}
}
