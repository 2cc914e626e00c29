/*
 * Settings screen with cancel, sign-out and exit-property actions. Sign-out is enabled only for an
 * authenticated user and asks for confirmation through showChoiceDialog. onDialogFinished signs
 * out only on BUTTON_YES. Sign-out clears the stored login, the in-property and authenticated
 * flags, the request user uuid and the cached message list. It then hands the application-level
 * pages to the lobby and brings the lobby to the front.
 */
package com.syreren.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.ApplicationDetails;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.webservice.RequestParam;
import com.syreren.webservice.WebServiceStub;

import java.util.ArrayList;

/**
 * This activity displays settings information.
 */
public class SettingsActivity extends DefaultGeneralActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGUI();

    }
	
    protected void initGUI() {
    	setContentResource(R.layout.settings);
    	setTitle(getString(R.string.settings_title));
    	
        Button btnCancel = (Button) findViewById(FOOTER_RIGHT_BUTTON);
        btnCancel.setText(getString(R.string.settings_cancel));
        btnCancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCancel();				
			}
        });
        btnCancel.setVisibility(View.VISIBLE);
        
		View signOutView = findViewById(R.id.settings_sign_out);
		// Disabled while no user is signed in, so the confirmation cannot open.
		signOutView.setEnabled(getTC2Application().isAuthenticated());
		signOutView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showChoiceDialog("", getString(R.string.settings_confirmation));
				}
			});
	

		View exitPropertyView = findViewById(R.id.settings_exit_property);
		// INVISIBLE keeps the row's layout space when the user is not in a property.
		exitPropertyView.setVisibility(getTC2Application().isInProperty() ? View.VISIBLE : View.INVISIBLE);
		exitPropertyView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitProperty();
				}
			});
	
    }
    
    @Override
	public void onDialogFinished(DialogInterface dialog, int buttonId) {
		// Any other button leaves the sign-in state untouched.
		if(buttonId == BUTTON_YES){
			onSignOut();
		}
	}
    
    private void onCancel() {
		// close current activity
		finish();		
	}
    
    private void onSignOut() {
    	final TC2Application app = getTC2Application();
    	
    	// set app as unauthorized
    	TC2Application.getStorage().setLoginInfo(false, null, null);
    	app.setInProperty(false);
    	app.setAuthenticated(false);
    	final RequestParam reqParam = RequestParam.getInstance(getApplicationContext());
    	reqParam.setUserUuid(null);
    	WebServiceStub.getInstance(this).setMessageList(null);
    	ApplicationDetails appDetails = TC2Application.getStorage().getApplicationDetails();
		// Builds a new list from the application details' pages, so the lobby shows
		// application-level pages instead of the property's.
		final ArrayList<DynamicPage> pages = new ArrayList<DynamicPage>(appDetails.getPages());
		
		Intent intent = new Intent(SettingsActivity.this, LobbyPageActivity.class);
		// Reuses an existing lobby instance rather than creating another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		app.setAllPropertyPages(pages);
		startActivity(intent);
    }
    
}
