-- Directory_<uuid>.sqlite (meta/PropertyDirectoryTable, PropertyCategoryTable).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE Categories (Name TEXT, DirectoryItemIDs TEXT);
CREATE TABLE DirectoryItems (PropertyID INTEGER, DirectoryItemID INTEGER, Name TEXT, GiftCards INTEGER DEFAULT 0,
  Level TEXT, Phone TEXT, Email TEXT, Website TEXT, Description TEXT, Location TEXT, Products TEXT,
  MapLocationX REAL, MapLocationY REAL, LOGO BLOB, StoreFrontURL TEXT, LogoName TEXT, IsEntrance INTEGER DEFAULT 0,
  Keywords TEXT, OpenTableID TEXT, RetailerType TEXT, GoogleAccountID TEXT, DynLinkButtonTitle TEXT,
  DynLinkPageTitle TEXT, SortName TEXT, DisplayID TEXT, HasDisplayID INTEGER DEFAULT 0, Zone TEXT);
