package com.syreren.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syreren.delivery.model.Style;
import com.syreren.lang.GraphicsImage;
import com.syreren.model.PropertyMap;
import com.syreren.ui.graphic.GraphicMap;
import com.syreren.webservice.TC2DBUtils;

/**
 * Readers of the files kept by AuxStorage: a property map database and a graphics database. The
 * caller opens and closes the database.
 */
public final class AuxDatabaseUtils {

    private AuxDatabaseUtils() {
    }

    /**
     * The layers (Map: LayerName, LevelID, PDF, Type) and level names (Levels: LevelID,
     * DisplayName) of a property map.
     */
    public static PropertyMap getPropertyMap(SQLiteDatabase db, String propertyUuid) {
        PropertyMap map = new PropertyMap();
        Cursor c = db.query("Map", null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                map.addMapLayer(c.getString(c.getColumnIndexOrThrow("LayerName")),
                        c.getString(c.getColumnIndexOrThrow("LevelID")),
                        c.getBlob(c.getColumnIndexOrThrow("PDF")),
                        c.getString(c.getColumnIndexOrThrow("Type")));
            }
        } finally {
            c.close();
        }
        c = db.query("Levels", null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                map.addLevel(c.getString(c.getColumnIndexOrThrow("LevelID")),
                        c.getString(c.getColumnIndexOrThrow("DisplayName")));
            }
        } finally {
            c.close();
        }
        return map;
    }

    /**
     * The graphics of a property (Images table) by their id.
     */
    public static GraphicMap getGraphics(SQLiteDatabase db, String propertyUuid) {
        GraphicMap map = new GraphicMap();
        for (GraphicsImage image : TC2DBUtils.getGraphicsImages(db)) {
            map.put(image.getId(), new Style(image.getId(), image.getBlob(), image.getArgb()));
        }
        return map;
    }
}
