-- The answer to a table reservation.
CREATE TABLE Reservation (ConfirmationNumber TEXT, Message TEXT);
