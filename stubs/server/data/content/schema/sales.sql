-- PropertySales_<uuid>.sqlite (MobilsoftStorageImpl sales readers).
CREATE TABLE metadata (Version TEXT, DataType TEXT, UpdateType INTEGER DEFAULT 0);
CREATE TABLE sales (SaleID TEXT, RetailerID TEXT, Name TEXT, Description TEXT, StartDate TEXT, EndDate TEXT,
  StartTime TEXT, EndTime TEXT, retailer_logo_url TEXT, retailer_logo_square_url TEXT, image_url TEXT,
  terms_and_conditions TEXT);
