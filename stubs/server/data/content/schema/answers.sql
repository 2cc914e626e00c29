-- Answers that WebServiceStub reads and drops: messages, deliveries, valet requests, advertisements,
-- orders and favourites.
CREATE TABLE MessageBoxes (ID TEXT, Name TEXT);
CREATE TABLE Messages (ID TEXT, BoxID TEXT, Status TEXT, Subject TEXT, Text TEXT, Date TEXT);
CREATE TABLE Deliveries (Type TEXT, Date TEXT, Status TEXT, Sender TEXT);
CREATE TABLE VehicleRequests (RequestID TEXT, VehicleID TEXT, ServiceID TEXT, Status TEXT);
CREATE TABLE RequestStatus (VideoURL TEXT, VideoUsername TEXT, VideoPassword TEXT, Description TEXT,
  Cancelable INTEGER, SoundName TEXT);
CREATE TABLE Result (Message TEXT);
CREATE TABLE Advertisements (UUID TEXT, Action TEXT, Value TEXT, BannerURL TEXT);
CREATE TABLE Orders (UUID TEXT, ID TEXT, VendorName TEXT, DateCreated TEXT, Category TEXT, TotalAmount TEXT,
  ConvenienceFee TEXT, OrderStatus TEXT, OrderDetails TEXT, ConfirmationCode TEXT);
CREATE TABLE Favorites (VendorUUID TEXT, VendorName TEXT);
