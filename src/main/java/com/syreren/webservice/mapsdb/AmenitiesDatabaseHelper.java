package com.syreren.webservice.mapsdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.TC2Application;
import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.dyncontent.SuperSearchAmenities;
import com.syreren.webservice.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves amenities for a specific property within the application
 * 
 */
public class AmenitiesDatabaseHelper extends DatabaseHelper {
	
	public AmenitiesDatabaseHelper() {
		super();
	}

	public AmenitiesDatabaseHelper(byte[] dbBytes) {
		super(dbBytes);
	}

	/**
	 * The maps file of the current property, worked out on each call.
	 */
	@Override
	public String getDatabaseName() {
		return DATABASE_DIRECTORY + "/" + MobilsoftStorageImpl.DBType.PROPERTY_MAPS.filename.replace("?", TC2Application.getStorage().getLastPropertyUuid());
	}
	

	/**
	 * Retrieves amenities matching the category name (like search), with limit if number is more than 0
	 */
	public List<SuperSearchAmenities> getSuperSearchAmenities(String categoryName,int number){
		
		
		List<SuperSearchAmenities> list = new ArrayList<SuperSearchAmenities>();
		
		//return null if this database is not downloaded, calling methods should determine to download or not
		File file = new File(getDatabaseName());
		// A null result, unlike an empty list, tells callers the maps file is not on disk yet and
		// may need downloading.
		if(!file.exists()){
			return null;
		}
		
		SQLiteDatabase database = SQLiteDatabase.openDatabase(getDatabaseName(), 
				null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		
		if (database == null) {
			return null;
		}
		
		Cursor  cursor  = null;
		try {
		
		// With a positive number, the name matches anywhere in Name and the count is appended to
		// the where clause as LIMIT. Otherwise categoryName is used as the whole LIKE pattern.
		if(number>0){
		
			cursor  = database.query("Amenities",null , "Name LIKE ? LIMIT " + number, new String[] { "%" + categoryName + "%" },null , null, null);
					
		}else{
				cursor  = database.query("Amenities",null , "Name LIKE ?", new String[] { String.valueOf(categoryName) },null , null, null);
		}
			
		// The finally block closes the cursor and the database on every path, including after the
		// list is returned.
			//Check if category exists
			if(cursor !=null && cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					
					int amenityIdIndex = cursor.getColumnIndexOrThrow("AmenityID");
					int levelIdIndex = cursor.getColumnIndexOrThrow("LevelID");
					int nameIndex = cursor.getColumnIndexOrThrow("Name");
					int descriptionIndex = cursor.getColumnIndexOrThrow("Description");
					int xIndex = cursor.getColumnIndexOrThrow("X");
					int yIndex = cursor.getColumnIndexOrThrow("Y");
					
					SuperSearchAmenities amenities = new SuperSearchAmenities();
					amenities.setAmenityId(cursor.getString(amenityIdIndex));
					amenities.setLevelId(cursor.getString(levelIdIndex));
					amenities.setName(cursor.getString(nameIndex));
					amenities.setDescription(cursor.getString(descriptionIndex));
					amenities.setX(cursor.getString(xIndex));
					amenities.setY(cursor.getString(yIndex));
					
					list.add(amenities);
					
				}while(cursor.moveToNext());
				
				return list;
			}
			
		} finally {
			if (cursor != null)
				cursor.close();
			if (database != null && database.isOpen())
				database.close();
		}
		
		// No matching rows gives an empty list, unlike a missing file.
		return list;
	}
	
}
