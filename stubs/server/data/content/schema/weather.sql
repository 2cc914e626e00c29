-- Weather.sqlite (MobilsoftStorageImpl.getWeather).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE weather (Day TEXT, Clouds TEXT, Description TEXT, MaxTemp TEXT, MinTemp TEXT, Rain TEXT, Snow TEXT,
  Sun TEXT, Thunder TEXT);
