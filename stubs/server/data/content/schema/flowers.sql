-- FlowersDB (webservice/flowersdb/*Table). Occasions, categories and colours share the ids of
-- ProductsInCategory.Category_ID.
CREATE TABLE Occasion (ID TEXT, Name TEXT);
CREATE TABLE ProductCategories (Product_ID TEXT, Product_Description TEXT);
CREATE TABLE Colors (Color_ID TEXT, Color_Description TEXT, ImageURL TEXT);
CREATE TABLE ProductsInCategory (Category_ID TEXT, Product_ID TEXT, Category_Desc TEXT);
CREATE TABLE ProductList (Product_ID TEXT, Product_Name TEXT, Small_Image TEXT, Price_As_Shown REAL,
  Price_1 REAL, Price_2 REAL, Price_3 REAL, Price_4 REAL, Price_5 REAL, Price_6 REAL, Price_7 REAL, Price_8 REAL,
  Price_9 REAL, Price_10 REAL, Price_1_Desc TEXT, Price_2_Desc TEXT, Price_3_Desc TEXT, Price_4_Desc TEXT,
  Price_5_Desc TEXT, Price_6_Desc TEXT, Price_7_Desc TEXT, Price_8_Desc TEXT, Price_9_Desc TEXT, Price_10_Desc TEXT);
CREATE TABLE PriceRanges (UUID TEXT, MinPrice REAL, MaxPrice REAL, Description TEXT, DisplayOrder INTEGER);
CREATE TABLE VendorInformation (SimplikateConvenienceFee REAL);
CREATE TABLE Locations (ID TEXT, Description TEXT, DisplayOrder INTEGER);
CREATE TABLE DeliveryDates (Date TEXT);
