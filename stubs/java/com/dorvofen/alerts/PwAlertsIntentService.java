// Stand-in for the vendor's alerts intent service: turns GCM intents into onMessage, onDelete and onError.
package com.dorvofen.alerts;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dorvofen.alerts.models.PwAlertExtras;
import com.dorvofen.core.exceptions.PwException;

import org.json.JSONException;
import org.json.JSONObject;

/** GCMBroadcastReceiver hands the intents on; a message's extras become a PwAlertExtras. */
public abstract class PwAlertsIntentService extends IntentService {
    public PwAlertsIntentService() {
        super("PwAlertsIntentService");
    }

    public abstract void onMessage(Context context, PwAlertExtras extras);

    public abstract void onError(Context context, Intent intent);

    public abstract void onDelete(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                onDelete(this, intent);
            } else {
                onMessage(this, new PwAlertExtras(intent.getExtras()));
            }
        } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())
                && intent.hasExtra("error")) {
            onError(this, intent);
        }
    }

    /** The alert's data as JSON. */
    protected JSONObject getExtraData(Context context, PwAlertExtras extras) throws PwException {
        if (extras.getData() == null) {
            throw new PwException("the alert has no data");
        }
        try {
            return new JSONObject(extras.getData());
        } catch (JSONException e) {
            throw new PwException("the alert's data is not JSON: " + e.getMessage());
        }
    }
}
