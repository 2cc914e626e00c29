package com.syreren.task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.syreren.R;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.PropertyDetails;
import com.syreren.model.ResponseException;
import com.syreren.model.dyncontent.PropertyList;
import com.syreren.ui.GeneralActivity;
import com.syreren.ui.LoadPropertyDetailsActivity;

/**
 * Downloads a property from the server and passes it to a listener.
 *
 */
public class LoadPropertyTask extends AsyncTask<String, String, PropertyDetails> {

    /**
     * The activity that created this task.
     */
    private GeneralActivity context;

    private TaskListener<PropertyDetails> listener;

    private ResponseException ex;

    /**
     * Constructs a new task.
     *
     * @param context the activity that created this task
     */
    public LoadPropertyTask(GeneralActivity context, TaskListener<PropertyDetails> taskListener) {
        super();
        this.context = context;
        this.listener = taskListener;
    }

    /**
     * Launches the progress dialog.
     */
    @Override
    protected void onPreExecute() {
        context.showProgressDialog("Loading property...");

    }

    /**
     * Downloads the property from the server.
     *
     * @return the property result, or null.
     */
    @Override
    protected PropertyDetails doInBackground(String... params) {
        String propertyUuid = params[0];

        MobilsoftClient client = context.getTC2Application().getClient();
        PropertyDetails result = null;
        /*
       * Check if uuid of current property is located in list of properties
       * which has graphics
       */
        boolean hasGraphic = false;
        // Extra resources are downloaded only if the cached property list marks this uuid as
        // having graphics. An empty list, or a uuid that is not in it, skips them.
        PropertyList propertyList = client.getStorage().getPropertyList();
        if (propertyList != null && propertyList.size() > 0)
            for (int i = 0; i < propertyList.size(); i++) {
                // Stops at the first entry with a matching uuid.
                if (propertyList.get(i).getUuid().equals(propertyUuid)) {
                    if (propertyList.get(i).hasGraphics())
                        hasGraphic = true;
                    break;
                }
            }

        try {
            // Progress values must be integer percent text, because onProgressUpdate parses them
            // with Integer.parseInt.
            publishProgress("5");
            result = client.loadPropertyDetails(propertyUuid);

        } catch (ResponseException e) {
            ex = e;
        }
        // Resources are fetched only after the details loaded. The percentages follow the call
        // order: graphics, directory, map, turn-by-turn map, then sales. The first failure stops
        // the rest, but the details are still returned.
        if (result != null && hasGraphic) {
            /*
           * Because property has graphic, try download all its resources and
           * cache them
           */
            try {
                publishProgress("10");
                client.loadPropertyGraphics(propertyUuid);
                publishProgress("20");
                client.loadPropertyDirectory(propertyUuid);
                publishProgress("30");
                client.loadPropertyMap(propertyUuid);
                publishProgress("40");
                client.loadPropertyTurnByTurnMap(propertyUuid);
                publishProgress("75");
                client.loadSales(propertyUuid);
                publishProgress("100");

            } catch (ResponseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        Log.d("LoadPropertyTask", "Im in onProgressUpdate()");
        // Runs on the UI thread and writes to static views of LoadPropertyDetailsActivity, when it
        // started the task.
        if (context instanceof LoadPropertyDetailsActivity) {
            LoadPropertyDetailsActivity.tvAllFiles.setText(values[0] + "%");
            LoadPropertyDetailsActivity.pbCacheImages.setProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * Processes the property retrieved from the server and passes it to the listener.
     *
     * @param result the property that was loaded
     */
    @Override
    protected void onPostExecute(PropertyDetails result) {
        context.dismissProgressDialog();
        // A null result with no exception is reported as an empty response.
        if (ex == null && result == null) {
            ex = new ResponseException("", "Empty response from server.");
        }
        if (ex != null) {
            String status = ex.getSmpkStatusMessage();
            // Messages containing "getaddrinfo", i.e. host name lookup failures, are replaced with
            // the no-connection text.
            if (status != null && status.contains("getaddrinfo")) {
                status = context.getString(R.string.error_no_connection);
            }
            context.showMessageDialog("Error", status);
            // Closing the dialog finishes the activity, so the screen that failed to load does not
            // stay open.
            context.getMessageDialog().setButton1("Close", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.finish();

                }
            });
        }
        // Called on failure too, so the listener must accept null details.
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
