// Stand-in for the GCM client's GCMRegistrar: asks the platform's GCM service to register the app.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** On a device without that service (as here) no registration arrives. */
public final class GCMRegistrar {
    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("sender", TextUtils.join(",", senderIds));
        context.startService(intent);
    }
}
