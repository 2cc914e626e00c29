/*
 * Base for table readers: it holds the SQLiteDatabase that subclasses query and declares
 * getFilledModel for turning a filter map into a model. It also supplies handlerParams, which
 * builds that filter's selection string and bound arguments.
 */
package com.syreren.delivery.service.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class TableModel<T> {
	
	/**
	 * Stays null after the no-argument constructor until setDatabase is called.
	 */
	private SQLiteDatabase db;
	
	public void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}
	
	public TableModel()	{
		
	}
	
	public TableModel(SQLiteDatabase db) {
		this.db = db;
	}
	
	public SQLiteDatabase getDatabase() {
		return db;
	}
	
	public abstract T getFilledModel(Map<String, String>params);

	// Turns a column/value map into a "col=? AND ..." selection paired with its argument values.
	protected Entry<String, String[]> handlerParams(Map<String, String> params) {
		Map<String, String[]> mapQueryParam = new HashMap<String, String[]>();
		if (params != null && !params.isEmpty()) {
			Set<String> keys = params.keySet();
            StringBuilder query = new StringBuilder();
            for (String key : keys) {
                // Each key becomes one placeholder, and the i-th ? is bound to the i-th entry of
                // the values array built below, so the key and value views must iterate in step.
                query.append(key).append("=? AND ");
            }
            // Cuts off the last four characters: {Name=x} gives "Name=? AND ", which becomes
            // "Name=? ", and the leftover space does not change the clause.
            query.setLength(query.length() - "AND ".length());
            Collection<String> vals = params.values();
            String[] valsArray = new String[vals.size()];
            vals.toArray(valsArray);

            mapQueryParam.put(query.toString(), valsArray);
        } else {
            // A null selection with null arguments makes the query select every row of the table.
            mapQueryParam.put(null, null);
        }

		// The map always holds exactly one entry, so the first element of its entry set is the
		// selection/arguments pair.
		return  mapQueryParam.entrySet().toArray(new Entry[0])[0];
	}
}
