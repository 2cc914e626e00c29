-- FlightTrackerData, FlightAlertData, ProcessFlightAlertData, FlightMapPoints and
-- ParkingAvailability (webservice/flighttrackerdb, webservice/parkingdb).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE Airlines (ID INTEGER, Name TEXT, SquareLogoURL TEXT, LogoURL TEXT);
CREATE TABLE Airports (Code TEXT, Name TEXT, City TEXT);
CREATE TABLE Flights (AirportCode TEXT, FlightNumber TEXT, AirlineID INTEGER, Date TEXT, Type TEXT, Status TEXT,
  Scheduled TEXT, Estimated TEXT, Terminal TEXT, Gate TEXT, Claim TEXT);
CREATE TABLE tblflight_alerts (AirportCode TEXT, FlightNumber TEXT, AirlineID INTEGER, Date TEXT, Type TEXT,
  Status TEXT, Scheduled TEXT, Estimated TEXT, Terminal TEXT, Gate TEXT, Claim TEXT, AlertUUID TEXT);
CREATE TABLE Lots (LotId INTEGER, TerminalID INTEGER, Status TEXT, CurrentCapacity INTEGER, CriticalCapacity INTEGER,
  FullCapacity INTEGER, CarCount INTEGER, MaxCars INTEGER, RateString TEXT, Rate REAL, DateUpdated TEXT);
CREATE TABLE Terminals (TerminalID INTEGER, TerminalName TEXT);
