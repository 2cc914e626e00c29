-- Rows of FlowersDB (schema/flowers.sql): occasions o*, categories c*, colours k*, and the flowers of each with
-- their price choices; price ranges, delivery locations and the vendor's fee. GetFlowers adds the delivery dates.
INSERT INTO Occasion VALUES ('o1', 'Birthday'), ('o2', 'Congratulations');
INSERT INTO ProductCategories VALUES ('c1', 'Roses'), ('c2', 'Bouquets');
INSERT INTO Colors VALUES ('k1', 'Red', '{base}img/red-cc2222.png'), ('k2', 'White', '{base}img/white-eeeeee.png');
INSERT INTO ProductList (Product_ID, Product_Name, Small_Image, Price_As_Shown, Price_1, Price_1_Desc, Price_2,
  Price_2_Desc, Price_3, Price_3_Desc) VALUES
  ('p1', 'Dozen Red Roses', '{base}img/roses-cc2222.png', 59.99, 59.99, 'As shown', 79.99, 'Deluxe', 99.99, 'Premium'),
  ('p2', 'Spring Bouquet', '{base}img/bouquet-ee88aa.png', 39.5, 39.5, 'As shown', 49.5, 'Deluxe', NULL, NULL),
  ('p3', 'White Lilies', '{base}img/lilies-eeeeee.png', 45, 45, 'As shown', NULL, NULL, NULL, NULL);
INSERT INTO ProductsInCategory VALUES ('c1', 'p1', 'Roses'), ('c2', 'p2', 'Bouquets'), ('c2', 'p3', 'Bouquets'),
  ('o1', 'p2', 'Birthday'), ('o2', 'p1', 'Congratulations'), ('o2', 'p3', 'Congratulations'), ('k1', 'p1', 'Red'),
  ('k2', 'p3', 'White');
INSERT INTO PriceRanges VALUES ('r1', 0, 40, 'Under $40', 1), ('r2', 40, 60, '$40 to $60', 2);
INSERT INTO Locations VALUES ('l1', 'Box Office', 1), ('l2', 'Suite Level Reception', 2);
INSERT INTO VendorInformation VALUES (2.5);
