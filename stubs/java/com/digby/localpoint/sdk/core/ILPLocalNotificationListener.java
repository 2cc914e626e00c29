// Stand-in for the Localpoint SDK's ILPLocalNotificationListener: lets the app show a geofence notification itself.
package com.digby.localpoint.sdk.core;

public interface ILPLocalNotificationListener {
    boolean onOverrideLocalNotification(ILPLocalNotification notification);
}
