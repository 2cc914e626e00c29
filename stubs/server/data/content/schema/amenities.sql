-- The AmenityServices table of MainDB (webservice/maindb/AmenityServicesTable); an amenity is a row
-- with ParentID 0, its services are the rows under it. Flags are 0 or 1.
CREATE TABLE AmenityServices (ID INTEGER, ParentID INTEGER, Name TEXT, ImageURL TEXT, Description TEXT,
  Available INTEGER, Reservable INTEGER, Reason TEXT, Terms TEXT, Advanced INTEGER, Minimum INTEGER, Maximum INTEGER,
  Increment INTEGER, Units INTEGER, AdvanceMinimum INTEGER, AdvanceMinUnits INTEGER, AdvanceMaximum INTEGER,
  AdvanceMaxUnits INTEGER, AttachmentID INTEGER, AttachmentName TEXT, AttachmentURL TEXT, AttachmentText TEXT);
