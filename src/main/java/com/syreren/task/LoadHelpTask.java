/*
 * Loads help content off the UI thread. onPreExecute shows a progress dialog and doInBackground
 * calls the client's loadHelp. onPostExecute dismisses the dialog, shows an error if loading
 * failed, and then passes the result, possibly null, to the listener.
 */
package com.syreren.task;

import android.os.AsyncTask;

import com.syreren.R;
import com.syreren.lang.Help;
import com.syreren.model.MobilsoftClient;
import com.syreren.model.ResponseException;
import com.syreren.ui.GeneralActivity;

/**
 * Loads help content from the server and passes it to a listener.
 *
 */
public class LoadHelpTask extends AsyncTask<Void, Void, Help> {

    private GeneralActivity context;

    private TaskListener<Help> listener;

    private ResponseException ex;

    /**
     * Constructs a new task.
     *
     * @param context the activity that created this task
     */
    public LoadHelpTask(GeneralActivity context, TaskListener<Help> taskListener) {
        super();
        this.context = context;
        this.listener = taskListener;
    }

    /**
     * Launches the progress dialog.
     */
    @Override
    protected void onPreExecute() {
        context.showProgressDialog("Loading help...");
    }

    @Override
    protected Help doInBackground(Void... params) {

        MobilsoftClient client = context.getTC2Application().getClient();
        Help result = null;
        try {
            result = client.loadHelp();
        } catch (ResponseException e) {
            // The exception is kept in a field rather than thrown, so onPostExecute can show its
            // message on the UI thread.
            ex = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Help result) {
        context.dismissProgressDialog();
        // A null result without an exception is treated as an error too, so the listener receives
        // null only after an error dialog.
        if (ex == null && result == null) {
            ex = new ResponseException("", "Empty response from server.");
        }
        if (ex != null) {
            context.showMessageDialog(context.getResources().getString(R.string.error), ex.getSmpkStatusMessage());
        }
        if (listener != null) {
            listener.onComplete(result);
        }

    }

}
