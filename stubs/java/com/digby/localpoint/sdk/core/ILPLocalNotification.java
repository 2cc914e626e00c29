// Stand-in for the Localpoint SDK's ILPLocalNotification: a geofence notification's title and message.
package com.digby.localpoint.sdk.core;

public interface ILPLocalNotification {
    String getNotificationTitle();

    String getNotificationMessage();
}
