package com.syreren.task;

import android.os.AsyncTask;

import com.syreren.model.MobilsoftClient;
import com.syreren.model.ResponseException;
import com.syreren.model.directory.Directory;
import com.syreren.ui.GeneralActivity;

/**
 * Downloads a directory from the server and passes it to a listener.
 *
 */
public class LoadDirectoryTask extends AsyncTask<String, Void, Directory> {

    /**
     * The activity that created this task.
     */
    private GeneralActivity context;

    private TaskListener<Directory> listener;

    private ResponseException ex;

    /**
     * Constructs a new task.
     *
     * @param context the activity that created this task
     */
    public LoadDirectoryTask(GeneralActivity context, TaskListener<Directory> taskListener) {
        super();
        this.context = context;
        this.listener = taskListener;
    }

    /**
     * Launches the progress dialog.
     */
    @Override
    protected void onPreExecute() {
        context.showProgressDialog("Loading directory...");
    }

    /**
     * Downloads the directory from the server.
     *
     * @return the directory result, or null.
     */
    @Override
    protected Directory doInBackground(String... params) {

        // Only the first argument is used, as the property uuid. Executing with no arguments
        // throws ArrayIndexOutOfBoundsException.
        String propertyUuid = params[0];

        MobilsoftClient client = context.getTC2Application().getClient();
        Directory result = null;
        try {
            result = client.loadPropertyDirectory(propertyUuid);
        } catch (ResponseException e) {
            // Kept for onPostExecute, which runs on the UI thread and shows the error.
            ex = e;
        }
        return result;
    }

    /**
     * Processes the directory retrieved from the server and passes it to the listener.
     *
     * @param result the directory that was loaded
     */
    @Override
    protected void onPostExecute(Directory result) {
        context.dismissProgressDialog();
        // A null result with no exception is reported as an empty response, so a failure always
        // shows a message.
        if (ex == null && result == null) {
            ex = new ResponseException("", "Empty response from server.");
        }
        if (ex != null) {
            context.showMessageDialog("Error", ex.getSmpkStatusMessage());
        }
        // Called on failure too, so the listener must accept a null directory.
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
