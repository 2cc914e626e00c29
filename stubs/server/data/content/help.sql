-- Rows of the help pages (schema/help.sql).
INSERT INTO ApplicationHelp VALUES ('help-1', 1, 'Tap a button on the lobby to open its page.', 'Getting around', 'app'),
  ('help-2', 2, 'Settings lets you sign out or leave the property.', 'Settings', 'app');
