/*
 * Collects the card's security code. Input is capped at the digit count from the intent, and the
 * entered text is stored as the shared Order's CVV. Commit then goes to the tip screen when the
 * forwarded tip card allows tips, and to the order summary otherwise; cost and tip card travel on
 * to the tip screen. Cancel just finishes the screen.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.delivery.model.Order;
import com.syreren.delivery.model.TipCard;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;

public class SecurityCodeScreen extends DefaultGeneralActivity implements View.OnClickListener {

    public static final String TAG = "SECURITY_CODE_SCREEN";

    /**
     * These keys serve both for the extras this screen reads and for those it forwards to
     * TipScreen.
     */
    public static final String EXTRA_DIGIT_COUNT = "DIGIT";
    public static final String EXTRA_COST = "COST";
    public static final String EXTRA_TIP_CARD = "TIP_CARD";

    private int codeLength;
    private double cost;
    private TipCard tipCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderResource(R.layout.default_header);
        setFooterResource(R.layout.default_footer);
        setTitle("Security Code");
        setBackButton(HEADER_LEFT_BUTTON);
        setHomeButton(DefaultGeneralActivity.HEADER_RIGHT_BUTTON);
        setContentResource(R.layout.delivery_security_code);
        getFooter().setVisibility(View.GONE);
        loadExtra();

        EditText etCode = (EditText) findViewById(R.id.security_code_edit);
        // The filter caps the code at codeLength characters, so the digit-count extra must be
        // supplied; without it codeLength is -1.
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});

        TextView tvInvite = (TextView) findViewById(R.id.security_code_text);
        // A digit count of 3 gives "Please enter your card's 3-digit security code".
        tvInvite.setText("Please enter your card's " + codeLength + "-digit security code");

        View panelView = findViewById(R.id.security_code_panel);
        panelView.setBackgroundDrawable(DrawableSelector.getSecurityCodeBackground(this));

        findViewById(R.id.security_code_cancel).setOnClickListener(this);
        findViewById(R.id.security_code_commit).setOnClickListener(this);


    }

    private void loadExtra() {
        Intent intent = getIntent();
        codeLength = intent.getIntExtra(EXTRA_DIGIT_COUNT, -1);
        cost = intent.getDoubleExtra(EXTRA_COST, 0);
        // The tip card is null when the payment screen found no matching card.
        tipCard = intent.getParcelableExtra(EXTRA_TIP_CARD);
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "click event");
        if (view.getId() == R.id.security_code_cancel) {
            finish();
        } else if (view.getId() == R.id.security_code_commit) {
            EditText editText = (EditText) findViewById(R.id.security_code_edit);
            String text = editText.getText().toString();

            Order order = Order.getInstance(getApplicationContext());
            // The text is stored as typed: the filter only caps the length, so a shorter or empty
            // code still goes on.
            order.setCvv(text);

            Intent intent;
            // A missing tip card and one whose isTip is false both skip the tip step and go
            // straight to the summary.
            if (tipCard != null && tipCard.isTip()) {
                intent = new Intent(this, TipScreen.class);
                intent.putExtra(EXTRA_COST, cost);
                intent.putExtra(EXTRA_TIP_CARD, tipCard);
            } else {
                intent = new Intent(this, OrderSummaryScreen.class);
            }

            startActivity(intent);
        }
    }
}
