// Stand-in for the vendor's alert subscriptions: the groups and this device's choice of them are kept by the alerts
// part of the server program (stubs/server/alerts.py).
package com.dorvofen.alerts;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvofen.alerts.models.PwSubscription;
import com.dorvofen.core.exceptions.PwException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/** The alert server is the system property alerts.serverUrl, by default the server program on this machine. */
public final class PwAlertsSubscriptions {
    private PwAlertsSubscriptions() {
    }

    public static Collection<PwSubscription> getSubscriptionGroups(Context context) throws PwException {
        try {
            return read(new JSONArray(exchange(context, null)));
        } catch (JSONException e) {
            throw new PwException("subscription groups are not JSON: " + e.getMessage());
        }
    }

    public static void saveSubscriptions(Context context, List<PwSubscription> subscriptions) throws PwException {
        try {
            exchange(context, write(subscriptions).toString());
        } catch (JSONException e) {
            throw new PwException("subscriptions could not be written: " + e.getMessage());
        }
    }

    /** GETs this device's groups from the alert server, or POSTs the given ones; returns the server's answer. */
    private static String exchange(Context context, String body) throws PwException {
        SharedPreferences preferences = PwAlertsRegister.preferences(context);
        String device = preferences.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            preferences.edit().putString("device", device).commit();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("alerts.serverUrl",
                    "http://127.0.0.1:8765/alerts") + "/subscriptions?device=" + device).openConnection();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new PwException(connection.getResponseCode(), "alert server answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (IOException e) {
            throw new PwException("alert server not reached: " + e.getMessage());
        }
    }

    private static List<PwSubscription> read(JSONArray array) throws JSONException {
        List<PwSubscription> subscriptions = new ArrayList<PwSubscription>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            subscriptions.add(new PwSubscription(o.getString("id"), o.getString("name"), o.getBoolean("subscribed"),
                    read(o.getJSONArray("children"))));
        }
        return subscriptions;
    }

    private static JSONArray write(List<PwSubscription> subscriptions) throws JSONException {
        JSONArray array = new JSONArray();
        for (PwSubscription s : subscriptions) {
            array.put(new JSONObject().put("id", s.getId()).put("name", s.getName())
                    .put("subscribed", s.isSubscribed()).put("children", write(s.getChildren())));
        }
        return array;
    }
}
