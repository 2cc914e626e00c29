/*
 * Loads the user's details in the background behind a progress dialog. Back on the UI thread it
 * dismisses the dialog, shows an error dialog when the load threw or returned nothing, and passes
 * the result to the listener when one was given.
 */
package com.syreren.task;

import android.os.AsyncTask;

import com.syreren.R;
import com.syreren.lang.UserDetails;
import com.syreren.model.ResponseException;
import com.syreren.ui.GeneralActivity;

/**
 * Downloads the signed-in user's details (calendars, cameras, news, valet, visitors) and passes
 * them to a listener.
 */
public class LoadUserTask extends AsyncTask<Void, Void, UserDetails> {

    private GeneralActivity context;

    private TaskListener<UserDetails> listener;

    private ResponseException ex;

    public LoadUserTask(GeneralActivity context, TaskListener<UserDetails> taskListener) {
        super();
        this.context = context;
        this.listener = taskListener;
    }

    @Override
    protected void onPreExecute() {
        context.showProgressDialog(context.getResources().getString(R.string.please_wait));
    }

    @Override
    protected UserDetails doInBackground(Void... params) {
        UserDetails result = null;
        try {
            result = context.getTC2Application().getClient().loadUserDetails();
        } catch (ResponseException e) {
            ex = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(UserDetails result) {
        context.dismissProgressDialog();
        // A null result with no exception is turned into an error, so the user still sees a
        // message.
        if (ex == null && result == null) {
            ex = new ResponseException("", "Empty response from server.");
        }
        if (ex != null) {
            context.showMessageDialog(context.getResources().getString(R.string.error), ex.getSmpkStatusMessage());
        }
        // The listener is called even after an error, with null in that case, so it must handle a
        // null result.
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
