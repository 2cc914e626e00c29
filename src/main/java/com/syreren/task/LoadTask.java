package com.syreren.task;

import android.os.AsyncTask;

import com.syreren.R;
import com.syreren.model.ResponseException;
import com.syreren.ui.GeneralActivity;

/**
 * Loads a screen's data from the server off the UI thread behind the progress dialog, then hands it
 * to onLoaded on the UI thread; after an error it shows the server's message instead.
 */
public abstract class LoadTask<T> extends AsyncTask<Void, Void, T> {

    private final GeneralActivity context;
    private ResponseException error;

    public LoadTask(GeneralActivity context) {
        this.context = context;
    }

    /** Runs in the background. */
    protected abstract T load() throws ResponseException;

    protected abstract void onLoaded(T result);

    @Override
    protected void onPreExecute() {
        context.showProgressDialog(context.getString(R.string.please_wait));
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return load();
        } catch (ResponseException e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        context.dismissProgressDialog();
        if (error != null) {
            context.showMessageDialog(context.getString(R.string.error), error.getSmpkStatusMessage());
        } else {
            onLoaded(result);
        }
    }
}
