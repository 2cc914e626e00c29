-- Food delivery: the providers that deliver to each zip code (with the distance from it), their menus, the
-- card companies their vendor takes and its tips, the users' saved cards (a type and a uuid: no card is
-- stored), and the carts of the app's users or devices. The menu tables have the columns of the answers'
-- (schema/delivery.sql); a cart line keeps the ids of its chosen choices, separated by commas.
CREATE TABLE DeliveryCategories (CategoryID TEXT, Name TEXT, ImageURL TEXT);
INSERT INTO DeliveryCategories VALUES ('cat-pizza', 'Pizza', '{base}img/pizza-e06666-96x96.png'),
  ('cat-burgers', 'Burgers', '{base}img/burgers-b45f06-96x96.png');
CREATE TABLE DeliveryProviders (ProviderID TEXT, CategoryID TEXT, VendorUUID TEXT, Name TEXT, Cuisines TEXT,
  Address TEXT, Landmark TEXT, LogoURL TEXT, IsOpen TEXT, OrderMinimum REAL, DeliveryFee REAL, TaxRate REAL);
INSERT INTO DeliveryProviders VALUES
  ('prov-arena-pizza', 'cat-pizza', 'fd1a1e2b-0000-4000-8000-000000000004', 'Arena Pizza', 'Pizza, Italian',
   '3 Sample Way', 'Gate B', '{base}img/arena-pizza-cc0000-64x64.png', 'YES', 15, 2.5, 0.08),
  ('prov-slice-house', 'cat-pizza', 'fd1a1e2b-0000-4000-8000-000000000004', 'Slice House', 'Pizza by the slice',
   '20 Main St', 'Old Mill', '{base}img/slice-house-e69138-64x64.png', 'NO', 10, 1.5, 0.08),
  ('prov-sample-burgers', 'cat-burgers', 'fd1a1e2b-0000-4000-8000-000000000004', 'Sample Burgers',
   'Burgers, Fries', '9 Lake Rd', 'Lakeside', '{base}img/sample-burgers-b45f06-64x64.png', 'YES', 12, 3, 0.08);
CREATE TABLE DeliveryZips (ProviderID TEXT, Zip TEXT, Distance REAL);
INSERT INTO DeliveryZips VALUES ('prov-arena-pizza', '62701', 0.4), ('prov-slice-house', '62701', 1.8),
  ('prov-sample-burgers', '62701', 2.6), ('prov-sample-burgers', '62702', 1.1);
CREATE TABLE DeliveryMenuCategories (ProviderID TEXT, MenuCategoryID TEXT, Name TEXT, InternalID TEXT,
  DisplayOrder INTEGER);
INSERT INTO DeliveryMenuCategories VALUES ('prov-arena-pizza', 'mc-pizzas', 'Pizzas', '1', 1),
  ('prov-arena-pizza', 'mc-drinks', 'Drinks', '2', 2), ('prov-slice-house', 'mc-slices', 'Slices', '1', 1),
  ('prov-sample-burgers', 'mc-burgers', 'Burgers', '1', 1);
CREATE TABLE DeliveryMenuSubCategories (MenuCategoryID TEXT, MenuSubCategoryID TEXT, Name TEXT, InternalID TEXT,
  DisplayOrder INTEGER);
INSERT INTO DeliveryMenuSubCategories VALUES ('mc-pizzas', 'ms-classics', 'Classics', '1', 1),
  ('mc-drinks', 'ms-soft', 'Soft drinks', '1', 1), ('mc-drinks', 'ms-beer', 'Beer', '2', 2),
  ('mc-slices', 'ms-slices', 'By the slice', '1', 1), ('mc-burgers', 'ms-burgers', 'Burgers', '1', 1);
CREATE TABLE DeliveryMenuItems (MenuCategoryID TEXT, MenuSubCategoryID TEXT, MenuItemID TEXT, InternalID TEXT,
  Name TEXT, Description TEXT, ImageURL TEXT, Price REAL, MinimumQuantity INTEGER, MaximumQuantity INTEGER,
  Increment INTEGER, DisplayOrder INTEGER, AlcoholWarning INTEGER);
