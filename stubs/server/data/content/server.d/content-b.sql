-- The user's orders with the property's vendors, the states each order went through, and the user's
-- favourite vendors (the dining, flowers and movies modules of application.sql). RemoveFavorite deletes here.
CREATE TABLE Orders (Owner TEXT, UUID TEXT, ID TEXT, VendorName TEXT, DateCreated TEXT, Category TEXT,
  TotalAmount TEXT, ConvenienceFee TEXT, OrderStatus TEXT, OrderDetails TEXT, ConfirmationCode TEXT);
INSERT INTO Orders VALUES ('7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'a0c1d2e3-0000-4000-8000-000000000101', '1001',
  'Corner Florist', '2024-01-05 09:40:00', 'Flowers', '$42.00', '$2.50', 'Delivered',
  'Spring bouquet - vase - card', 'CF-7731');
CREATE TABLE OrderStates (OrderUUID TEXT, Date TEXT, Status TEXT, Details TEXT);
INSERT INTO OrderStates VALUES ('a0c1d2e3-0000-4000-8000-000000000101', '2024-01-05 09:40:00', 'Placed', 'Order received'),
  ('a0c1d2e3-0000-4000-8000-000000000101', '2024-01-05 10:15:00', 'Delivered', 'Left at the front desk');
CREATE TABLE Favorites (Owner TEXT, VendorUUID TEXT, VendorName TEXT);
INSERT INTO Favorites VALUES ('7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'd1a1e2b0-0000-4000-8000-000000000001', 'Arena Dining'),
  ('7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'm1a1e2b0-0000-4000-8000-000000000003', 'Arena Movies');
