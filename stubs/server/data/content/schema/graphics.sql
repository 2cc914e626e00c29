-- PropertyGraphics_<uuid>.sqlite and UserGraphics.sqlite: images by GraphicsConstants id, as PNG
-- bytes or as an "r,g,b,a" colour (graphicsdb/ImagesTable).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE version (Version TEXT);
CREATE TABLE Images (ID INTEGER, Name TEXT, Bytes BLOB, RGBA TEXT);
