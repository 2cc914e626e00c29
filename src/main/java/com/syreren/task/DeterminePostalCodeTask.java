package com.syreren.task;

import android.os.AsyncTask;

import com.syreren.R;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.ResponseException;
import com.syreren.ui.GeneralActivity;

/**
 * Determines the postal code of a location on the server and passes it to a listener.
 *
 */
public class DeterminePostalCodeTask extends AsyncTask<Void, Void, String> {

    /**
     * The activity that created this task.
     */
    private GeneralActivity context;

    private String latitude;
    private String longitude;

    private TaskListener<String> listener;

    private ResponseException ex;

    /**
     * Constructs a new task.
     *
     * @param context  the activity that created this task
     * @param latitude - latitude
     * @param longitude - longitude
     * @param taskListener - receives the postal code
     */
    public DeterminePostalCodeTask(GeneralActivity context, double latitude, double longitude, TaskListener<String> taskListener) {
        super();
        this.context = context;
        this.listener = taskListener;
        // Coordinates are sent as Double.toString text, e.g. 40.5 becomes "40.5". Very small
        // values use exponent form, e.g. 0.0001 becomes "1.0E-4".
        this.latitude = Double.toString(latitude);
        this.longitude = Double.toString(longitude);
    }

    /**
     * Launches the progress dialog.
     */
    @Override
    protected void onPreExecute() {
        context.showProgressDialog("Getting Postal Code...");
    }

    /**
     * Requests the postal code from the server.
     *
     * @return the postal code, or null.
     */
    @Override
    protected String doInBackground(Void... params) {
        // Runs off the UI thread, using the client owned by the activity's application.
        MobilsoftClient client = context.getTC2Application().getClient();
        String result = null;
        try {
            result = client.determinePostalCode(latitude, longitude);
        } catch (ResponseException e) {
            // Kept for onPostExecute, which runs on the UI thread and can show the error dialog.
            ex = e;
        }
        return result;
    }

    /**
     * Shows an error if needed and passes the postal code to the listener.
     *
     * @param result the postal code that was determined
     */
    @Override
    protected void onPostExecute(String result) {
        context.dismissProgressDialog();
        // A null result with no exception is reported as an empty response, so the user always
        // sees a message when nothing came back.
        if (ex == null && result == null) {
            ex = new ResponseException("", "Empty response from server.");
        }
        if (ex != null) {
            context.showMessageDialog(context.getResources().getString(R.string.error), ex.getSmpkStatusMessage());
        }

        // Called on failure too, so the listener must accept a null postal code.
        if (listener != null) {
            listener.onComplete(result);
        }

    }
}
