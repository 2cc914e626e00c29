-- Rows of ApplicationDetails.sqlite (schema/pages.sql): a first page holding only a Redirect to the
-- one property, whose details (property/<uuid>/) hold the lobby. {base} is the server's address.
INSERT INTO metadata (Version, DataType, GPSLocationDistance, DiningUUID, FlowersUUID, MoviesUUID, FoodDeliveryUUID)
  VALUES ('1', '1', 500, 'd1a1e2b0-0000-4000-8000-000000000001', 'f1a1e2b0-0000-4000-8000-000000000002',
  'm1a1e2b0-0000-4000-8000-000000000003', 'fd1a1e2b-0000-4000-8000-000000000004');
INSERT INTO DynPages (UUID, Page_Title, Background_Color, IsLobby, Language, Button_Layout, Page_Layout)
  VALUES ('app-start', 'Sample Application', '1,1,1', 0, 'en', '1Column', 'Article01');
INSERT INTO DynContent (UUID, PageUUID, ContentType, ContentUUID, DisplayOrder) VALUES ('5b1e0c2a-7f3d-4e8a-9c61-0d2f4a6b8e10', 'app-start', 'Redirect', '5b1e0c2a-7f3d-4e8a-9c61-0d2f4a6b8e10', 1);
INSERT INTO PropertyList VALUES (1, '5b1e0c2a-7f3d-4e8a-9c61-0d2f4a6b8e10', 'Sample Arena', '1 Sample Way', 'Springfield', 'IL', '62701',
  39.7817, -89.6501, '+1 555 0100', '{base}img/property.png', 1, 0, 1);
