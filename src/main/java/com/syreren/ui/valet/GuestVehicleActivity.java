/*
 * Lets a guest ask for their vehicle by typing a ticket number. onCreate builds the screen, then
 * reads the ValetService from the intent. The commit button gets its listener only when that
 * service is present. A click with a non-blank ticket starts SendRequestTask, which calls the web
 * service off the UI thread. On success it opens ValetCameraActivity with the returned request; on
 * a ResponseException it shows an error dialog instead.
 */
package com.syreren.ui.valet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.model.valet.ValetService;
import com.syreren.model.valet.VehicleRequest;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.DrawableSelector;
import com.syreren.webservice.WebServiceStub;

public class GuestVehicleActivity extends DefaultGeneralActivity {
  public static final String EXTRA_VALET_SERVICE = "valetService";

  private ValetService service;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initGUI();
    getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
    // Without the extra, the commit button never gets a listener, so tapping it does nothing.
    if (loadExtras())
      updateGUI();
  }

  private boolean loadExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      service = intent.getParcelableExtra(EXTRA_VALET_SERVICE);

    }
    return service != null;
  }

  private void initGUI() {
    setDefaultHeader("Get Vehicle Now", true, true);
    setContentResource(R.layout.valet_guest_vehicle);
    findViewById(R.id.valet_guest_vehicle_commit).setBackgroundDrawable(
        DrawableSelector.getButton(this));
    findViewById(R.id.valet_guest_vehicle_ticket).setBackgroundDrawable(
        DrawableSelector.getEdit(this));
  }



  private void updateGUI() {

    findViewById(R.id.valet_guest_vehicle_commit).setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            TextView tv = (TextView) findViewById(R.id.valet_guest_vehicle_ticket);
            String ticketNumber = tv.getText().toString();
            // Whitespace-only input such as "   " is rejected. Accepted input is sent untrimmed,
            // so " 123 " goes out with its spaces.
            if (ticketNumber.trim().equals("")) {
              showMessageDialog("Ticket Number", "Please enter a ticket number");
            } else {
              new SendRequestTask().execute(ticketNumber);
            }
          }
        });
  }

  /**
   * Sends the request off the UI thread; the outcome is shown in onPostExecute on the UI thread.
   */
  private class SendRequestTask extends AsyncTask<String, Void, VehicleRequest> {

    /**
     * Set on the background thread and read in onPostExecute; AsyncTask runs onPostExecute after
     * doInBackground returns, so the value is visible there.
     */
    private ResponseException e;

    @Override
    protected VehicleRequest doInBackground(String... ticketNumber) {
      try {
        // It passes 0 where LoggageAssistenceActivity passes a vehicle id, and the ticket where
        // that class passes null.
        return WebServiceStub.getInstance(getApplicationContext())
            .sendVehicleNowRequest(0, service.getId(), ticketNumber[0]);
      } catch (ResponseException ex) {
        this.e = ex;
        return null;
      }
    }

    @Override
    protected void onPostExecute(VehicleRequest vr) {
      if (e == null) {
        Intent intent = new Intent(GuestVehicleActivity.this, ValetCameraActivity.class);
        // If ValetCameraActivity is already in the back stack, the activities above it are
        // finished rather than a second copy being stacked.
        intent
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("vehicleRequest", vr);

        startActivity(intent);

      } else {
        // Shows the exception's own status message under the localized error title.
        showMessageDialog(getResources().getString(R.string.error),
            e.getSmpkStatusMessage());
      }
    }
  }
}
