-- PropertyEvents_<uuid>.sqlite (eventsdb/EventTable).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE events (EventID TEXT, Name TEXT, ThumbnailIURL TEXT, ImageURL TEXT, Headline TEXT, Description TEXT,
  SubDescription TEXT, ArticleCopy TEXT, PagePublishDate TEXT, PageRemovalDate TEXT, StartDate TEXT, EndDate TEXT,
  StartTime TEXT, EndTime TEXT, Center TEXT);
