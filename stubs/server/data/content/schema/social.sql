-- Facebook_<uuid>.sqlite (facebookdb/FacebookTable).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE Posts (post_id TEXT, actor_id TEXT, message TEXT, created_time TEXT, update_time TEXT, post_url TEXT);
