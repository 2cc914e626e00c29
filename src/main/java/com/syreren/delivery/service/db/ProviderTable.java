/*
 * Reads provider rows from the providers table into Provider objects for a given column/value
 * filter. getFilledModel builds its selection with the inherited handlerParams, queries the
 * database TableModel holds and converts each row. Four text columns are HTML-unescaped, Distance
 * is read as a double and the IsOpen text becomes a boolean. The no-argument constructor leaves
 * the database unset, so setDatabase has to run before getFilledModel.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.Provider;
import com.syreren.delivery.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ProviderTable extends TableModel<List<Provider>> {

    public ProviderTable() {
        super();
    }

    public ProviderTable(SQLiteDatabase db) {
		super(db);
	}

	public static final String COLUMN_CATEGORY_ID = "CategoryID";
    public static final String COLUMN_PROVIDER_ID = "ProviderID";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_CUISINES = "Cuisines";
    public static final String COLUMN_ADDRESS = "Address";
    public static final String COLUMN_LANDMARK = "Landmark";
    public static final String COLUMN_DISTANCE = "Distance";
    public static final String COLUMN_LOGO_URL = "LogoURL";
    public static final String COLUMN_ZIP_CODE = "Zip_Code";
    public static final String COLUMN_IS_OPEN = "IsOpen";

    private static final String TABLE_NAME = "providers";

    /**
     * A null or empty params map returns every provider; no match gives an empty list, and null
     * comes back only if the query yields no cursor.
     */
    public List<Provider> getFilledModel(Map<String, String> params) {
        List<Provider> result = null;

        Entry<String, String[]> mapQueryParam = super.handlerParams(params);

        // No orderBy is passed, so providers are not sorted by Distance, name or any other column
        // here.
        Cursor cur = getDatabase().query(TABLE_NAME,
                                            null,
                                            mapQueryParam.getKey(),
                                            mapQueryParam.getValue(),
                                            null,
                                            null,
                                            null);

        if(cur != null) {
            result = new ArrayList<Provider>();

            if (cur.moveToFirst()) {
                int categoryIdColIndex = cur.getColumnIndex(COLUMN_CATEGORY_ID);
                int providerIdColIndex = cur.getColumnIndex(COLUMN_PROVIDER_ID);
                int nameColIndex = cur.getColumnIndex(COLUMN_NAME);
                int cuisinesColIndex = cur.getColumnIndex(COLUMN_CUISINES);
                int addressColIndex = cur.getColumnIndex(COLUMN_ADDRESS);
                int landmarkColIndex = cur.getColumnIndex(COLUMN_LANDMARK);
                int distanceColIndex = cur.getColumnIndex(COLUMN_DISTANCE);
                int logoUrlColIndex = cur.getColumnIndex(COLUMN_LOGO_URL);
                int zipCodeColIndex = cur.getColumnIndex(COLUMN_ZIP_CODE);
                int isOpenColIndex = cur.getColumnIndex(COLUMN_IS_OPEN);
                do {
                    Provider provider = new Provider();
                    provider.setCategotyId(cur.getString(categoryIdColIndex));
                    provider.setProviderId(cur.getString(providerIdColIndex));
                    // Name, Cuisines, Address and Landmark go through StringUtils.unescapeHtml,
                    // while LogoURL and Zip_Code are kept exactly as stored.
                    provider.setName(StringUtils.unescapeHtml(cur.getString(nameColIndex)));
                    provider.setCuisines(StringUtils.unescapeHtml(cur.getString(cuisinesColIndex)));
                    provider.setAddress(StringUtils.unescapeHtml(cur.getString(addressColIndex)));
                    provider.setLandmark(StringUtils.unescapeHtml(cur.getString(landmarkColIndex)));
                    provider.setDistance(cur.getDouble(distanceColIndex));
                    provider.setLogoUrl(cur.getString(logoUrlColIndex));
                    provider.setZipCode(cur.getString(zipCodeColIndex));
                    // IsOpen is stored as text; any casing of YES, such as yes or Yes, gives true
                    // and every other value gives false.
                    provider.setOpen(cur.getString(isOpenColIndex).equalsIgnoreCase("YES"));
                    result.add(provider);
                } while (cur.moveToNext());
            }
            cur.close();
        }

        return result;
	}
}
