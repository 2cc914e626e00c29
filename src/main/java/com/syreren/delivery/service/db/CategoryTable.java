/*
 * Turns rows of the maincategories table into Category objects with an id, a name and an image
 * URL. handlerParams converts the caller's map into the selection and its arguments. A null result
 * means the query gave no cursor; an empty list means no rows matched.
 */
package com.syreren.delivery.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryTable extends TableModel<List<Category>> {

	private static final String TABLE_NAME = "maincategories";
	public static final String COLUMN_CATEGORY_ID = "CategoryID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_IMAGE_URL = "ImageURL";

	public CategoryTable() {
		super();
	}

	public CategoryTable(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public List<Category> getFilledModel(Map<String, String> params) {
		Map.Entry<String, String[]> handlerParams = handlerParams(params);
		Cursor cursor = getDatabase().query(TABLE_NAME, null,
				handlerParams.getKey(), handlerParams.getValue(), null, null,
				null);
		List<Category> result = null;
		if (cursor != null) {

			// The indexes are assigned only inside the moveToFirst branch, which is the only place
			// they are read.
			int categoryIdIndex, nameIndex, imageUrlIndex;
			result = new ArrayList<Category>();

			if (cursor.moveToFirst()) {
				categoryIdIndex = cursor.getColumnIndex(COLUMN_CATEGORY_ID);
				nameIndex = cursor.getColumnIndex(COLUMN_NAME);
				imageUrlIndex = cursor.getColumnIndex(COLUMN_IMAGE_URL);
				Category category;
				do {
					category = new Category();
					category.setCategoryId(cursor.getString(categoryIdIndex));
					category.setName(cursor.getString(nameIndex));
					category.setImageUrl(cursor.getString(imageUrlIndex));
					result.add(category);
				} while (cursor.moveToNext());
			}
			// The cursor is closed after the loop whether or not any row was read.
			cursor.close();
		}
		return result;
	}

}
