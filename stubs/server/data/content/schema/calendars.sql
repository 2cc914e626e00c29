-- CalendarsDB (webservice/calendarsdb/*Table).
CREATE TABLE Calendars (UUID TEXT, Name TEXT);
CREATE TABLE CalendarEvents (EventUUID TEXT, CalendarUUID TEXT, Title TEXT, Category TEXT, EventDate TEXT,
  Duration INTEGER, Description TEXT);
CREATE TABLE ComunityCalendarEvents (ID INTEGER, Name TEXT, Type TEXT, Date TEXT, Notes TEXT, Attachments TEXT);
CREATE TABLE PersonalCalendarEvents (ID INTEGER, Name TEXT, Type TEXT, Date TEXT, Notes TEXT, RestaurantName TEXT,
  VehicleID INTEGER, ServiceID INTEGER, Cancellable INTEGER, Cancelled INTEGER);
