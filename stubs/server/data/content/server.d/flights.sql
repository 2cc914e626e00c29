-- Tracked flights that the app hands in (GetProcessFlightAlertData): each tblflight_alerts row as JSON, by owner.
CREATE TABLE FlightAlerts (Owner TEXT, Row TEXT);
