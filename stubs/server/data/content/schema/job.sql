-- GenericDB_<uuid>.sqlite: the app keeps it without reading it.
CREATE TABLE metadata (Version TEXT, DataType TEXT);
