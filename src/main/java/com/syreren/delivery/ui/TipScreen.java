/*
 * Lets the user pick a tip for the current order and stores it on the shared Order before moving
 * to the order summary. loadData validates the order through the web service, reads the percent
 * tips and charge from DataStorage, and takes the tip card from the intent. updateGUI then builds
 * either a fixed-tip view or three percent radio buttons plus a spinner of percent amounts. Every
 * choice writes into selectedTip, which onClick copies to the Order when the confirm button is
 * pressed.
 */
package com.syreren.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.delivery.model.Charge;
import com.syreren.delivery.model.Order;
import com.syreren.delivery.model.TipCard;
import com.syreren.delivery.model.WebService;
import com.syreren.delivery.service.DataStorage;
import com.syreren.model.ResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TipScreen extends DefaultDeliveryScreen implements View.OnClickListener {

    private static final String TAG = "TIP_SCREEN";

    public static final String EXTRA_COST = "COST";
    public static final String EXTRA_TIP_CARD = "TIP_CARD";

    private TipCard tipCard;
    private Charge charge;
    private double[] percentTips;
    private double cost;

    private RadioButton radioButtonList;
    private RadioButton[] radioButtonPercents;

    /**
     * Dollar amount last chosen by a radio button, the spinner or the fixed tip; it starts at 0.
     */
    private double selectedTip;

    private Spinner spinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setHeaderResource(R.layout.default_header);
	setTitle("Tip");

	startLoadData(getString(R.string.loader_dialog_tip));
    }

    @Override
    protected void updateGUI() {
	// The screen is built only after all three loaded values are present.
	if (tipCard != null && charge != null && percentTips != null) {
	    Button confirmButton = initConfirmengButton("Continue");
	    confirmButton.setOnClickListener(this);

	    // A nonzero required tip replaces every choice with a single fixed amount.
	    if (tipCard.getReqTip() != 0) {
		setContentResource(R.layout.delivery_tip_fixed);

		selectedTip = tipCard.getReqTip();
		TextView tvTip = (TextView) findViewById(R.id.text_fixed_tip);
		tvTip.setText(String.format(Locale.US, "$%.2f", selectedTip));
	    } else {
		setContentResource(R.layout.delivery_tip_content);

		radioButtonList = (RadioButton) findViewById(R.id.radio_button_tip_list);
		List<String> contentSpinner = getListSpinnerContent();
                spinner = (Spinner) findViewById(R.id.spinner_tips);
                spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.delivery_item_spinner, contentSpinner));
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        uncheckedAllRadioButton();
                        radioButtonList.setChecked(true);
                        String text = parent.getItemAtPosition(position).toString();
                        int i = text.indexOf("$");
                        // Items have the form "15% - $6.00", so the amount is parsed from the text
                        // after the dollar sign.
                        selectedTip = Double.parseDouble(text.substring(i + 1));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

		radioButtonPercents = new RadioButton[3];
		radioButtonPercents[0] = (RadioButton) findViewById(R.id.radio_button_tip_10proc);
		radioButtonPercents[1] = (RadioButton) findViewById(R.id.radio_button_tip_15proc);
		radioButtonPercents[2] = (RadioButton) findViewById(R.id.radio_button_tip_20proc);
		
		int minProcent = 10;
		int step = 5;
		double percentView;
		int percent = minProcent;
		// Percents run 10, 15 and 20 for the three buttons, and each button's tag stores its
		// dollar value, which onClick reads back as a Double. With a 40.00 subtotal the labels
		// read 10% - $4.00, 15% - $6.00 and 20% - $8.00.
		for (int i = 0; i < radioButtonPercents.length; i++, percent += step) {
		    percentView = getPercentValue(percent);
		    radioButtonPercents[i].setText(percent + "% - $" + String.format(Locale.US, "%.2f", percentView));
		    radioButtonPercents[i].setTag(percentView);
		    radioButtonPercents[i].setOnClickListener(this);
		}
                // Preselects the 15% spinner item when it lies inside the card's allowed range;
                // otherwise no item is explicitly selected here.
                selectSpinnerItemByPercent(contentSpinner, 15);

		TextView tvYourCart = (TextView) findViewById(R.id.text_your_cart);
		tvYourCart.setText("(Your cart total is $" + String.format(Locale.US, "%.2f", charge.getSubTotal()) + ")");
	    }
	}
    }

    @Override
    public void loadData(WebService service) throws ResponseException {
	DataStorage dataStorage = new DataStorage(getApplicationContext());

	Order order = Order.getInstance(getApplicationContext());
	service.loadValidateOrder(order);

	percentTips = dataStorage.getPercentTips();
	charge = dataStorage.getCharge();

	Intent intent = getIntent();

	cost = intent.getDoubleExtra(EXTRA_COST, 0);
	tipCard = intent.getParcelableExtra(EXTRA_TIP_CARD);
    }

    private double getPercentValue(int percent) {
        // Gives the percent of the subtotal, for example 15 on a 40.00 subtotal gives 6.0.
        return charge.getSubTotal() * percent / 100;
    }

    private void uncheckedAllRadioButton() {
        radioButtonList.setChecked(false);

        for (int i = 0; i < radioButtonPercents.length; i++) {
            radioButtonPercents[i].setChecked(false);
        }
    }

    private List<String> getListSpinnerContent() {
        List<String> result = new ArrayList<String>();

        double min = tipCard.getMinTip();
        double max = tipCard.getMaxTip();
        double price = charge.getSubTotal();

        // A zero maximum means no upper limit other than the whole subtotal.
        if (max == 0) {
            max = price;
        }

        double step = 1;
        // Walks every whole percent from 0 to 100 and keeps only those whose rounded amount lies
        // within the card's min and max. With subtotal 40, min 2 and max 0, the list runs from 5%
        // - $2.00 to 100% - $40.00.
        for (double i = 0; i <= 100; i += step) {
            i = Math.round(i * 100) / 100.0;

            double percentValue = price * i / 100;
            percentValue = Math.round(percentValue * 100) / 100.0;

            if (percentValue >= min && percentValue <= max) {
                result.add((int) i + "%" + " - $" + String.format(Locale.US, "%.2f", percentValue));
            }
        }

        return result;
    }

    private void selectSpinnerItemByPercent(List<String> contentSpinner, double percent) {
        for (int i = 0; i < contentSpinner.size(); i++) {
            String strItem = contentSpinner.get(i);

            int j = strItem.indexOf("%");
            double percentItem = Double.parseDouble(strItem.substring(0, j));

            // Item percents are parsed from whole numbers, so an exact equality test with a whole
            // percent matches.
            if (percentItem == percent) {
                spinner.setSelection(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.radio_button_tip_10proc
                || view.getId() == R.id.radio_button_tip_15proc
                || view.getId() == R.id.radio_button_tip_20proc) {

            // Clears the list button and all percent buttons so only the clicked one ends up
            // checked.
            uncheckedAllRadioButton();
            selectedTip = (Double) view.getTag();
            ((RadioButton) view).setChecked(true);
            Log.d(TAG, "Current select tip = " + selectedTip);

        } else if (view.getId() == R.id.default_footer_right_button_2) {
            Log.d(TAG, "Selected tip = $" + selectedTip);

            // Stores the tip on the shared Order before opening the summary screen.
            Order order = Order.getInstance(getApplicationContext());
            order.setTip(selectedTip);

            Intent intent = new Intent(this, OrderSummaryScreen.class);
            startActivity(intent);
        }
    }
}
