-- The food delivery answers (delivery/service/db): DeliveryProviders_<address>.sqlite (categories and
-- providers), DeliveryMenuCategories.sqlite, DeliveryMenu.sqlite (a menu category's parts, items, option
-- groups and choices) and DeliveryCart.sqlite (the cart, its provider, its lines and their chosen choices).
CREATE TABLE maincategories (CategoryID TEXT, Name TEXT, ImageURL TEXT);
CREATE TABLE providers (CategoryID TEXT, ProviderID TEXT, Name TEXT, Cuisines TEXT, Address TEXT, Landmark TEXT,
  Distance TEXT, LogoURL TEXT, Zip_Code TEXT, IsOpen TEXT);
CREATE TABLE providermenucategories (ProviderID TEXT, MenuCategoryID TEXT, Name TEXT, InternalID TEXT,
  DisplayOrder INTEGER);
CREATE TABLE providermenusubcategories (MenuCategoryID TEXT, MenuSubCategoryID TEXT, Name TEXT, InternalID TEXT,
  DisplayOrder INTEGER);
CREATE TABLE providermenuitems (MenuCategoryID TEXT, MenuSubCategoryID TEXT, MenuItemID TEXT, InternalID TEXT,
  Name TEXT, Description TEXT, ImageURL TEXT, Price REAL, MinimumQuantity INTEGER, MaximumQuantity INTEGER,
  Increment INTEGER, DisplayOrder INTEGER, AlcoholWarning INTEGER);
CREATE TABLE providermenuitemoptiongroups (MenuItemID TEXT, OptionGroupID TEXT, InternalID TEXT, Name TEXT,
  MinimumSelection INTEGER, MaximumSelection INTEGER, DisplayOrder INTEGER);
CREATE TABLE providermenuitemoptiongroupchoices (MenuItemID TEXT, OptionGroupID TEXT, InternalID TEXT, Name TEXT,
  Description TEXT, Price REAL, DisplayOrder INTEGER);
CREATE TABLE cart (CartUUID TEXT, EndUserUUID TEXT, SubTotal TEXT);
CREATE TABLE provider (VendorUUID TEXT, CategoryID TEXT, ProviderID TEXT, Name TEXT, OrderMinimum REAL);
CREATE TABLE menuitems (MenuItemID TEXT, InternalID TEXT, Quantity INTEGER, Price REAL, TotalPrice REAL, Name TEXT);
