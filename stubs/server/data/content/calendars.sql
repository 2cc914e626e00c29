-- Rows of CalendarsDB (schema/calendars.sql). The events fall in the current month (days 10 and 12), so
-- that the calendar, which opens on today's month, marks them. The Personal calendar is the signed-in user's
-- valet requests (content.py's calendars).
INSERT INTO Calendars VALUES ('cal-events', 'Events');
INSERT INTO CalendarEvents VALUES ('1', 'cal-events', 'Opening night', 'Show',
  datetime('now', 'start of month', '+11 days', '+19 hours'), 180, 'The first show of the season.');
INSERT INTO ComunityCalendarEvents VALUES (1, 'Neighbourhood meeting', 'Meeting',
  datetime('now', 'start of month', '+9 days', '+18 hours'), 'In the east lounge.', '');
