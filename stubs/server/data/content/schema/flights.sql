-- FlightTrackerData, FlightAlertData, ProcessFlightAlertData, FlightMapPoints and
-- ParkingAvailability (webservice/flighttrackerdb, webservice/parkingdb). Flight Type: 1 departure, 2 arrival.
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE Airlines (ID INTEGER, Name TEXT, SquareLogoURL TEXT, LogoURL TEXT);
CREATE TABLE Airports (Code TEXT, Name TEXT, City TEXT);
CREATE TABLE Flights (AirportCode TEXT, FlightNumber TEXT, AirlineID INTEGER, Date TEXT, Type INTEGER, Status TEXT,
  Scheduled TEXT, Estimated TEXT, Terminal TEXT, Gate TEXT, Claim TEXT);
CREATE TABLE tblflight_alerts (AirportCode TEXT, FlightNumber TEXT, AirlineID TEXT, Date TEXT, Type INTEGER,
  Status TEXT, Scheduled TEXT, Estimated TEXT, Terminal TEXT, Gate TEXT, Claim TEXT,
  AlertMinutes30 INTEGER DEFAULT 0, AlertMinutes30Sent INTEGER DEFAULT 0, AlertMinutes60 INTEGER DEFAULT 0,
  AlertMinutes60Sent INTEGER DEFAULT 0, AlertMinutes120 INTEGER DEFAULT 0, AlertMinutes120Sent INTEGER DEFAULT 0,
  AlertMinutes180 INTEGER DEFAULT 0, AlertMinutes180Sent INTEGER DEFAULT 0, AlertMinutes240 INTEGER DEFAULT 0,
  AlertMinutes240Sent INTEGER DEFAULT 0, SendParkingAlert30 INTEGER DEFAULT 0, SendParkingAlert60 INTEGER DEFAULT 0,
  SendParkingAlert120 INTEGER DEFAULT 0, SendParkingAlert180 INTEGER DEFAULT 0, SendParkingAlert240 INTEGER DEFAULT 0,
  AlertUUID TEXT);
CREATE TABLE MapPoints (FlightNumber TEXT, Type INTEGER, ID TEXT, Latitude REAL, Longitude REAL, Speed INTEGER,
  Altitude INTEGER);
CREATE TABLE Lots (LotId INTEGER, TerminalID INTEGER, Status TEXT, CurrentCapacity INTEGER, CriticalCapacity INTEGER,
  FullCapacity INTEGER, CarCount INTEGER, MaxCars INTEGER, RateString TEXT, Rate REAL, DateUpdated TEXT);
CREATE TABLE Terminals (TerminalID INTEGER, TerminalName TEXT);
