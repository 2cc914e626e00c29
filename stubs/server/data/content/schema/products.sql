-- SuperSearch_Products<uuid> (productsdb/ProductsDatabaseHelper).
CREATE TABLE Products (ProductID TEXT, DirectoryItemID TEXT, Title TEXT, Store TEXT, Description TEXT, Brand TEXT,
  Price REAL, Thumbnail TEXT, Availability TEXT, Currency TEXT);
