-- DeliveryProviders_<address>.sqlite (delivery/service/db/CategoryTable, ProviderTable).
CREATE TABLE maincategories (CategoryID TEXT, Name TEXT, ImageURL TEXT);
CREATE TABLE providers (CategoryID TEXT, ProviderID TEXT, Name TEXT, Cuisines TEXT, Address TEXT, Landmark TEXT,
  Distance TEXT, LogoURL TEXT, Zip_Code TEXT, IsOpen INTEGER);
