// Stand-in for the vendor's alert subscriptions: the groups are kept in the app's own preferences.
package com.dorvofen.alerts;

import android.content.Context;

import com.dorvofen.alerts.models.PwSubscription;
import com.dorvofen.core.exceptions.PwException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The vendor's alert server is not rebuilt, so the groups are stored as JSON; until some are saved there are none. */
public final class PwAlertsSubscriptions {
    private PwAlertsSubscriptions() {
    }

    public static Collection<PwSubscription> getSubscriptionGroups(Context context) throws PwException {
        try {
            return read(new JSONArray(PwAlertsRegister.preferences(context).getString("subscriptions", "[]")));
        } catch (JSONException e) {
            throw new PwException("stored subscriptions are not JSON: " + e.getMessage());
        }
    }

    public static void saveSubscriptions(Context context, List<PwSubscription> subscriptions) throws PwException {
        boolean saved;
        try {
            saved = PwAlertsRegister.preferences(context).edit()
                    .putString("subscriptions", write(subscriptions).toString()).commit();
        } catch (JSONException e) {
            throw new PwException("subscriptions could not be written: " + e.getMessage());
        }
        if (!saved) {
            throw new PwException("subscriptions could not be saved");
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
