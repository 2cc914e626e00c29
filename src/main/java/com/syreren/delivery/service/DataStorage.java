/*
 * Reads back the answers DeliveryWebService saved in the app's private files. SQLite files go
 * through a TableModel that fills model objects, optionally filtered by one column value. XML
 * files go through a SAX handler that fills a passed-in object. The providers file is named from
 * the hash of the full address, and getProviderList finds it through the address stored by
 * saveVisitedAddress, so that address must be saved before providers are read. Missing or
 * unreadable files give null or false.
 */
package com.syreren.delivery.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syreren.delivery.model.Address;
import com.syreren.delivery.model.Cart;
import com.syreren.delivery.model.CartMIAdvanced;
import com.syreren.delivery.model.CartMenuItem;
import com.syreren.delivery.model.CartProvider;
import com.syreren.delivery.model.Category;
import com.syreren.delivery.model.Charge;
import com.syreren.delivery.model.MenuCategory;
import com.syreren.delivery.model.MenuItem;
import com.syreren.delivery.model.MenuItemMap;
import com.syreren.delivery.model.MenuSubCategory;
import com.syreren.delivery.model.Provider;
import com.syreren.delivery.service.db.CartMIAdvancedTable;
import com.syreren.delivery.service.db.CartMenuItemTable;
import com.syreren.delivery.service.db.CartProviderTable;
import com.syreren.delivery.service.db.CartTable;
import com.syreren.delivery.service.db.CategoryTable;
import com.syreren.delivery.service.db.MenuCategoryTable;
import com.syreren.delivery.service.db.MenuItemMapTable;
import com.syreren.delivery.service.db.MenuItemTable;
import com.syreren.delivery.service.db.MenuSubCategoryTable;
import com.syreren.delivery.service.db.ProviderTable;
import com.syreren.delivery.service.db.TableModel;
import com.syreren.delivery.service.xml.ChargeHandler;
import com.syreren.delivery.service.xml.PercentTipsHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads back what DeliveryWebService stored: SQLite files for providers, menus and the cart, and
 * XML files for the checkout answers. A missing or unreadable file gives null.
 */
public class DataStorage {

	private static final String TAG = "DELIVERY_STORAGE";

	/**
	 * Names shared with DeliveryWebService, which writes each answer under them in the same
	 * private files directory.
	 */
	public static final String FILE_MENU_CATEGORIES = "DeliveryMenuCategories.sqlite";
	public static final String FILE_MENU = "DeliveryMenu.sqlite";
	public static final String FILE_CART = "DeliveryCart.sqlite";
	public static final String FILE_CHECKOUT = "DeliveryCheckout.xml";
	public static final String FILE_PAYMENT_METHODS = "DeliveryPaymentMethods.xml";
	public static final String FILE_ORDER = "DeliveryOrder.xml";

	/**
	 * Preferences file and keys that hold the visited address line by line.
	 */
	private static final String PREFERENCES = "Delivery";
	private static final String KEY_ADDRESS1 = "address1";
	private static final String KEY_ADDRESS2 = "address2";
	private static final String KEY_ZIPCODE = "zipcode";

	private Context context;

	public DataStorage(Context context) {
		this.context = context;
	}

	/**
	 * Providers and categories are kept per address: "1 Main St, 12345" has its own file.
	 */
	public static String getProvidersFileName(String totalAddress) {
		// Integer.toHexString gives the hash unsigned and unpadded: a hash of 255 gives
		// "DeliveryProviders_ff.sqlite" and a hash of -1 gives
		// "DeliveryProviders_ffffffff.sqlite". A null address throws NullPointerException.
		return "DeliveryProviders_" + Integer.toHexString(totalAddress.hashCode()) + ".sqlite";
	}

	public File getFile(String fileName) {
		return context.getFileStreamPath(fileName);
	}

	public List<Category> getCategoryList(String totalAddress) {
		return read(getProvidersFileName(totalAddress), new CategoryTable(), null);
	}

	/**
	 * The address whose providers are shown next; getProviderList reads the file loaded for it.
	 */
	public void saveVisitedAddress(Address address) {
		// commit writes synchronously, so a following getVisitedAddress sees the new values.
		getPreferences().edit()
				.putString(KEY_ADDRESS1, address.getAddress1())
				.putString(KEY_ADDRESS2, address.getAddress2())
				.putString(KEY_ZIPCODE, address.getZipcode())
				.commit();
	}

