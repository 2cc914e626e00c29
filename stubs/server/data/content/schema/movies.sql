-- PropertyMovies_<uuid>.sqlite (moviesdb/*Table).
CREATE TABLE metadata (Version TEXT, DataType TEXT);
CREATE TABLE Movies (movie_id INTEGER, title TEXT, genre TEXT, running_time TEXT, advisory TEXT, rating TEXT,
  synopsis TEXT, photos TEXT);
CREATE TABLE Theaters (theater_id INTEGER, theater_name TEXT, theater_address TEXT, theater_city TEXT,
  theater_state TEXT, theater_zip TEXT, theater_phone TEXT, miles INTEGER, theater_ticketing TEXT,
  ticket_purchase_url TEXT);
CREATE TABLE DailyShowtimes (daily_showtimes_id INTEGER, theater_id INTEGER, movie_id INTEGER, show_date TEXT,
  showtime TEXT, military_showtime TEXT);
