-- Rows of the flight tracker and parking files (schema/flights.sql). A departure's airport is where it
-- flies to, an arrival's where it comes from.
INSERT INTO metadata VALUES ('1', '');
INSERT INTO Airlines VALUES (1, 'Sample Air', '{base}img/sampleair-1e88e5-48x48.png', '{base}img/sampleair-1e88e5-160x48.png'),
  (2, 'Demo Airways', '{base}img/demoairways-e53935-48x48.png', '{base}img/demoairways-e53935-160x48.png');
INSERT INTO Airports VALUES ('JFK', 'John F. Kennedy International', 'New York'), ('LAX', 'Los Angeles International', 'Los Angeles'),
  ('ORD', 'O''Hare International', 'Chicago');
INSERT INTO Flights VALUES ('JFK', '101', 1, '2024-01-12', 1, 'On Time', '14:05', '14:05', '1', 'A2', ''),
  ('LAX', '205', 2, '2024-01-12', 1, 'Delayed', '16:30', '17:10', '2', 'B7', ''),
  ('ORD', '318', 1, '2024-01-12', 2, 'Landed', '09:15', '09:02', '1', 'A4', '3'),
  ('LAX', '422', 2, '2024-01-12', 2, 'On Time', '19:45', '19:45', '2', 'B3', '5');
INSERT INTO MapPoints VALUES ('101', 1, '101-1', 39.8561, -89.6440, 180, 2500), ('101', 1, '101-2', 40.4842, -86.1581, 470, 33000),
  ('101', 1, '101-3', 41.1620, -80.6495, 480, 35000), ('101', 1, '101-4', 40.6413, -73.7781, 160, 1200);
INSERT INTO Terminals VALUES (1, 'Terminal 1'), (2, 'Terminal 2');
INSERT INTO Lots VALUES (1, 1, 'Open', 120, 180, 200, 120, 200, '$2 per hour', 2.0, '2024-01-12 12:00:00'),
  (2, 1, 'Full', 300, 280, 300, 300, 300, '$3 per hour', 3.0, '2024-01-12 12:00:00'),
  (7, 2, 'Open', 40, 90, 100, 40, 100, '$12 per day', 12.0, '2024-01-12 12:00:00');
