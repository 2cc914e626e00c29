-- The answer to a flower order (model/flowers/FlowerPurchase).
CREATE TABLE FlowerPurchase (Confirmation TEXT, SmpkTransactionId TEXT, Summary TEXT, TotalCharge TEXT, Status TEXT);