	public Address getVisitedAddress() {
		SharedPreferences preferences = getPreferences();
		// Missing keys read as "", so no part of the returned address is null.
		return new Address(preferences.getString(KEY_ADDRESS1, ""),
				preferences.getString(KEY_ADDRESS2, ""), preferences.getString(KEY_ZIPCODE, ""));
	}

	public List<Provider> getProviderList(String categoryId) {
		// Takes the saved address, not an argument, so it finds the file loadProviderList wrote
		// only when that same total address was saved first.
		return read(getProvidersFileName(getVisitedAddress().getTotalAddress()), new ProviderTable(),
				Collections.singletonMap(ProviderTable.COLUMN_CATEGORY_ID, categoryId));
	}

	public List<MenuCategory> getMenuCategories(String providerId) {
		return read(FILE_MENU_CATEGORIES, new MenuCategoryTable(),
				Collections.singletonMap("ProviderID", providerId));
	}

	public List<MenuSubCategory> getMenuSubCategories(String menuCategoryId) {
		// Sub-categories and items share one menu file, which each loadMenuSubCategories call
		// replaces.
		return read(FILE_MENU, new MenuSubCategoryTable(),
				Collections.singletonMap(MenuSubCategoryTable.COLUMN_MENU_CATEGOTY_ID, menuCategoryId));
	}

	public List<MenuItem> getMenuItems(String menuCategoryId) {
		return read(FILE_MENU, new MenuItemTable(),
				Collections.singletonMap(MenuItemTable.COLUMN_MENU_CATEGORY_ID, menuCategoryId));
	}

	/**
	 * A menu item of the loaded menu with its option groups and their choices.
	 */
	public MenuItemMap getMenuItemMap(String menuItemId) {
		return read(FILE_MENU, new MenuItemMapTable(),
				Collections.singletonMap(MenuItemTable.COLUMN_MENU_ITEM_ID, menuItemId));
	}

	public List<CartMIAdvanced> getCartMIAdvanced() {
		// Each cart read opens the same cart file through a different table; once
		// clearShoppingCart deletes that file, each returns null.
		return read(FILE_CART, new CartMIAdvancedTable(), null);
	}

	public List<Cart> getCart() {
		return read(FILE_CART, new CartTable(), null);
	}

	public List<CartProvider> getCartProvider() {
		return read(FILE_CART, new CartProviderTable(), null);
	}

	public List<CartMenuItem> getCartMenuItem() {
		return read(FILE_CART, new CartMenuItemTable(), null);
	}

	/**
	 * The charges of the last validated order.
	 */
	public Charge getCharge() {
		Charge charge = new Charge();
		// The handler fills the charge in place; the charge is returned only when parsing
		// finished.
		return parse(FILE_ORDER, new ChargeHandler(charge)) ? charge : null;
	}

	/**
	 * The three preset tip percentages of the last validated order.
	 */
	public double[] getPercentTips() {
		// Any slot the handler does not set stays 0.0.
		double[] tips = new double[3];
		return parse(FILE_ORDER, new PercentTipsHandler(tips)) ? tips : null;
	}

	/**
	 * Parses a stored XML answer with the given handler; false when the file is missing or broken.
	 */
	public boolean parse(String fileName, DefaultHandler handler) {
		File file = getFile(fileName);
		if (!file.exists()) {
			return false;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Namespace-aware parsing gives handlers the local element name.
				factory.setNamespaceAware(true);
				factory.newSAXParser().parse(in, handler);
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Cannot parse " + fileName, e);
			return false;
		}
	}

	private <T> T read(String fileName, TableModel<T> table, Map<String, String> params) {
		File file = getFile(fileName);
		if (!file.exists()) {
			return null;
		}
		SQLiteDatabase db = null;
		try {
			// The file is opened read-only; NO_LOCALIZED_COLLATORS lets files that lack Android's
			// locale metadata table open.
			db = SQLiteDatabase.openDatabase(file.getPath(), null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			table.setDatabase(db);
			// Callers pass immutable singleton maps, so the table gets its own HashMap copy.
			return table.getFilledModel(params == null ? null : new HashMap<String, String>(params));
		} catch (RuntimeException e) {
			Log.e(TAG, "Cannot read " + fileName, e);
			return null;
		} finally {
			// Runs after getFilledModel returns, so the model is used with the database already
			// closed.
			if (db != null) {
				db.close();
			}
		}
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
