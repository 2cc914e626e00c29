-- DiningDB (webservice/diningdb/RestaurantsTable): the restaurants with their free times of the asked
-- day; times and timesecurityids are comma-separated, one security id a time.
CREATE TABLE restaurants (id TEXT, restaurantid INTEGER, name TEXT, primaryfoodtype TEXT, priceindicator TEXT,
  pricerange TEXT, resultkey TEXT, times TEXT, timesecurityids TEXT, areaid TEXT, cityid TEXT, neighborhoodid TEXT,
  areaname TEXT, cityname TEXT, neighborhoodname TEXT);
