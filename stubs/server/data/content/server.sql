-- The server's own data, loaded into memory at start; what the app posts is added here and shows
-- in later answers. Owner is a signed-in user's uuid, or else the Smpk-DeviceToken of the device.
CREATE TABLE Users (UserID INTEGER, UserUUID TEXT, UnitID INTEGER, FirstName TEXT, LastName TEXT, ZipCode TEXT,
  Address1 TEXT, Address2 TEXT, City TEXT, State TEXT, Phone TEXT, Email TEXT, Password TEXT, UserHash TEXT,
  PropertyUUID TEXT);
INSERT INTO Users VALUES (1, '7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 101, 'Sam', 'Sample', '62701', '1 Sample Way', 'Unit 101', 'Springfield', 'IL',
  '+1 555 0101', 'guest@example.com', 'guest', 'h-7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', '5b1e0c2a-7f3d-4e8a-9c61-0d2f4a6b8e10');

CREATE TABLE MessageBoxes (ID TEXT, Name TEXT);
INSERT INTO MessageBoxes VALUES ('1', 'Alerts'), ('2', 'Inbox');
-- Text is the mass communication uuid that Messages/MessageViewer.aspx shows; Body is what it shows. A message
-- without Owner is in no inbox: 'welcome' is the page Around the arena's.
CREATE TABLE Messages (ID INTEGER PRIMARY KEY, BoxID TEXT, Owner TEXT, Status TEXT, Subject TEXT, Text TEXT,
  Date TEXT, Body TEXT);
INSERT INTO Messages (BoxID, Owner, Status, Subject, Text, Date, Body) VALUES
  ('1', '7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'new', 'Doors open at 6 pm tonight', 'mc-doors-open', '2024-01-05 09:00:00',
   'Doors open at 6 pm tonight. Please have your ticket ready at the gate.'),
  ('1', NULL, 'new', 'Welcome to the Sample Arena', 'welcome', '2024-01-01 09:00:00',
   'Welcome to the Sample Arena. Restaurants, hotels and parking are a short walk from the gates.');

-- Forms and feedback the app sent.
CREATE TABLE Posts (ID INTEGER PRIMARY KEY, Owner TEXT, Path TEXT, Body TEXT, Date TEXT);

CREATE TABLE Vendors (VendorUUID TEXT, Name TEXT, Terms TEXT);
INSERT INTO Vendors VALUES ('fd1a1e2b-0000-4000-8000-000000000004', 'Sample Deliveries',
  'Orders are prepared by the vendor and paid on delivery. Prices include taxes.');
CREATE TABLE TermsAccepted (Device TEXT, VendorUUID TEXT);

-- Valet requests: a guest's ticket, a scheduled one's recurrence; the status follows from the time since
-- Date, when the request is due (content.py's valet_status).
CREATE TABLE VehicleRequests (RequestID INTEGER PRIMARY KEY AUTOINCREMENT, Owner TEXT, VehicleID TEXT, ServiceID TEXT,
  Ticket TEXT, Recurrence TEXT, Date TEXT);
CREATE TABLE Deliveries (Owner TEXT, Type TEXT, Date TEXT, Status TEXT, Sender TEXT);
INSERT INTO Deliveries VALUES ('7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'Letter', '2024-01-04 14:30:00', 'Received by resident', 'Springfield Post'),
  ('7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'Flowers', '2024-01-05 10:15:00', 'Closed', 'Corner Florist');

CREATE TABLE Restaurants (ID TEXT, Name TEXT, Description TEXT, PriceRange TEXT, Phone TEXT, PrimeCuisine TEXT,
  AreaID TEXT, CityID TEXT, NeighborhoodID TEXT, Address TEXT, City TEXT, State TEXT, PostalCode TEXT, URL TEXT,
  MenuURL TEXT, Latitude TEXT, Longitude TEXT, MaxPartySize INTEGER);
INSERT INTO Restaurants VALUES ('1', 'Arena Grill', 'Burgers and salads next to gate A.', '$$', '+1 555 0110',
  'American', '1', '1', '1', '3 Sample Way', 'Springfield', 'IL', '62701', '', '', '39.7820', '-89.6498', 8);

CREATE TABLE ZipCodes (Zip TEXT, Latitude REAL, Longitude REAL);
INSERT INTO ZipCodes VALUES ('62701', 39.7990, -89.6440), ('62704', 39.7700, -89.6800), ('60601', 41.8860, -87.6180);

CREATE TABLE Forecasts (Zip TEXT, Day TEXT, Clouds TEXT, Description TEXT, MaxTemp TEXT, MinTemp TEXT, Rain TEXT,
  Snow TEXT, Sun TEXT, Thunder TEXT);
-- Clouds is a word; Rain, Snow, Sun and Thunder are flags, "1" when set (the weather icon is named from them).
INSERT INTO Forecasts VALUES ('62701', 'Monday', 'clear', 'Sunny', '75', '55', '0', '0', '1', '0'),
  ('62701', 'Tuesday', 'cloudy', 'Showers', '66', '52', '1', '0', '0', '0'),
  ('62701', 'Wednesday', 'cloudy', 'Snow showers', '34', '25', '0', '1', '0', '0');

CREATE TABLE Products (ProductID TEXT, DirectoryItemID TEXT, Title TEXT, Store TEXT, Description TEXT, Brand TEXT,
  Price REAL, Thumbnail TEXT, Availability TEXT, Currency TEXT);
INSERT INTO Products VALUES ('p1', '1', 'Arena T-shirt', 'Team Store', 'Cotton shirt with the arena logo', 'Sample',
  19.99, '', 'In stock', 'USD'), ('p2', '1', 'Arena cap', 'Team Store', 'Cap with the arena logo', 'Sample', 14.5, '',
  'In stock', 'USD');

-- The voice commands (and example phrases the voice screen shows), with the type of the table button each one
-- opens.
CREATE TABLE Phrases (Text TEXT, ButtonType TEXT);
INSERT INTO Phrases VALUES ('Where can I park?', '32'), ('Show the store directory', '36'), ('Show the sales', '57');
-- Pronunciations (phones of the en-us model) of the words of phrases and product names that pocketsphinx's
-- dictionary lacks.
CREATE TABLE Pronunciations (Word TEXT, Phones TEXT);