INSERT INTO DeliveryMenuItems VALUES
  ('mc-pizzas', 'ms-classics', 'mi-margherita', '101', 'Margherita', 'Tomato, mozzarella, basil', NULL, 9.5, 1, 10, 1, 1, 0),
  ('mc-pizzas', 'ms-classics', 'mi-pepperoni', '102', 'Pepperoni', 'Tomato, mozzarella, pepperoni', NULL, 11, 1, 10, 1, 2, 0),
  ('mc-drinks', 'ms-soft', 'mi-cola', '201', 'Cola', 'A 12 oz can', NULL, 2, 1, 24, 1, 1, 0),
  ('mc-drinks', 'ms-beer', 'mi-craft-beer', '202', 'Craft Beer', 'A 16 oz bottle of pale ale', NULL, 6, 1, 6, 1, 1, 1),
  ('mc-slices', 'ms-slices', 'mi-cheese-slice', '301', 'Cheese slice', 'A slice of cheese pizza', NULL, 3.5, 1, 20, 1, 1, 0),
  ('mc-burgers', 'ms-burgers', 'mi-cheeseburger', '401', 'Cheeseburger', 'Beef, cheddar, pickles', NULL, 8, 1, 10, 1, 1, 0);
CREATE TABLE DeliveryOptionGroups (MenuItemID TEXT, OptionGroupID TEXT, InternalID TEXT, Name TEXT,
  MinimumSelection INTEGER, MaximumSelection INTEGER, DisplayOrder INTEGER);
INSERT INTO DeliveryOptionGroups VALUES ('mi-margherita', 'og-size', '1', 'Size', 1, 1, 1),
  ('mi-margherita', 'og-toppings', '2', 'Extra toppings', 0, 2, 2);
CREATE TABLE DeliveryOptionChoices (MenuItemID TEXT, OptionGroupID TEXT, InternalID TEXT, Name TEXT,
  Description TEXT, Price REAL, DisplayOrder INTEGER);
INSERT INTO DeliveryOptionChoices VALUES ('mi-margherita', 'og-size', 'regular', 'Regular', '10 inch', 0, 1),
  ('mi-margherita', 'og-size', 'large', 'Large', '14 inch', 3, 2),
  ('mi-margherita', 'og-toppings', 'mushrooms', 'Mushrooms', '', 1, 1),
  ('mi-margherita', 'og-toppings', 'olives', 'Olives', '', 1, 2);
-- The card companies a vendor takes: the most it takes on one order (0: no limit), whether a tip is asked,
-- its least and most amount (0: up to the subtotal) and a fixed tip (0: none).
CREATE TABLE DeliveryCardCompanies (VendorUUID TEXT, Company TEXT, MaxAmount REAL, Tip TEXT, MinTip REAL,
  MaxTip REAL, ReqTip REAL);
INSERT INTO DeliveryCardCompanies VALUES ('fd1a1e2b-0000-4000-8000-000000000004', 'VISA', 500, 'true', 0, 0, 0),
  ('fd1a1e2b-0000-4000-8000-000000000004', 'AMEX', 200, 'false', 0, 0, 0);
CREATE TABLE PaymentMethods (Owner TEXT, PaymentUUID TEXT, Type TEXT, TypeDigits INTEGER);
INSERT INTO PaymentMethods VALUES ('7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'pm-visa-1', 'VISA', 3),
  ('7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'pm-amex-1', 'AMEX', 4),
  ('7c2d9e41-3a5b-4f6c-8d7e-1f2a3b4c5d6e', 'pm-discover-1', 'DISCOVER', 3);
CREATE TABLE DeliveryCarts (CartUUID TEXT, Owner TEXT, ProviderID TEXT);
CREATE TABLE DeliveryCartItems (CartItemUUID TEXT, CartUUID TEXT, MenuItemID TEXT, Quantity INTEGER, Choices TEXT);
