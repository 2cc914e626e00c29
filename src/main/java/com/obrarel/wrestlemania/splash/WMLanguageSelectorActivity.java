/*
 * Language picker shown at start-up or from settings. A tap on a list row selects a language code
 * and an app uuid through three parallel arrays. The uuid is pushed to the request parameters and
 * stored in default preferences right away. Continue saves the choice to storage, switches the
 * process locale, and then returns to the lobby (in settings) or goes on to the license screen.
 */
package com.obrarel.wrestlemania.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syreren.client.MobilsoftStorageImpl;
import com.syreren.model.MobilsoftStorage;
import com.syreren.ui.GeneralActivity;
import com.syreren.webservice.RequestParam;
import com.obrarel.wrestlemania.R;
import com.obrarel.wrestlemania.main.WMLobbyPageActivity;

import java.util.Locale;

public class WMLanguageSelectorActivity extends GeneralActivity {
	protected static final int DIALOG_ID_EXIT = 1;
    protected static final String TAG = "LanguageSelectorActivity";
    private SharedPreferences prefs;
    /**
     * Stays null until a row is tapped; Continue reads it together with selectedAppuuid.
     */
    public String selectedLanguage = null;
    private MobilsoftStorage storage = null;
    /**
     * Read from the "isSettings" extra, and decides where Continue leads.
     */
    private boolean isSettings = false;
    private Button continue_button = null;
    public static final int CONTINUE_BUTTON = R.id.continueButton;
    public  String selectedAppuuid = null;
    
    private RequestParam reqParam;
    
