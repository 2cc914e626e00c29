-- PropertyOffers_<uuid>.sqlite (offersdb/OffersTable).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE Sales (SaleID TEXT, RetailerID TEXT, Name TEXT, Description TEXT, StartDate TEXT, EndDate TEXT,
  StartTime TEXT, EndTime TEXT, image_url TEXT, pdf_link TEXT, attachment TEXT, retailer_name TEXT,
  retailer_logo_url TEXT, retailer_logo_square_url TEXT, terms_and_conditions TEXT);
