/*
 * Runs checkout in two stages away from the UI thread. doInBackground takes the first stored cart
 * and provider and asks for the vendor's terms, and only when those are blank does it load the
 * checkout payment and saved cards, parse the tip cards and cards from stored files, and keep the
 * cards that ValidatorPayment accepts. onPostExecute then shows the error, starts TermsScreen, or
 * starts PaymentScreen. Fields written in doInBackground are read in onPostExecute, which
 * AsyncTask runs after it.
 */
package com.syreren.task;

import android.content.Intent;
import android.os.AsyncTask;

import com.syreren.R;
import com.syreren.delivery.model.Cart;
import com.syreren.delivery.model.CartProvider;
import com.syreren.delivery.model.TipCard;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.service.DataStorage;
import com.syreren.delivery.service.xml.TipCardHandler;
import com.syreren.delivery.ui.PaymentScreen;
import com.syreren.delivery.ui.TermsScreen;
import com.syreren.delivery.utils.ValidatorPayment;
import com.syreren.model.ResponseException;
import com.syreren.model.payment.PaymentMethod;
import com.syreren.ui.GeneralActivity;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkout of the cart: the vendor's terms come first (TermsScreen, for result 1, whose host runs
 * this task again once they are accepted); with no terms left to accept, the checkout payment is
 * loaded and PaymentScreen offers the cards that can pay the cart.
 */
public class LoadTermsTask extends AsyncTask<Void, Void, String> {

    /**
     * Request code TermsScreen is started with, so the host activity can recognise that result.
     */
    public static final int REQUEST_TERMS = 1;

    private final GeneralActivity context;

    private String vendorUuid;
    private Cart cart;
    private PaymentMethod[] paymentMethods;
    private List<TipCard> tipCards;
    /**
     * Set only when a server call throws; onPostExecute checks it before it looks at the terms.
     */
    private ResponseException ex;

    public LoadTermsTask(GeneralActivity context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        context.showProgressDialog(context.getResources().getString(R.string.please_wait));
    }

    @Override
    protected String doInBackground(Void... params) {
        // get(0) needs at least one stored provider and at least one stored cart, and only the
        // first of each is used.
        DataStorage dataStorage = new DataStorage(context.getApplicationContext());
        CartProvider provider = dataStorage.getCartProvider().get(0);
        cart = dataStorage.getCart().get(0);
        vendorUuid = provider.getVendorUuid();
        try {
            String terms = context.getTC2Application().getClient().loadTerms(vendorUuid);
            // Blank terms, including terms of only spaces, leave nothing to accept, so the payment
            // data is loaded in this same run.
            if (terms == null || terms.trim().length() == 0) {
                WebService service = context.getTC2Application().getWebService();
                service.loadCheckoutPayment(cart.getCartUuid(), cart.getEndUserUuid(), "");
                service.loadPaymentMethods();
                tipCards = new ArrayList<TipCard>();
                // The tip cards are parsed from the stored checkout file after loadCheckoutPayment
                // and loadPaymentMethods have run.
                dataStorage.parse(DataStorage.FILE_CHECKOUT, new TipCardHandler(tipCards));
                final List<PaymentMethod> cards = new ArrayList<PaymentMethod>();
                // <paymentmethod uuid="..." type="VISA" typedigits="3"/>, one per saved card
                dataStorage.parse(DataStorage.FILE_PAYMENT_METHODS, new DefaultHandler() {
                    @Override
                    public void startElement(String uri, String localName, String qName, Attributes attributes) {
                        // The element name is compared ignoring case, so "PaymentMethod" also
                        // counts, and all other elements are skipped.
                        if (localName.equalsIgnoreCase("paymentmethod")) {
                            // typedigits must be a decimal integer, so "3" gives typeDigits 3; a
                            // missing or non-numeric value makes parseInt throw
                            // NumberFormatException, which the ResponseException catch does not
                            // handle.
                            cards.add(new PaymentMethod(attributes.getValue("uuid"), attributes.getValue("type"),
                                    Integer.parseInt(attributes.getValue("typedigits"))));
                        }
                    }
                });
                paymentMethods = ValidatorPayment.getValidCatd(cards.toArray(new PaymentMethod[0]), tipCards,
                        cart.getSubTotal());
            }
            // The terms are returned even when blank, so onPostExecute chooses between the two
            // screens from this same value.
            return terms;
        } catch (ResponseException e) {
            ex = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String terms) {
        context.dismissProgressDialog();
        if (ex != null) {
            context.showMessageDialog(context.getResources().getString(R.string.error), ex.getSmpkStatusMessage());
        } else if (terms != null && terms.trim().length() > 0) {
            Intent intent = new Intent(context, TermsScreen.class);
            intent.putExtra(TermsScreen.EXTRA_VENDOR_UUID, vendorUuid);
            intent.putExtra(TermsScreen.EXTRA_TERMS, terms);
            context.startActivityForResult(intent, REQUEST_TERMS);
        } else {
            // This branch is reached only with no error and blank terms, the one case in which
            // tipCards and paymentMethods were set, so tipCards is not null here.
            Intent intent = new Intent(context, PaymentScreen.class);
            intent.putExtra(PaymentScreen.EXTRA_COST, cart.getSubTotal());
            intent.putExtra(PaymentScreen.EXTRA_PAYMENTS, paymentMethods);
            intent.putExtra(PaymentScreen.EXTRA_TIP_CARDS, tipCards.toArray(new TipCard[0]));
            context.startActivity(intent);
        }
    }
}
