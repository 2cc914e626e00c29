package com.syreren.task;

import android.os.AsyncTask;

import com.syreren.R;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.ResponseException;
import com.syreren.model.dining.RestaurantDetails;
import com.syreren.ui.GeneralActivity;

/**
 * Loads restaurant details from the server and passes them to a listener.
 *
 */
public class LoadRestaurantDetailsTask extends AsyncTask<String, Void, RestaurantDetails> {

    private GeneralActivity context;

    private TaskListener<RestaurantDetails> listener;

    private ResponseException ex;

    /**
     * Constructs a new task.
     *
     * @param context the activity that created this task
     */
    public LoadRestaurantDetailsTask(GeneralActivity context, TaskListener<RestaurantDetails> taskListener) {
        super();
        this.context = context;
        this.listener = taskListener;
    }


    /**
     * Launches the progress dialog.
     */
    @Override
    protected void onPreExecute() {
        context.showProgressDialog("Getting Restaurant Details");
    }

    /**
     * Downloads the restaurant details from the server.
     *
     * @return the restaurant details result, or null.
     */
    @Override
    protected RestaurantDetails doInBackground(String... params) {
        // Only the first argument is used, as the restaurant id. Executing with no arguments
        // throws ArrayIndexOutOfBoundsException.
        String restaurantId = params[0];

        MobilsoftClient client = context.getTC2Application().getClient();
        RestaurantDetails result = null;
        try {
            result = client.loadRestaurantDetails(restaurantId);
        } catch (ResponseException e) {
            // Kept for onPostExecute, which runs on the UI thread and shows the error.
            ex = e;
        }
        return result;
    }

    /**
     * Processes the restaurant details retrieved from the server and passes them to the listener.
     *
     * @param result the restaurant details loaded.
     */
    @Override
    protected void onPostExecute(RestaurantDetails result) {
        context.dismissProgressDialog();
        // A null result with no exception is reported as an empty response, so a failure always
        // shows a message.
        if (ex == null && result == null) {
            ex = new ResponseException("", "Empty response from server.");
        }
        if (ex != null) {
            context.showMessageDialog(context.getResources().getString(R.string.error), ex.getSmpkStatusMessage());
        }
        // Called on failure too, so the listener must accept null details.
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
