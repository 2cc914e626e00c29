-- UserDetails.sqlite (MobilsoftStorageImpl.getUserDetails; meta/*Table.java).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE Calendars (ID INTEGER, Name TEXT, Width INTEGER);
CREATE TABLE cameras (ID INTEGER, Name TEXT);
CREATE TABLE News (ID INTEGER, Date TEXT, Notes TEXT, Type TEXT, Name TEXT, Alert INTEGER, Filename TEXT);
CREATE TABLE ValetServices (ID INTEGER, Name TEXT, Description TEXT, ConfirmationText TEXT);
CREATE TABLE ValetRecurrenceTypes (RecurrenceID INTEGER, RecurrenceType TEXT, ServiceID INTEGER);
CREATE TABLE ValetVehicles (ID INTEGER, Make TEXT, MakeID INTEGER, Model TEXT, License TEXT, Color TEXT,
  ParkingSpace TEXT);
CREATE TABLE Visitors (ID INTEGER, FirstName TEXT, LastName TEXT, Type INTEGER, Date TEXT);
