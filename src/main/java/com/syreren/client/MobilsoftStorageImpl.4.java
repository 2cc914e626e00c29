package com.syreren.client;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import com.syreren.lang.Eula;
import com.syreren.lang.PropertyGraphics;
import com.syreren.localdb.PreferencesDBHelper;
import com.syreren.model.MobilsoftStorage;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.directory.DirectoryWithOffer;
import com.syreren.utils.StreamUtilities;
import com.syreren.webservice.TC2DBUtils;
import com.dorvofen.core.PwLog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MobilsoftStorageImpl implements MobilsoftStorage {
	private static final String LOG_TAG = MobilsoftStorageImpl.class.getSimpleName();
    private Context context;

    // Just to prevent from opening property graphics multiple times (stores property graphics currently in use)
    private PropertyGraphics propertyGraphics;

    private List<String> recentPropertyUuids;

    public OutputStream getPropertyMapStream(String propertyUuid) {
        return getOutputStream(DBType.PROPERTY_MAPS.filename.replace("?", propertyUuid));
    }

    public OutputStream getDynamicListStream(String uuid) {
        return getOutputStream(DBType.DYNAMIC_LIST.filename.replace("?", uuid));
    }

    private OutputStream getOutputStream(String filename) {
        FileOutputStream fos = null;

        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

            PwLog.d("MobilsoftStorageImpl", "File descriptor " + fos.getFD().toString() + " is valid = " + fos.getFD().valid());
        }
        catch (IOException e) {
            PwLog.e("MobilsoftStorageImpl", "Exception getting output stream", e);
            fos = null;
        }

        return fos;
    }

    @Override
    public void setLoginInfo(boolean auto,String username, String password){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("autologin", auto);
        prefsEditor.putString("username", username);
        prefsEditor.putString("password", password);
        Log.d("setLoginInfo", "Username : " +username);
        prefsEditor.commit();
    }

    @Override
    public boolean isAutoLogin() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("autologin", false);
    }

    @Override
    public boolean isEulaAccepted() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("eula", false);
    }

    @Override
    public void setEulaAccepted(boolean accepted) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("eula", accepted);
        prefsEditor.commit();
    }

    @Override
    public boolean isWelcomePageDisplayed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("welcome_page_displayed", false);
    }

    @Override
    public void setWelcomePageDisplayed(boolean accepted) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("welcome_page_displayed", accepted);
        prefsEditor.commit();
    }

    @Override
    public String getUsername() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("username", "");
    }

    public void setLastUserUuid(String uuid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        if (uuid != null) {
            Log.d("MobilsoftStorage", "Save last authenticated user uuid: "+uuid);
            prefsEditor.putString("useruuid", uuid);
        }
        else {
            Log.d("MobilsoftStorage", "Remove last authenticated user uuid");
            prefsEditor.remove("useruuid");
        }
        prefsEditor.commit();
    }

    @Override
    public String getPassword() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("password", "");
    }

    @Override
    public void setLastPropertyUuid(String uuid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        if (uuid != null) {
            Log.d("MobilsoftStorage", "@@ Save last visited property uuid: " + uuid);
            prefsEditor.putString("propertyuuid", uuid);
        }
        else {
            Log.d("MobilsoftStorage", "@@ Remove last visited property uuid");
            prefsEditor.remove("propertyuuid");
        }
        prefsEditor.commit();
    }

    @Override
    public String getLastPropertyUuid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("propertyuuid", null);
    }

    /**
     * Gets property name for a given UUID.
     * The name is retrieved from application details database.
     *
     * @param propertyUUID a UUID to get the name for.
     * @return property name; or if the name could not be retrieved, "Application Details" if UUID
     *         is not specified or empty string.
     */
    @Override
    public String getPropertyName(String propertyUUID) {
        if (propertyUUID != null) {
            String name = "";

            SQLiteDatabase db = null;
            Cursor c = null;

            try {
                db = getDatabase(DBType.APPLICATION_DETAILS.filename);

                if(db != null) {
                    c = db.query("PropertyList", new String[]{"Name"}, "PropertyUUID=?", new String[]{propertyUUID}, null, null, null);
                        if (c.moveToFirst())
                            name = c.getString(0);
                }
            }
            finally {
                if (c != null)
                    c.close();

                if (db != null && db.isOpen())
                    db.close();
            }

            return name;
        }

        return "Application Details";
    }


    public OutputStream getEulaStream() {
        return getOutputStream(DBType.EULA.filename);
    }

    /**
     * Returns EULA.
     *
     * @return an Eula object if the local database could be found; null otherwise.
     */
    @Override
    public Eula getEula() {
        File dbFile = context.getFileStreamPath(DBType.EULA.filename);

        if (!checkDbFile(dbFile))
            return null;

        Eula eula = null;

        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            eula = new Eula();
            eula.setMetadata(TC2DBUtils.getMetadata(db));

            c = db.query("data", null, null, null, null, null, null, null);

            if (c.moveToFirst())
                eula.setText(c.getString(c.getColumnIndexOrThrow("Text")));
        }
        catch (SQLiteException e) {
            Log.e("MobilsoftStorageImpl", e.getMessage(), e);
            eula = null;
        }
        finally {
            if (c != null)
                c.close();

            if (db != null && db.isOpen())
                db.close();
        }

        return eula;
    }

    public OutputStream getGraphicsOutputStream(String propertyUuid) {
        return getOutputStream(DBType.PROPERTY_GRAPHICS.filename.replace("?", propertyUuid));
    }

    /**
     * Returns property graphics that contains the property graphics images.
     *
     * @param propertyUuid a UUID of the property to get graphics for.
     * @return a PropertyGraphics object if the local database could be found; null otherwise.
     */
    @Override
    public PropertyGraphics getPropertyGraphics(String propertyUuid) {
        if (propertyUuid == null)
            return null;

        PropertyGraphics propertyGraphics = null;
        File dbFile = context.getFileStreamPath(DBType.PROPERTY_GRAPHICS.filename.replace("?", propertyUuid));

        if (!checkDbFile(dbFile))
            return propertyGraphics;

        if (this.propertyGraphics != null && propertyUuid.equals(this.propertyGraphics.getPropertyUuid()))
            return this.propertyGraphics;

        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            propertyGraphics = new PropertyGraphics(propertyUuid);
            propertyGraphics.setImages(TC2DBUtils.getGraphicsImages(db));
            propertyGraphics.setMetadata(TC2DBUtils.getMetadata(db));

            this.propertyGraphics = propertyGraphics;
        }
        catch (SQLiteException e) {
            Log.e("MobilsoftStorageImpl", e.getMessage(), e);
            propertyGraphics = null;
        }
        finally {
            if (db != null && db.isOpen())
                db.close();
        }

        return propertyGraphics;
    }

    /**
     * Adds a property UUID to recent properties list.
     * If the property UUID exists in the list, moves to the end of the list (as most recent).
     * If the property UUID does not exist, adds to the list.
     * If the list max size exceeded, removes the oldest UUID.
     *
     * @param propertyUuid a property UUID to add.
     */
    @Override
    public void addRecentPropertyUuid(String propertyUuid) {
        if (recentPropertyUuids == null)
            recentPropertyUuids = getRecentPropertyUuids();

        long time = System.currentTimeMillis();

        PreferencesDBHelper dbhelper = new PreferencesDBHelper(context);

        SQLiteDatabase db = dbhelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("uuid", propertyUuid);
        values.put("time", time);

        if (recentPropertyUuids.contains(propertyUuid)) {
            recentPropertyUuids.remove(propertyUuid);
            recentPropertyUuids.add(propertyUuid);
            db.update("RecentProperties", values, "`uuid`=?", new String[]{propertyUuid});

            Log.d("Storage", "Update recent property (uuid=" + propertyUuid + ", time=" + DateFormat.format("yyyy-MM-dd HH:mm:ss", time) + ")");
        }
        else {
            // If recent properties list reaches max size, remove the oldest UUID from the container
            if (recentPropertyUuids.size() > 10) {
                String oldestPropertyUuid = recentPropertyUuids.remove(0);
                db.delete("RecentProperties", "uuid=?", new String[]{oldestPropertyUuid});

                Log.d("Storage", "Delete recent property (uuid=" + oldestPropertyUuid + ", time=" + DateFormat.format("yyyy-MM-dd HH:mm:ss", time) + ")");
            }

            db.insert("RecentProperties", null, values);

            Log.d("Storage", "Insert recent property (uuid=" + propertyUuid + ", time=" + DateFormat.format("yyyy-MM-dd HH:mm:ss", time) + ")");

            recentPropertyUuids.add(propertyUuid);
        }

        db.close();
    }

    /**
     * Returns a list of properties UUIDs that were most recently selected by user.
     *
     * @return a list of properties UUIDs in the order from oldest to most recent.
     */
    @Override
    public List<String> getRecentPropertyUuids() {
        if (recentPropertyUuids != null)
            return recentPropertyUuids;

        PreferencesDBHelper dbhelper = new PreferencesDBHelper(context);

        SQLiteDatabase db = null;

        Cursor c = null;

        try {
            db = dbhelper.getWritableDatabase();

            c = db.query("RecentProperties", new String[]{"uuid"}, null, null, null, null, "time");

            List<String> propertyUuids = new ArrayList<String>();
            while(c.moveToNext()) {
                String propertyUuid = c.getString(0);

                propertyUuids.add(propertyUuid);
            }

            recentPropertyUuids = propertyUuids;
        }
        finally {
            c.close();
            db.close();
        }

        return recentPropertyUuids;
    }

    /**
     * Tries loading and returning data from the requested file in internal storage.
     *
     * @param fileName file name
     *
     * @return one of the following objects:
     *         <ul>
     *         <li><code>SQLiteDatabase</code>
     *         <li><code>String</code> (xml or other text data)
     *         </ul>
     *         or <code>null</code>.
     *
     */
    public static Object read(Context context, String fileName) {
        Object result = null;
        File file = null;

        if (null == null || !file.exists() || !file.isFile()) { /* if no external storage or there is no such file in external storage or the path is not a file */

            Log.d(LOG_TAG, "File '" + fileName + "' not found.");
            file = context.getFileStreamPath(fileName); /* try read file from internal storage */
        }

        if (file != null && file.exists() && file.length() != 0L) {

            try {
                boolean isDB = isDatabase(file);

                if (isDB) {
                    Log.d(LOG_TAG, "File '" + file.getPath() + "' contains database.");

                    try {
                        result = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(LOG_TAG, "File '" + file.getPath() + "' contains xml or other text data.");

                    InputStream in = null;
                    try {
                        in = new FileInputStream(file);
                        result = StreamUtilities.toString(in);
                    } catch (FileNotFoundException e) {
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(LOG_TAG, "File '" + file.getPath() + "' not found.");
        }

        return result;
    }

    @Override
    public boolean existPropertyMaps(String propertyUuid) {
    	File dbFile = context.getFileStreamPath(DBType.PROPERTY_MAPS.filename.replace("?", propertyUuid));
    	return checkDbFile(dbFile);
    }

    @Override
    public boolean existPropertyDirectory(String propertyUuid) {
        File dbFile = context.getFileStreamPath(DBType.DIRECTORY.filename.replace("?", propertyUuid));
        return checkDbFile(dbFile);
    }

    @Override
    public boolean existPropertyMapDirections(String propertyUuid) {
        File dbFile = context.getFileStreamPath(DBType.PROPERTY_TURNBYTURN_MAP.filename.replace("?", propertyUuid));
        return checkDbFile(dbFile);
    }

    @Override
    public boolean existPropertyEvents(String propertyUuid) {
        File dbFile = context.getFileStreamPath(DBType.PROPERTY_EVENTS.filename.replace("?", propertyUuid));
        return checkDbFile(dbFile);
    }

    @Override
    public boolean existPropertyOffers(String propertyUuid) {
        File dbFile = context.getFileStreamPath(DBType.PROPERTY_OFFERS.filename.replace("?", propertyUuid));
        return checkDbFile(dbFile);
    }

    @Override
    public boolean existFacebookPosts(String fbPostsUuid) {
        File dbFile = context.getFileStreamPath(DBType.FACEBOOK.filename.replace("?", fbPostsUuid));
        return checkDbFile(dbFile);
    }
    @Override
    public boolean existMovies(String moviesUuid) {
        File dbFile = context.getFileStreamPath(DBType.MOVIES.filename.replace("?", moviesUuid));
        return checkDbFile(dbFile);
    }

    public OutputStream getOutputWeather() {
        return getOutputStream(DBType.WEATHER.filename);
    }


    private DirectoryWithOffer getDirectoryWithOffer(Cursor dicetoryitemcursor , String propertyUUID) {
        DirectoryWithOffer directoryWithOffer=null;
        try{
            int columnPropertyID = dicetoryitemcursor.getColumnIndexOrThrow("PropertyID");
            int columnDirectoryItemID = dicetoryitemcursor.getColumnIndexOrThrow("DirectoryItemID");
            int columnName = dicetoryitemcursor.getColumnIndexOrThrow("Name");
            int columnGiftCards = dicetoryitemcursor.getColumnIndexOrThrow("GiftCards");
            int columnLevel = dicetoryitemcursor.getColumnIndexOrThrow("Level");
            int columnPhone = dicetoryitemcursor.getColumnIndexOrThrow("Phone");
            int columnEmail = dicetoryitemcursor.getColumnIndexOrThrow("Email");
            int columnWebsite = dicetoryitemcursor.getColumnIndexOrThrow("Website");
            int columnDescription = dicetoryitemcursor.getColumnIndexOrThrow("Description");
            int columnLocation = dicetoryitemcursor.getColumnIndexOrThrow("Location");
            int columnProducts = dicetoryitemcursor.getColumnIndexOrThrow("Products");
            int columnMapLocationX = dicetoryitemcursor.getColumnIndexOrThrow("MapLocationX");
            int columnMapLocationY = dicetoryitemcursor.getColumnIndexOrThrow("MapLocationY");
            int columnLogo = dicetoryitemcursor.getColumnIndexOrThrow("LOGO");
            int columnStoreFrontUrl = dicetoryitemcursor.getColumnIndexOrThrow("StoreFrontURL");
            int columnLogoName = dicetoryitemcursor.getColumnIndexOrThrow("LogoName");
            int columnEntrance = dicetoryitemcursor.getColumnIndexOrThrow("IsEntrance");
            int columnKeywords = dicetoryitemcursor.getColumnIndexOrThrow("Keywords");
            int columnTableId = dicetoryitemcursor.getColumnIndex("OpenTableID");
            int columnType = dicetoryitemcursor.getColumnIndex("RetailerType");
            int columnAccountId = dicetoryitemcursor.getColumnIndex("GoogleAccountID");
            int columnDynButton = dicetoryitemcursor.getColumnIndex("DynLinkButtonTitle");
            int columnDynPage = dicetoryitemcursor.getColumnIndex("DynLinkPageTitle");
            int columnSortName = dicetoryitemcursor.getColumnIndex("SortName");
            int columnDisplayID = dicetoryitemcursor.getColumnIndex("DisplayID");
            int columnHasDisplayId = dicetoryitemcursor.getColumnIndex("HasDisplayID");
            int columnAux1 = dicetoryitemcursor.getColumnIndex("Aux1");
            int columnAux2 = dicetoryitemcursor.getColumnIndex("Aux2");
            int columnAux3 = dicetoryitemcursor.getColumnIndex("Aux3");
            int columnAux4 = dicetoryitemcursor.getColumnIndex("Aux4");
            int columnAux5 = dicetoryitemcursor.getColumnIndex("Aux5");
            int columnAux6 = dicetoryitemcursor.getColumnIndex("Aux6");

                directoryWithOffer = new DirectoryWithOffer();
                DirectoryItem directoryItem = new DirectoryItem();
                directoryItem.setPropertyId(dicetoryitemcursor.getString(columnPropertyID));
                directoryItem.setId(dicetoryitemcursor.getString(columnDirectoryItemID));
                directoryItem.setName(dicetoryitemcursor.getString(columnName));
                directoryItem.setGiftCardsCount(dicetoryitemcursor.getInt(columnGiftCards));
                directoryItem.setLevel(dicetoryitemcursor.getString(columnLevel));
                directoryItem.setPhoneNumber(dicetoryitemcursor.getString(columnPhone));
                directoryItem.setEmail(dicetoryitemcursor.getString(columnEmail));
                directoryItem.setWebsite(dicetoryitemcursor.getString(columnWebsite));
                directoryItem.setDescription(dicetoryitemcursor.getString(columnDescription));
                directoryItem.setLocation(dicetoryitemcursor.getString(columnLocation));
                directoryItem.setProducts(dicetoryitemcursor.getString(columnProducts));
                directoryItem.setMapLocationX(dicetoryitemcursor.getInt(columnMapLocationX));
                directoryItem.setMapLocationY(dicetoryitemcursor.getInt(columnMapLocationY));
                byte[] logo = dicetoryitemcursor.getBlob(columnLogo);
                if((logo != null)){
                    directoryItem.setLogo(logo);
                }
                directoryItem.setStoreFrontUrl(dicetoryitemcursor.getString(columnStoreFrontUrl));
                directoryItem.setEntrance(dicetoryitemcursor.getInt(columnEntrance));
                directoryItem.setKeywords(dicetoryitemcursor.getString(columnKeywords));
                if (columnLogoName != -1)
                    directoryItem.setLogoName(dicetoryitemcursor.getString(columnLogoName));

                if (columnTableId != -1)
                    directoryItem.setOpenTableId(dicetoryitemcursor.getString(columnTableId));

                if (columnType != -1)
                    directoryItem.setType(dicetoryitemcursor.getString(columnType));

                if (columnAccountId != -1)
                    directoryItem.setAccountId(dicetoryitemcursor.getString(columnAccountId));

                if (columnDynButton != -1)
                    directoryItem.setDynLinkButton(dicetoryitemcursor.getString(columnDynButton));

                if (columnDynPage != -1)
                    directoryItem.setDynLinkPage(dicetoryitemcursor.getString(columnDynPage));

                directoryItem.setSortName(dicetoryitemcursor.getString(columnSortName));
                directoryItem.setDisplayID(dicetoryitemcursor.getString(columnDisplayID));
                directoryItem.setHasDisplayID(dicetoryitemcursor.getInt(columnHasDisplayId));

            directoryWithOffer.setDirectoryItem(directoryItem);
            if (columnAux1 != -1)
                directoryItem.setAux1(dicetoryitemcursor.getString(columnAux1));
            if (columnAux2 != -1)
                directoryItem.setAux1(dicetoryitemcursor.getString(columnAux2));
            if (columnAux3 != -1)
                directoryItem.setAux1(dicetoryitemcursor.getString(columnAux3));
            if (columnAux4 != -1)
                directoryItem.setAux1(dicetoryitemcursor.getString(columnAux4));
            if (columnAux5 != -1)
                directoryItem.setAux1(dicetoryitemcursor.getString(columnAux5));
            if (columnAux6 != -1)
                directoryItem.setAux1(dicetoryitemcursor.getString(columnAux6));

           directoryWithOffer.setOffer(getOfferByRetailerID(propertyUUID, directoryItem.getId()));


        }catch (Exception e){
            directoryWithOffer =null;
        }
        return directoryWithOffer;
    }
    /**
     * Gets the list of directory items from a given category.
     *
     * @param propertyUuid a UUID of the property to get directory for.
     * @param category a category name to use in filter.
     *
     * @return a list of directory items that have the specified category assigned; or null, if a local database
     *         could not be found.
     */
    @Override
    public List<DirectoryWithOffer> getDirectoryItemsForCategory(String propertyUuid, String category) {
        List<DirectoryWithOffer> directorywithofferlist = null;
        SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));

        if (db == null)
            return null;

        Cursor directoryitemcursor;
        directorywithofferlist = new ArrayList<DirectoryWithOffer>();
        Cursor allDirectoryItemIDs = db.query("Categories", new String[]{"DirectoryItemIDs"}, "Name LIKE ?", new String[]{String.valueOf(category)}, null, null, null);
        int diectoryitemid = allDirectoryItemIDs.getColumnIndexOrThrow("DirectoryItemIDs");
        try { 
            if (allDirectoryItemIDs.moveToNext()) {
            	String[] arrayOfIDs = allDirectoryItemIDs.getString(diectoryitemid).split(",");
            	if(arrayOfIDs != null && arrayOfIDs.length>0){
            		for(int j=0;j<arrayOfIDs.length;j++){
                        directoryitemcursor = db.query("DirectoryItems", null ,"DirectoryItemID = ?", new String[]{arrayOfIDs[j]}, null, null, null);
                        if(directoryitemcursor != null){
                            try {
                                if(directoryitemcursor.moveToNext()){
                                    DirectoryWithOffer directoryWithOffer = getDirectoryWithOffer(directoryitemcursor, propertyUuid);
                                    if(directoryWithOffer != null){
                                        directorywithofferlist.add(directoryWithOffer);
                                    }
                                }
                            }finally {
                                if (directoryitemcursor != null)
                                    directoryitemcursor.close();
                            }
                        }
                    }
            	}
            }
        } finally {
            if (allDirectoryItemIDs != null)
                allDirectoryItemIDs.close();

            if (db != null && db.isOpen())
                db.close();
        }
        return directorywithofferlist;
    }
    /**
     * Gets the list of favourite directory items from a given property.
     *
     * @param propertyUuid a UUID of the property to get directory for.
     * @param arrayOfIDs IDs of the favourite directory items.
     *
     * @return a list of the favourite directory items; or null, if a local database could not be found.
     */
    @Override
    public List<DirectoryWithOffer> getAllFavDirectoryItems (String propertyUuid, String [] arrayOfIDs ) {
        List<DirectoryWithOffer> directorywithofferlist = null;
        Cursor directoryitemcursor;
        SQLiteDatabase db = getDatabase(DBType.DIRECTORY.filename.replace("?", propertyUuid));

        if (db == null )
            return null;

        directorywithofferlist = new ArrayList<>();
        try {
            if(arrayOfIDs != null && arrayOfIDs.length>0){
                for(int j=0;j<arrayOfIDs.length;j++){
                    if (arrayOfIDs[j] == null)
                        continue;
                    directoryitemcursor = db.query("DirectoryItems", null ,"DirectoryItemID = ?", new String[]{arrayOfIDs[j]}, null, null, null);
                    if(directoryitemcursor != null){
                        try {
                            if (directoryitemcursor.moveToNext()) {
                                DirectoryWithOffer directoryWithOffer = getDirectoryWithOffer(directoryitemcursor, propertyUuid);
                                if (directoryWithOffer != null) {
                                    directoryWithOffer.getDirectoryItem().setFavourite(true);
                                    directorywithofferlist.add(directoryWithOffer);
                                }
                            }
                        }finally {
                            if (directoryitemcursor != null)
                                directoryitemcursor.close();
                        }
                    }
                }
            }

        }finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return directorywithofferlist;
    }

}