    public ListView listView;
    
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.select_language);
        hideActionBar();
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Declared final so that the click listener below can write through it.
        final SharedPreferences.Editor editor = prefs.edit();
        continue_button = (Button) findViewById(R.id.continueButton);
        
        storage = new MobilsoftStorageImpl(this);
        
        onSetLanguageTitle();
        continue_button.setText(getResources().getString(R.string.language_continue));
        
        isSettings = this.getIntent().getBooleanExtra("isSettings", false);
        

        listView = (ListView) findViewById(R.id.language_list);
               
        // Defined Array values to show it the ListView
          String[] values = new String[] {
        	getResources().getString(R.string.language_english),
        	getResources().getString(R.string.simplified_chinese),
        	getResources().getString(R.string.traditional_chinese),
        	getResources().getString(R.string.language_korean),
        	getResources().getString(R.string.language_spanish),
        	getResources().getString(R.string.language_portugues) 
			};
          // The labels, codes and uuids are parallel arrays indexed by list position. Row 1, for
          // example, gives "zh-CHS" and app_uuid_cn_simp, so all three must keep the same order.
          String[] language_locale ={ "en","zh-CHS","zh-CHT","ko","es","pt"};
          
          String[] app_UUIDS ={ getResources().getString(R.string.app_uuid_en),getResources().getString(R.string.app_uuid_cn_simp),
	            getResources().getString(R.string.app_uuid_cn_trad),getResources().getString(R.string.app_uuid_korean),
	            getResources().getString(R.string.app_uuid_sp),
	            getResources().getString(R.string.app_uuid_portu)};
          
          final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
  	  	        R.layout.language_list_item, values);
  	    
          	reqParam = RequestParam.getInstance(getApplicationContext());
  	  	    
  	  	    // Assign adapter to ListView
  	  	    listView.setAdapter(adapter); 
  	  	    listView.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
  	  	// ListView Item Click Listener
  	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	        @Override
  	        public void onItemClick( AdapterView<?> parent, View view,
  	                                 int position, long id) {
  	            	 listView.setItemChecked(position,true);
  	            	 selectedLanguage = language_locale[position];
  	            	 selectedAppuuid = app_UUIDS[position];
  	            	 // The request parameters switch to the new app uuid on tap, before Continue
  	            	 // is pressed.
  	            	 reqParam.updateAppUuid(selectedAppuuid);

  	            	 
  	            		// Storing the app uuid of selected language in prefs 
  	            	 	editor.putString("language_app_uuid", selectedAppuuid);
  	 	                // commit writes the preference synchronously.
  	 	                editor.commit();
  	 	             
	 	             // Enables Continue on any selection, in case the layout left it disabled.
	 	             if(continue_button.isEnabled() == false) {
	 	            	continue_button.setEnabled(true);
	 	             }
  	         }
    });
  	  	// Same view id as continue_button, so the listener is attached to that button.
  	  	setContinueButton(R.id.continueButton);
    }
    
    protected void onSetLanguageTitle() {
    	TextView title = (TextView) findViewById(R.id.selectlanguage);
        title.setText(getResources().getString(R.string.language_title));
    }
    
    public void onBackPressed() {

        // When the resource flag is "true", confirms through dialog DIALOG_ID_EXIT, and otherwise
        // exits at once.
        if (getResources().getString(R.string.use_quit_exit_dialog).equalsIgnoreCase("true")) {
            showChoiceDialog(getResources().getString(R.string.quit), getResources().getString(R.string.quit_message), DIALOG_ID_EXIT);
        } else {
            getTC2Application().exit(this);
        }
    }
    /**
     * Only BUTTON_YES of the exit dialog quits; other results are ignored and not passed to the
     * superclass.
     */
    public void onDialogFinished(DialogInterface dialog, int buttonId) {
        if (dialogId == DIALOG_ID_EXIT && buttonId == BUTTON_YES) {
            getTC2Application().exit(this);
        }
    }
    
    /**
     * Sets the continue button
     * 
     * @param id view id of the button
     */
    private void setContinueButton(int id) {
        final Button button = (Button) findViewById(id);
        
        button.setVisibility(View.VISIBLE);
        
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    
                    // The selection is saved first, and then the code is mapped to a Locale.
                    storage.setLanguage(selectedLanguage);
                    storage.setUuidForLanguage(selectedAppuuid);                
                	Log.d(TAG, "Selectedlanguage is " +  storage.getLanguage());
                    // set locale
        	            Locale locale;
        	            // Codes map to locales, for example "pt" becomes pt_PT and "es" becomes a
        	            // language-only locale; an unknown code falls back to English.
        	            if(selectedLanguage.equalsIgnoreCase("zh-CHS")){
        	        		locale = Locale.SIMPLIFIED_CHINESE;
        	        	}else if  (selectedLanguage.equalsIgnoreCase("zh-CHT")) {
        	        		locale = Locale.TRADITIONAL_CHINESE;
        	        	} else if (selectedLanguage.equalsIgnoreCase("en")) {
        	        		locale = Locale.ENGLISH;
        	        	}else if (selectedLanguage.equalsIgnoreCase("ko")) {
        	        		locale = Locale.KOREAN;
        	        	}else if (selectedLanguage.equalsIgnoreCase("es")) {
        	        		locale = new Locale("es");
        	        	}else if (selectedLanguage.equalsIgnoreCase("pt")) {
        	        		locale = new Locale("pt", "PT");
        	        	} else {
        	        		locale = Locale.ENGLISH;
        	        	}
        	        	// Setting the default and updating the base resources means that screens
        	        	// started next load strings in the chosen language.
        	        	Locale.setDefault(locale);
        	        	
        	        	Configuration config = new Configuration();
        	        	config.locale = locale;
        	        	getBaseContext().getResources().updateConfiguration(config, null);
        	            	
        	            // From settings, goes to the last property's lobby and clears activities
        	            // above it. With no stored property or details, it stays here without
        	            // finishing.
        	            if (isSettings) {
        	                
        	                String currentPropertyUuid = storage.getLastPropertyUuid();
        	                if (currentPropertyUuid != null
        	                        && storage.existPropertyDetails(currentPropertyUuid)){
        	                	Intent intent = new Intent(getApplicationContext(), WMLobbyPageActivity.class);
        	                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	                    intent.putExtra(WMLobbyPageActivity.EXTRA_PROPERTY_UUID, currentPropertyUuid);
        	                    startActivity(intent);
        	                    finish();
        	                }
        	            } else {
        	                // On first run, continues to the license screen returned by
        	                // getLicenseActivity and finishes this one.
        	                Intent intent = new Intent(WMLanguageSelectorActivity.this, getLicenseActivity());
        	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	                startActivity(intent);
        	                finish();
        	            }
                
	        }
        });
    }
    
    /**
     * Override point for the license screen class.
     */
    public Class<? extends WMLicenseActivity> getLicenseActivity() {
        return WMLicenseActivity.class;
    }
}
