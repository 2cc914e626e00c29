-- More products for the super search (GetProducts.aspx searches Title, Description and Brand).
INSERT INTO Products VALUES ('p3', '3', 'Arena hoodie', 'Arena Apparel', 'Grey hoodie with the arena logo', 'Sample',
  39.0, '', 'In stock', 'USD'), ('p4', '1', 'Replica title belt', 'Title Belt Shop', 'Full size replica belt', 'Sample',
  129.0, '', 'Few left', 'USD');
INSERT INTO Pronunciations VALUES ('hoodie', 'HH UH D IY');
