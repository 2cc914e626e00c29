-- Rows of the flight tracker and parking files (schema/flights.sql).
INSERT INTO metadata VALUES ('1', '');
INSERT INTO Airlines VALUES (1, 'Sample Air', '', '');
INSERT INTO Airports VALUES ('SPI', 'Springfield', 'Springfield');
INSERT INTO Flights VALUES ('SPI', '101', 1, '2024-01-12', 'Arrival', 'On time', '14:05', '14:05', '1', 'A2', '3');
INSERT INTO Terminals VALUES (1, 'Terminal 1');
INSERT INTO Lots VALUES (1, 1, 'Open', 120, 180, 200, 120, 200, '$2 per hour', 2.0, '2024-01-12 12:00:00');
