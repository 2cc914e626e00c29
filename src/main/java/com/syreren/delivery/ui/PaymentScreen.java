/*
 * Lists the payment methods passed in by the caller. When one is tapped, its UUID and card type
 * are recorded on the shared Order and the security-code screen opens. onCreate sets up the layout
 * and the click listener, reads the cost, methods and tip cards from the intent extras, and then
 * fills the list. The tapped method's type is matched against the tip cards' companies to choose
 * which tip card, if any, is forwarded along with the cost and the method's digit count.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.delivery.model.Order;
import com.syreren.delivery.model.TipCard;
import com.syreren.model.payment.PaymentMethod;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.adapter.PaymentMethodsAdapter;

public class PaymentScreen extends DefaultGeneralActivity {

    /**
     * Callers must use these keys when starting this screen; the cost is read as a double and both
     * arrays as Parcelable arrays.
     */
    public static final String EXTRA_COST = "cost";
    public static final String EXTRA_PAYMENTS = "payments_card";
    public static final String EXTRA_TIP_CARDS = "tip_cards";

    private double cost;
    private PaymentMethod[] paymentMethods;
    private TipCard[] tipCards;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        loadExtra();
        updateGUI();
    }

    private void initContent() {
        setContentResource(R.layout.payment_methods);
        setHeaderResource(R.layout.default_header);
        setFooterResource(R.layout.default_footer);
        setTitle("Select Your Payment");

        setBackButton(DefaultGeneralActivity.HEADER_LEFT_BUTTON);
        getFooter().setVisibility(View.GONE);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This cast relies on the adapter's getItem returning the PaymentMethod at that
                // position.
                PaymentMethod paymentMethod = (PaymentMethod) parent.getAdapter().getItem(position);

                Order order = Order.getInstance(getApplicationContext());
                order.setPaymentUuid(paymentMethod.getPaymentUUID());
                order.setCompanyCard(paymentMethod.getType());

                // The loop has no break, so if several tip cards share the company the last one
                // wins; if none match, null is forwarded. It requires the tip-card extra to have
                // been supplied, because tipCards stays null otherwise.
                TipCard tipCard = null;
                for (TipCard card : tipCards) {
                    if (card.getCompany().equals(paymentMethod.getType())) {
                        tipCard = card;
                    }
                }

                Intent intent = new Intent(PaymentScreen.this, SecurityCodeScreen.class);
                intent.putExtra(SecurityCodeScreen.EXTRA_DIGIT_COUNT, paymentMethod.getTypeDigits());
                intent.putExtra(SecurityCodeScreen.EXTRA_COST, cost);
                intent.putExtra(SecurityCodeScreen.EXTRA_TIP_CARD, tipCard);

                startActivity(intent);
            }
        });
    }

    protected void updateGUI() {
        // Without the payments extra the list gets no adapter and stays empty.
        if (paymentMethods != null) {
            ListAdapter adapter = new PaymentMethodsAdapter(this, paymentMethods);
            getListView().setAdapter(adapter);
        }
    }

    protected void loadExtra() {
        Intent intent = getIntent();
        // The cost is 0 when the extra is absent.
        cost = intent.getDoubleExtra(EXTRA_COST, 0);
        Parcelable[] parcelablesPayment = intent.getParcelableArrayExtra(EXTRA_PAYMENTS);
        if (parcelablesPayment != null) {
            // The elements are copied one by one because the extra comes back typed as
            // Parcelable[], and that array cannot be cast as a whole to PaymentMethod[].
            paymentMethods = new PaymentMethod[parcelablesPayment.length];
            for (int i = 0; i < paymentMethods.length; i++) {
                paymentMethods[i] = (PaymentMethod) parcelablesPayment[i];
            }
        }
        Parcelable[] parcelablesTip = intent.getParcelableArrayExtra(EXTRA_TIP_CARDS);
        if (parcelablesTip != null) {
            tipCards = new TipCard[parcelablesTip.length];
            for (int i = 0; i < tipCards.length; i++) {
                tipCards[i] = (TipCard) parcelablesTip[i];
            }
        }
    }

    private ListView getListView() {
        // The content view set from payment_methods is taken to be the ListView itself.
        return (ListView) getContent();
    }
}
