/*
 * License screen. It shows the stored EULA, or fetches one from the server in an AsyncTask behind
 * a progress dialog. The agree button stays disabled until updateGUI displays the text. Agreeing
 * stores the acceptance and restarts the application. Back and dialog id 1 lead to exiting the
 * application.
 */
package com.obrarel.wrestlemania.splash;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syreren.TC2Application;
import com.syreren.lang.Eula;
import com.syreren.model.ResponseException;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.tools.MyButton;
import com.obrarel.wrestlemania.R;

public class WMLicenseActivity extends DefaultGeneralActivity {
	private final static String TAG = "LicenseActivity";
	/**
	 * Created disabled in setAgreeButton and enabled by updateGUI.
	 */
	private Button agreeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.eula);
		setHeaderResource(R.layout.default_header);
		setTitle(getResources().getString(R.string.header_license_txt));
		setAgreeButton();
        hideActionBar();

		// Is there a local copy?
		Eula eula = TC2Application.getStorage().getEula();

		// If not we need to retrieve one
		if (eula == null) {
			// No local copy, so it loads asynchronously and updateGUI runs in onPostExecute.
			new LoadEulaTask().execute();
		} else {
			updateGUI(eula);
		}
	}
	
    private void setAgreeButton() {
        onSetFooter();
        ViewGroup footerContent = (ViewGroup) findViewById(FOOTER_CONTENT_MANAGER);        
        agreeButton = new MyButton(this);
        agreeButton.setText(this.getResources().getString(R.string.eula_i_agree));
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the acceptance before restarting the application.
                TC2Application.getStorage().setEulaAccepted(true);
                getTC2Application().restart(WMLicenseActivity.this);
            }
        });
        // Stays disabled so that no one can agree before the text is shown.
        agreeButton.setEnabled(false);
        footerContent.addView(this.agreeButton);

        // An optional second agree button exists only if the layout has it, and it is not
        // disabled.
        if(findViewById(R.id.ll_button_agree) != null) {
        	Button btn_agree = (Button)findViewById(R.id.btn_agree);
            btn_agree.setText(this.getResources().getString(R.string.eula_i_agree));
            btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TC2Application.getStorage().setEulaAccepted(true);
                    getTC2Application().restart(WMLicenseActivity.this);
                }
            });
        }
    }

    protected void onSetFooter(){
        setFooterResource(R.layout.default_footer);
    }
    
	/**
	 * Loads the license agreement from the server.
	 */
	private class LoadEulaTask extends AsyncTask<Void, Void, Eula> {
		/**
		 * Holds a failure from the background thread so that onPostExecute can report it on the UI
		 * thread.
		 */
		private ResponseException e;

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			showProgressDialog("Loading License Agreement...");
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Eula doInBackground(Void... params) {

			Eula eula = null;
			try {
				eula = getTC2Application().getClient().loadEula();
			} catch (ResponseException e) {
				this.e = e;
			}
			return eula;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(final Eula eula) {
			// A null result without an exception still counts as an error.
			if (e == null && eula == null) {
				e = new ResponseException("", "Empty response from server");
			}

			// Show items
			if (e != null) {
				// With no status code the no-connection text is shown, otherwise the server's
				// message; the dialog uses id 1, the same id onDialogFinished tests.
				dismissProgressDialog();
				showMessageDialog(
						getResources().getString(R.string.error),
						e.getSmpkStatusCode() == null ? getString(R.string.error_no_connection)
								: e.getSmpkStatusMessage(), 1);
			} else {
				// The text is shown before the progress dialog is dismissed.
				updateGUI(eula);
				dismissProgressDialog();
			}
		}
	}

	private void updateGUI(Eula eula) {

		String text = eula.getText();

		// Normalize line breaks
		text = text.replaceAll("\r\n", "\n");

		TextView eulaTextView = (TextView) findViewById(R.id.eula_text);
		eulaTextView.setText(text);
		
		agreeButton.setEnabled(true);
	}

	/**
	 * Shows or dismisses the progress dialog according to the flag.
	 */
	public void updateProgress(boolean isInProgress) {
		if (isInProgress) {
			showProgressDialog("Loading application details...");
		} else {
			dismissProgressDialog();
		}
	}

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (getResources().getString(R.string.use_quit_exit_dialog).equalsIgnoreCase("true")) {
                // Uses dialog id 1, which onDialogFinished handles.
                showChoiceDialog(getResources().getString(R.string.quit), getResources().getString(R.string.quit_message), 1);                
            } else {
                getTC2Application().exit(this);
            }
            result = true;
            break;
            
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        
        return result;
    }
    
    public void onDialogFinished(DialogInterface dialog, int buttonId) {
        if (dialogId == 1) {
            // For dialog id 1, button ids 3 and 1 exit and any other button does nothing.
            if (buttonId == 3 || buttonId == 1) {
                getTC2Application().exit(this);
            }
        } else {
            super.onDialogFinished(dialog, buttonId);
        }
    }
}
