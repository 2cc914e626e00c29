package com.syreren.model.payment;

/**
 * A stored payment card: its uuid, card type and the number of digits of its security code.
 */
public class PaymentMethod {
    private String paymentUUID;
    private String type;
    private int typeDigits;

    public PaymentMethod(String paymentUUID, String type, int typeDigits) {
        this.paymentUUID = paymentUUID;
        this.type = type;
        this.typeDigits = typeDigits;
    }

    public String getPaymentUUID() {
        return paymentUUID;
    }

    public String getType() {
        return type;
    }

    public int getTypeDigits() {
        return typeDigits;
    }
}
