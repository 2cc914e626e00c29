-- Rows of SocialGroupsDB (schema/groups.sql): two groups, the first with news and events.
INSERT INTO SocialGroups VALUES (1, 'Season Ticket Holders', '{base}img/group1-cc6633-48x48.png',
  '{base}img/group1-cc6633-96x96.png', 'News and meet-ups for season ticket holders.', 1, '2024-01-02'),
  (2, 'Arena Runners', '{base}img/group2-3399cc-48x48.png', '{base}img/group2-3399cc-96x96.png',
  'A running club that meets at gate B.', 0, '2024-01-03');
INSERT INTO SocialGroupNews VALUES (1, 1, 'New seats in section 104', 'Wider seats for the next season.',
  'Section 104 gets wider seats with cup holders before the next season starts.', '2024-01-05', 1);
INSERT INTO SocialGroupEvents VALUES (1, 1, 'Holders meet-up', 'Drinks and a stadium tour for season ticket holders.',
  '2024-02-10 18:00', '2024-02-10 21:00', '2024-01-06');
