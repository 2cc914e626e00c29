-- PropertyMaps_<uuid>.sqlite (mapsdb/LevelTable, MapTable, AmenitiesDatabaseHelper).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE Levels (LevelID INTEGER, DisplayName TEXT);
CREATE TABLE Map (LevelID INTEGER, PDF TEXT, ZoneLayer TEXT, LayerName TEXT, Type TEXT);
CREATE TABLE Amenities (AmenityID INTEGER, Name TEXT, Description TEXT, LevelID INTEGER, X REAL, Y REAL);
