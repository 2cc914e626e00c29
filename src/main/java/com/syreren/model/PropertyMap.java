/*
 * Holds a property's map as a list of layers, each tied to a name and a level ID and carrying
 * image bytes, a pdf string or a type, plus a map from level ID to level name. Lookups scan the
 * layers in insertion order and return the first whose name and level, or name and type, match
 * ignoring case. The levels array is either set directly or derived once from the layers' level
 * IDs and then kept.
 */
package com.syreren.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyMap {
    private String[] levels;
    private int version;
    private List<MapLayer> layers = new ArrayList<>();
    private Map<String, String> mapLevels = new HashMap<>();

    public void addMapLayer(MapLayer mapLayer) {
        layers.add(mapLayer);
    }

    public void addMapLayer(String name, String levelID, String pdf) {
        layers.add(new MapLayer(name, levelID, pdf));
    }

    public void addMapLayer(String name, String levelID, byte[] bytesImage) {
        layers.add(new MapLayer(name, levelID, bytesImage));
    }

    /**
     * Returns a new array on each call, but its elements are the same MapLayer objects held here.
     */
    public MapLayer[] getMapLayers() {
        return layers.toArray(new MapLayer[0]);
    }

    /**
     * A missing layer yields a fresh empty array. A found layer with no bytes gets an empty array
     * stored on it, so later getBytesImage calls see that array instead of null. The returned
     * array is the layer's own, not a copy. getLayerImage behaves the same way.
     */
    public byte[] getLayer(String name, String level) {

        for (MapLayer layer : layers) {
            if (name.equalsIgnoreCase(layer.getName()) &&
                    level.equalsIgnoreCase(layer.getLevelID())) {
                if (layer.bytesImage == null) {
                    layer.bytesImage = new byte[0];
                }
                return layer.bytesImage;
            }
        }

        return new byte[0];
    }

    public byte[] getLayerImage(String name, String level) {

        for (MapLayer layer : layers) {
            if (name.equalsIgnoreCase(layer.getName()) &&
                    level.equalsIgnoreCase(layer.getLevelID())) {
                if (layer.bytesImage == null) {
                    layer.bytesImage = new byte[0];
                }
                return layer.bytesImage;
            }
        }

        return new byte[0];
    }

    /**
     * Builds the levels only when none are set or the array is empty, using a HashSet so each
     * level ID appears once, in no set order: layers on levels "1", "2", "1" give two entries. The
     * result is kept, so layers added later are left out until setLevels is given null or an empty
     * array.
     */
    public String[] getLevels() {
        if (levels == null || levels.length < 1) {
            Set<String> levelSet = new HashSet<>();
            for (int i = 0; i < layers.size(); i++) {
                if (levelSet.add(layers.get(i).getLevelID())) {
                    Log.d("PROPERTY_MAP", "Add level: " + layers.get(i).getLevelID() + " in Set");
                }
            }
            levels = new String[levelSet.size()];
            levelSet.toArray(levels);
        }
        return levels;
    }

    public void setLevels(String[] levels) {
        this.levels = levels;
    }

    /**
     * Splits on commas without trimming, so "1, 2" gives "1" and " 2".
     */
    public void setLevels(String levelList) {
        this.levels = levelList.split(",");
    }

    /**
     * Keys are level IDs and values are level names; a repeated ID replaces the earlier name.
     */
    public void addLevel(String levelID, String name) {
        mapLevels.put(levelID, name);
    }

    public Map<String, String> getMapLevels() {
        return mapLevels;
    }

    public int getVersion() {
        return version;
    }

    public void addMapLayer(String name, String levelID, byte[] bytesImage, String layerType) {
        layers.add(new MapLayer(name, levelID, bytesImage, layerType));
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class MapLayer {
        private String name;
        private String levelID;
        private String pdf;
        private byte[] bytesImage;
        private String type;


        public MapLayer(String name, String levelID, String pdf) {
            this.name = name;
            this.levelID = levelID;
            this.pdf = pdf;
        }

        public MapLayer(String name, String levelID, byte[] bytesImage) {
            this.name = name;
            this.levelID = levelID;
            this.bytesImage = bytesImage;
        }

        public MapLayer(String name, String levelID, byte[] bytesImage, String layerType) {
            this.name = name;
            this.levelID = levelID;
            this.bytesImage = bytesImage;
            this.type = layerType;
        }

        public String getPdf() {
            return pdf;
        }

        public String getName() {
            return name;
        }

        public String getLevelID() {
            return levelID;
        }

        public byte[] getBytesImage() {
            return bytesImage;
        }

        public void setBytesImage(byte[] bytesImage) {
            this.bytesImage = bytesImage;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Returns the key of the first entry whose name equals levelName; with duplicate names, which
     * key comes back follows HashMap order. Returns an empty string, not null, when nothing
     * matches.
     */
    public String getLevelIdByLevelName(String levelName) {
        if (mapLevels != null) {
            for (Map.Entry<String, String> entry : mapLevels.entrySet()) {
                if (entry.getValue().equals(levelName)) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Returns "" rather than null for an unknown ID, unlike getMapLevels().get.
     */
    public String getLevelNameByLevelId(String levelId) {
        if (mapLevels != null) {
            for (Map.Entry<String, String> entry : mapLevels.entrySet()) {
                if (entry.getKey().equals(levelId)) {
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Matches on the layer type instead of the level; layers built without a type have a null type
     * and so never match here.
     */
    public byte[] getLayerImage_parking(String name, String Type) {

        for (MapLayer layer : layers) {
            if (name.equalsIgnoreCase(layer.getName()) &&
                    Type.equalsIgnoreCase(layer.getType())) {
                if (layer.bytesImage == null) {
                    layer.bytesImage = new byte[0];
                }
                return layer.bytesImage;
            }
        }

        return new byte[0];
    }

}
