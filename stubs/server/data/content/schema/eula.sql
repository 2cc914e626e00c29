-- Eula.sqlite: the licence text (MobilsoftStorageImpl.getEula).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE data (Text TEXT);
