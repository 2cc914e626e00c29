package com.syreren.delivery.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.delivery.model.Address;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.ui.listeners.CartClickListener;
import com.syreren.lang.User;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;

public class StartScreen extends DefaultGeneralActivity implements View.OnClickListener {

    private static final String TAG = "DELIVERY_SCREEN";

    public static final String EXTRA_ADDRESS1 = "address1";
    public static final String EXTRA_ADDRESS2 = "address2";
    public static final String EXTRA_ZIPCODE  = "zipcode";


    private EditText etAddress1;
    private EditText etAddress2;
    private EditText etZipcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentResource(R.layout.delivery_start);
        setDefaultHeader("Food Delivery", true, true);
        // The static background is applied to the content view, which the line above has just set.
        getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
        // The cart button is set up after the content layout is in place, because it is looked up
        // by id.
        initCartButton();

        TC2Application application = (TC2Application)getApplicationContext();
        WebService service = application.getWebService();
        // The request header is prepared here, before any screen reached from this one uses the
        // shared web service. The first call only starts binding and returns null; the service
        // then prepares the header when it is created.
        if (service != null) {
            service.initRequestHeader();
        }

        etAddress1 = (EditText) findViewById(R.id.edit_text_address1);
        etAddress2 = (EditText) findViewById(R.id.edit_text_address2);
        etZipcode  = (EditText) findViewById(R.id.edit_text_zipcode);

        findViewById(R.id.button_submit).setOnClickListener(this);

        // The fields must be looked up before this point, since they are filled right after.
        Address address = getUserAddress();
        etAddress1.setText(address.getAddress1());
        etAddress2.setText(address.getAddress2());
        etZipcode .setText(address.getZipcode());
    }

    private Address getUserAddress() {
        TC2Application application = (TC2Application)getApplicationContext();
        User user = application.getCurrentUser();
        Address address;
        if (user != null) {
            address = new Address(user.getAddress1(), user.getAddress2(), user.getZipcode());
        } else {
            // With no current user, empty strings give all three fields a blank starting text.
            address = new Address("", "", "");
        }
        return address;
    }

    private void initCartButton() {
        Button buttonCart = (Button) findViewById(R.id.cart_btn);
        buttonCart.setTextColor(Color.BLACK);
        buttonCart.setVisibility(View.VISIBLE);
        CartClickListener listener = new CartClickListener(this);
        // The listener is marked as used from the start screen before it is attached.
        listener.setFromStartScreen(true);
        buttonCart.setOnClickListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each field's window token gets its own hide call, so the keyboard is closed whichever
        // field had focus when the screen is paused.
        imm.hideSoftInputFromWindow(etAddress1.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etAddress2.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etZipcode .getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_submit) {
            // The values are passed exactly as typed, with no validation; empty fields go on as
            // empty strings.
            String address1 = etAddress1.getText().toString();
            String address2 = etAddress2.getText().toString();
            String zipcode  = etZipcode .getText().toString();

            Log.d(TAG, "Search address " + address1 + " " + address2 + " zipcode " + zipcode);

            // The address values travel only as extras, under this class's keys, so
            // CategoriesScreen must read those same keys.
            Intent it = new Intent(this, CategoriesScreen.class);
            it.putExtra(EXTRA_ADDRESS1, address1);
            it.putExtra(EXTRA_ADDRESS2, address2);
            it.putExtra(EXTRA_ZIPCODE,  zipcode);
            startActivity(it);
        }
    }
}
