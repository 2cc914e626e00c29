-- AuthenticationDetails.sqlite: pages.sql, then the signed-in user and the user's property
-- (MobilsoftStorageImpl.getUser, getPropertyUuid).
CREATE TABLE User (UserID INTEGER, UserUUID TEXT, UnitID INTEGER, FirstName TEXT, LastName TEXT, ZipCode TEXT,
  Address1 TEXT, Address2 TEXT, City TEXT, State TEXT, Phone TEXT, Email TEXT, UserHash TEXT);
CREATE TABLE property (PropertyUUID TEXT);
