package com.syreren.services;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 *
 * Generic Broadcast receiver or the GCM messages
 */
public class GCMReceiver extends GCMBroadcastReceiver {

  /**
   * Makes the GCM base receiver hand its messages to GCMAlertsIntentService.
   */
  @Override
  protected String getGCMIntentServiceClassName(Context ctx) {
    return GCMAlertsIntentService.class.getName();
  }
}
