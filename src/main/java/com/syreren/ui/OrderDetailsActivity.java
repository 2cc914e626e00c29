/*
 * Shows the fields of one order passed as a Parcelable extra, and links to its tracking history.
 * onCreate sets the layout, styles the panels in initGUI, and fills the text views in updateGUI
 * only when the order extra is present. A missing order therefore leaves styled but empty panels.
 * Tapping the tracking panel opens OrderHistoryActivity with the order's UUID.
 */
package com.syreren.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.Order;

public class OrderDetailsActivity extends DefaultGeneralActivity {
    public static final String EXTRA_ORDER = "order";
    
    /**
     * Filled by loadExtras; updateGUI runs only when it is non-null.
     */
    private Order order;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before initGUI, whose findViewById calls need these views to
		// exist.
		setContentResource(R.layout.order_details);
		
		initGUI();
		if (loadExtras()) {
		    updateGUI();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
    }
    private boolean loadExtras() {
        Intent intent = this.getIntent();
        
        if (intent != null) {
            order = intent.getParcelableExtra(EXTRA_ORDER);
        }
        
        return order != null;
    }
	
	private void initGUI() {
        setDefaultHeader("Order Details", true, true);
        getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
        
        // One drawable instance serves as the background of all eight panels: the seven detail
        // panels and the tracking panel.
        Drawable panelDrawable = DrawableSelector.getVendorListItem(this);
        
        View panelView = findViewById(R.id.order_details_panel_1);
        panelView.setBackgroundDrawable(panelDrawable);

        panelView = findViewById(R.id.order_details_panel_2);
        panelView.setBackgroundDrawable(panelDrawable);

        panelView = findViewById(R.id.order_details_panel_3);
        panelView.setBackgroundDrawable(panelDrawable);

        panelView = findViewById(R.id.order_details_panel_4);
        panelView.setBackgroundDrawable(panelDrawable);

        panelView = findViewById(R.id.order_details_panel_5);
        panelView.setBackgroundDrawable(panelDrawable);

        panelView = findViewById(R.id.order_details_panel_6);
        panelView.setBackgroundDrawable(panelDrawable);

        panelView = findViewById(R.id.order_details_panel_7);
        panelView.setBackgroundDrawable(panelDrawable);
        
        panelView = findViewById(R.id.order_details_tracking);
        panelView.setBackgroundDrawable(panelDrawable);
	}

	/**
	 * Each getter's value goes straight into its view, and getOrderDetails must be non-null. The
	 * description puts each " - " item on its own line, so "Pizza - Salad" becomes "Pizza\n -
	 * Salad".
	 */
	private void updateGUI() {
	    ((TextView)findViewById(R.id.order_details_vendor)).setText(order.getVendorName());
	    ((TextView)findViewById(R.id.order_details_id)).setText(order.getId());
	    ((TextView)findViewById(R.id.order_details_datetime)).setText(order.getDateCreated());
	    ((TextView)findViewById(R.id.order_details_category)).setText(order.getCategory());
	    ((TextView)findViewById(R.id.order_details_order_total)).setText(order.getTotalAmount());
	    ((TextView)findViewById(R.id.order_details_fee)).setText(order.getConvenienceFee() );
	    ((TextView)findViewById(R.id.order_details_status)).setText(order.getOrderStatus());
	    ((TextView)findViewById(R.id.order_details_description)).setText(order.getOrderDetails().replace(" - ", "\n - "));
	    ((TextView)findViewById(R.id.order_details_confirmation_code)).setText(order.getConfirmationCode());
	    
	    // The tracking panel styled in initGUI doubles as the link to the order history.
	    View tracking = findViewById(R.id.order_details_tracking);
	    tracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this, OrderHistoryActivity.class);
                // CLEAR_TOP reuses an OrderHistoryActivity already in the task and closes the
                // screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The UUID travels under the key orderUuid.
                intent.putExtra("orderUuid", order.getUuid());
                startActivity(intent);
            }
	    });
	}
}
