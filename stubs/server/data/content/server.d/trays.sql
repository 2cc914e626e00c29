-- A second message of the sample user, in the Inbox: the message list shows it, and reading it
-- there marks it read.
INSERT INTO Messages (BoxID, Owner, Status, Subject, Text, Date, Body) VALUES
  ('2', '7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'new', 'Your seat upgrade is confirmed', 'mc-seat-upgrade',
   '2024-01-06 12:00:00', 'Your seat upgrade is confirmed. Show this message at the box office.');
