-- TurnMap_<uuid>.sqlite (MobilsoftStorageImpl turn-by-turn readers).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE Retailers (ID TEXT, Level TEXT, Name TEXT, X REAL, Y REAL, ZoneID TEXT);
CREATE TABLE Routes (RouteID TEXT, StartZone TEXT, EndZone TEXT);
CREATE TABLE RouteSteps (RouteID TEXT, Step INTEGER, DisplayText TEXT, ZoneID TEXT, Zoom REAL);
CREATE TABLE Zones (ZoneID TEXT, X REAL, Y REAL, ZoneLevel TEXT);
