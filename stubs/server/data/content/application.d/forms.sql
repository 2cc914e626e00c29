-- The application's lobby: the list of its properties, shown after signing out in the settings (the first
-- page stays the Redirect that opens the Sample Arena at start), and a second property to choose there.
INSERT INTO DynPages (UUID, Page_Title, Background_Color, IsLobby, Language, Button_Layout, Page_Layout)
  VALUES ('app-lobby', 'Sample Venues', '1,1,1', 1, 'en', '1Column', 'Article01');
INSERT INTO DynContent (UUID, PageUUID, ContentType, ContentUUID, DisplayOrder) VALUES
  ('app-properties', 'app-lobby', 'PropertyList', 'app-properties', 1);
INSERT INTO PropertyList VALUES (2, '9d4f2b71-6c3e-4a58-b0e2-7f1a3c5d8e20', 'Sample Stadium', '9 Stadium Road', 'Chicago', 'IL',
  '60601', 41.8623, -87.6167, '+1 555 0200', '{base}img/stadium.png', 1, 0, 1);
