/*
 * Shows the delivery list fetched from the web service. onCreate builds the layout and header,
 * sets the static background, and starts LoadDeliveriesTask if loadExtras allows it. The task
 * shows a progress dialog, fetches the deliveries on a background thread into the deliveries
 * field, and then, back on the UI thread, dismisses the dialog. It then either binds the list
 * through DeliveriesAdapter or shows the error message. A null or empty result shows a dialog with
 * id 5, and when that dialog closes the activity finishes.
 */
package com.syreren.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.model.Delivery;
import com.syreren.model.ResponseException;
import com.syreren.ui.adapter.DeliveriesAdapter;
import com.syreren.webservice.WebServiceStub;

import java.util.List;

public class DeliveriesActivity extends DefaultGeneralActivity {

   /**
    * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order.
    */
   private List<Delivery> deliveries;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      initGUI();
      getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
      // Always true here; a subclass can override loadExtras to stop the load.
      if (loadExtras()) {
         new LoadDeliveriesTask().execute((Void[]) null);
      }
   }
   
   protected void initGUI() {
      setContentResource(R.layout.vendor_list);
      setDefaultHeader(getResources().getString(R.string.deliveries_title), true, true);
   }
   
   protected void updateGUI() {
      if (deliveries != null && !deliveries.isEmpty()) {
         // Assumes the vendor_list layout's content view is a ListView.
         ListView listView = (ListView) getContent();
         listView.setAdapter(new DeliveriesAdapter(this, deliveries));
      } else {
         // Passes 5, the value that onDialogFinished compares with dialogId to finish the
         // activity.
         showMessageDialog("No data", "No deliveries available", 5);
      }
   }
   
   protected boolean loadExtras() {
      return true;
   }
   
   @Override
   public void onDialogFinished(DialogInterface dialog, int which) {
      // Only the no-data dialog finishes the activity; other dialogs go to the superclass.
      if (dialogId == 5) {
         finish();
      } else {
         super.onDialogFinished(dialog, which);
      }
   }
   
   private class LoadDeliveriesTask extends AsyncTask<Void, Void, Void> {
      
      /**
       * Holds the caught exception; it stays null when the fetch succeeds.
       */
      private ResponseException e;
      
      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         showProgressDialog(getResources().getString(R.string.deliveries_title), getResources().getString(R.string.loading_deliveries));
      }
      
      @Override
      protected Void doInBackground(Void... params) {
         try {
            deliveries = WebServiceStub.getInstance(getApplicationContext()).getDeliveries();
         } catch (ResponseException e) {
            this.e = e;
         }
         return null;
      }
      
      @Override
      protected void onPostExecute(Void result) {
         super.onPostExecute(result);
         if (e == null) {
            dismissProgressDialog();
            updateGUI();
         } else {
            dismissProgressDialog();
            // On failure the list is left unbound and the activity stays open, showing the
            // exception's status message.
            showMessageDialog(getResources().getString(R.string.error), e.getSmpkStatusMessage());
         }
      }
      
   }

}
