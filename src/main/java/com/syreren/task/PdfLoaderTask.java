/*
 * Fetches a PDF in the background into the application directory and opens it on the UI thread.
 * doInBackground reuses a non-empty file of that name, or streams the URL into a ".temp" file and
 * renames it into place, recording error text when the load fails. onPostExecute either shows that
 * text in a toast or hands the file to a viewer through a FileProvider URI with read permission.
 */
package com.syreren.task;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.syreren.TC2Application;
import com.syreren.client.MobilsoftClientImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a PDF (params: its URL, then the file name to keep it under in the application
 * directory) unless it was kept before, then opens it with the viewer the system offers.
 */
public class PdfLoaderTask extends AsyncTask<String, Void, File> {

    private static final String TAG = "PdfLoaderTask";

    private final Context context;

    private String error;

    public PdfLoaderTask(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... params) {
        File file = new File(((TC2Application) context.getApplicationContext()).getApplicationDirectory(), params[1]);
        // A missing file also has length 0, so both a missing file and an empty file are
        // downloaded again.
        if (file.length() > 0) {
            return file;
        }
        // Writing to a side file first means an interrupted download never leaves a partial PDF
        // under the final name, which the length check would otherwise reuse.
        File part = new File(file.getPath() + ".temp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            try {
                // Any status other than 200 stops the load; for example, a 404 sets error to "404"
                // followed by the server's reason phrase.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    error = connection.getResponseCode() + " " + connection.getResponseMessage();
                    return null;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Both streams are closed even when the copy throws, and the outer finally
                    // then disconnects.
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            // The file appears under its final name only after the whole response body has been
            // written.
            return part.renameTo(file) ? file : null;
        } catch (IOException e) {
            Log.e(TAG, "Loading " + params[0], e);
            error = MobilsoftClientImpl.getFirstCause(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(context, "The document could not be loaded: " + error, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".files", which must match the FileProvider the
        // app declares.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", file), "application/pdf");
        // NEW_TASK lets a context that is not an activity start the viewer, and the read grant
        // lets the viewer open the app-private file through the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application can show PDF documents.", Toast.LENGTH_LONG).show();
        }
    }
}
