package com.syreren.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syreren.client.MobilsoftClientImpl;
import com.syreren.model.ResponseException;
import com.syreren.model.directory.Directory;
import com.syreren.ui.GeneralActivity;
import com.syreren.webservice.RequestParam;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.HeaderGroup;

/**
 * Sends an HTTP POST request to the server and writes the response body
 * to an output stream.
 *
 */
public class HttpPostTask extends AsyncTask<Void, Void, Header[]> {

    /**
     * The response headers received from the server.
     */
    Header[] responseHeaders;

    /**
     * The parameters that were sent to the server in the request.
     */
    String parameters;

    /**
     * Headers that will be added to the request.
     */
    HeaderGroup addHeaders;

    /**
     * The address the request is sent to.
     */
    String url;

    private Context context;

    /**
     * Stream where save the data received from the server.
     */
    OutputStream output;

    private ResponseException ex;

    /**
     * Construct a new task.
     *
     * @param context    the activity that created this task
     * @param url        - url address to which send HttpPost request.
     * @param parameters - html parameters string to send in request.
     * @param output     - An output stream to which the data received from the server will be written.
     * @param addHeaders - Headers that will be added to the request.
     */
    public HttpPostTask(Context context, String url, String parameters, OutputStream output, HeaderGroup addHeaders) {
        this.responseHeaders = null;
        this.context = context;
        this.url = url;
        this.parameters = parameters;
        this.output = output;
        this.addHeaders = addHeaders;
        // Base request headers come from the application-wide RequestParam instance.
        this.requestParam = RequestParam.getInstance(context.getApplicationContext());
    }

    /**
     * RequestParam instance for current application.
     */
    RequestParam requestParam;

    @Override
    protected void onPreExecute() {
    }


    /**
     * Post HTTP request.
     *
     * @param params Void
     * @return the response headers, or null if the request failed
     */
    @Override
    protected Header[] doInBackground(Void... params) {
        org.apache.http.client.methods.HttpPost postMethod = new org.apache.http.client.methods.HttpPost(url);

        // setHeaders replaces any existing headers with the base set. The extra headers are added
        // afterwards, so a header with the same name is sent twice rather than overwritten.
        postMethod.setHeaders(requestParam.getHeaders().getAllHeaders());
        if (addHeaders != null) {
            for (Header header : addHeaders.getAllHeaders()) {
                postMethod.addHeader(header);
            }
        }

        // Null or empty parameters send a POST with no body.
        if (parameters != null && !parameters.equals("")) {
            try {
                postMethod.setEntity(new StringEntity(parameters));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse clientResponse = null;
        try {
            // On a network failure the task returns null and writes nothing to the output.
            clientResponse = httpClient.execute(postMethod);
        } catch (IOException e) {
            try {
                throw new ResponseException(null, MobilsoftClientImpl.getFirstCause(e));
            } catch (ResponseException e1) {
                e1.printStackTrace();
                httpClient.getConnectionManager().shutdown();
                return null;
            }
        }
        // The headers are stored in a static field shared by all requests. Each response
        // overwrites the previous one. The same array is returned at the end.
        MobilsoftClientImpl.responseHeaders = clientResponse.getAllHeaders();

        // Each Smpk-StatusCode header is checked. "", "0" and "-1" count as success. The first
        // other value ends the task with null and the body is not written.
        Header[] statusHeaders = clientResponse.getHeaders("Smpk-StatusCode");
        for (int i = 0; i < statusHeaders.length; i++) {
            String status = statusHeaders[i].getValue();
            if (status.equals("") ||
                    status.equals("0") ||
                    status.equals("-1")) continue;

            String message = null;
            Header[] messageHeaders = clientResponse.getHeaders("Smpk-StatusMessage");
            // Status and message headers are paired by position, e.g. the second status uses the
            // second Smpk-StatusMessage. If that one is missing or blank, the fallback order is
            // the last status message, then the last Smpk-Exceptionmessage, then fixed text.
            if (i < messageHeaders.length && !messageHeaders[i].getValue().trim().equals("")) {
                message = messageHeaders[i].getValue();
            } else {
                // Fall back to the last status message, then to the exception message
                Header messageHeader = null;
                if (messageHeaders != null && messageHeaders.length > 0) {
                    messageHeader = messageHeaders[messageHeaders.length - 1];
                }
                if (messageHeader != null && !messageHeader.getValue().trim().equals("")) {
                    message = messageHeader.getValue();
                } else {
                    messageHeader = clientResponse.getLastHeader("Smpk-Exceptionmessage");
                    if (messageHeader != null && !messageHeader.getValue().trim().equals("")) {
                        message = messageHeader.getValue();
                    } else {
                        message = "Server send error code, but without error message.";
                    }
                }
            }
            try {
                throw new ResponseException(status, message);
            } catch (ResponseException e) {
                e.printStackTrace();
                httpClient.getConnectionManager().shutdown();
                return null;
            }
        }

        Log.w("HttpPostTask", "ContentLength=" + clientResponse.getEntity().getContentLength());
        try {
            HttpEntity entity = clientResponse.getEntity();
            // The body is copied unless its declared length is zero. An unknown length (-1)
            // is copied as well.
            if (entity.getContentLength() != 0)
                entity.writeTo(output);
        } catch (IOException e) {
            // A failed write is logged and the task returns null, as the output is incomplete.
            try {
                throw new ResponseException(null, MobilsoftClientImpl.getFirstCause(e));
            } catch (ResponseException e1) {
                e1.printStackTrace();
                httpClient.getConnectionManager().shutdown();
                return null;
            }
        }

        httpClient.getConnectionManager().shutdown();
        return MobilsoftClientImpl.responseHeaders;
    }

    /**
     * Dismisses the progress dialog.
     *
     * @param result the directory that was loaded
     */
    protected void onPostExecute(Directory result) {
        ((GeneralActivity) context).dismissProgressDialog();

    }
}
