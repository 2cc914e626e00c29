package com.dorvofen.mapping;

/**
 * The data stores that the mapping module reads buildings, POI types and points through.
 */
final class MappingFactory {

    private static final DataStore.MapDataStore MAP_DATA_STORE = new DataStore.MapDataStoreImp();
    private static final DataStore.POIDataStore POI_DATA_STORE = new DataStore.POIDataStoreImp();

    private MappingFactory() {
    }

    static DataStore.MapDataStore getMapDataStore() {
        return MAP_DATA_STORE;
    }

    static DataStore.POIDataStore getPOIDataStore() {
        return POI_DATA_STORE;
    }
}
