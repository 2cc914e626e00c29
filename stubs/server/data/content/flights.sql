-- Rows of the flight tracker and parking files (schema/flights.sql).
INSERT INTO metadata VALUES ('1', '');
INSERT INTO Airlines VALUES (1, 'Sample Air', '', '');
INSERT INTO Airports VALUES ('SPI', 'Springfield', 'Springfield');
INSERT INTO Flights VALUES ('SPI', '101', 1, '2024-01-12', 'Arrival', 'On time', '14:05', '14:05', '1', 'A2', '3');
INSERT INTO Terminals VALUES (1, 'Terminal 1'), (2, 'Terminal 2');
INSERT INTO Lots VALUES (1, 1, 'Open', 120, 180, 200, 120, 200, '$2 per hour', 2.0, '2024-01-12 12:00:00'),
  (2, 1, 'Full', 300, 280, 300, 300, 300, '$3 per hour', 3.0, '2024-01-12 12:00:00'),
  (7, 2, 'Open', 40, 90, 100, 40, 100, '$12 per day', 12.0, '2024-01-12 12:00:00');
