/*
 * Filters a user's payment cards down to those usable for a cost, matching each card's type
 * against an accepted card company and checking the cost against that company's maximum.
 */
package com.syreren.delivery.utils;

import android.util.Log;

import com.syreren.delivery.model.TipCard;
import com.syreren.model.payment.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class ValidatorPayment {

    private static final String TAG = "VALIDATOR_CARDS";

    /**
     * A card is added once for every accepted entry it matches, so duplicate entries give
     * duplicate results; for cost 150, max 100 rejects it while max 0 accepts it.
     */
    public static PaymentMethod[] getValidCatd(PaymentMethod[] allUserCards, List<TipCard> allTipCards, double cost){
        List<PaymentMethod> validCatds = new ArrayList<>();
        for (PaymentMethod userCatd:allUserCards){
            for (TipCard tipCard:allTipCards){
                // A max of 0 means the card type has no cost limit
                if (userCatd.getType().equals(tipCard.getCompany()) && ((tipCard.getMax()==0)?(true):(cost<=tipCard.getMax()))) {
                    validCatds.add(userCatd);
                    Log.d(TAG, "Add valid user card: " + userCatd.getType());
                }
            }
        }
        Log.d(TAG, "Count valid cards: " + validCatds.size());
        PaymentMethod[] paymentCards = null;
        // Callers get null, not an empty array, when nothing matches.
        if (validCatds.size()<1){
            return null;
        }else {
            paymentCards = new PaymentMethod[validCatds.size()];
            validCatds.toArray(paymentCards);
        }
        return paymentCards;
    }
}
