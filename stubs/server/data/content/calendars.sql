-- Rows of CalendarsDB (schema/calendars.sql).
INSERT INTO Calendars VALUES ('cal-events', 'Events');
INSERT INTO CalendarEvents VALUES ('1', 'cal-events', 'Opening night', 'Show', '2024-01-12 19:00:00', 180,
  'The first show of the season.');
INSERT INTO ComunityCalendarEvents VALUES (1, 'Neighbourhood meeting', 'Meeting', '2024-01-10 18:00:00',
  'In the east lounge.', '');
INSERT INTO PersonalCalendarEvents VALUES (1, 'Vehicle delivery', 'Valet', '2024-01-12 17:30:00', 'Blue Roadster',
  '', 1, 9, 1, 0);
