-- A second restaurant, and the table reservations the app makes (Restaurants is in server.sql).
INSERT INTO Restaurants VALUES ('2', 'Corner Bistro', 'French dishes across the street.', '$$$', '+1 555 0111',
  'French', '1', '1', '2', '8 Main Street', 'Springfield', 'IL', '62701', '', '', '39.7830', '-89.6510', 6);
CREATE TABLE Reservations (ID INTEGER PRIMARY KEY, Owner TEXT, RestaurantID TEXT, Time TEXT, PartySize INTEGER);
