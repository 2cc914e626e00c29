package com.dorvofen.location.manager;

import android.content.Context;
import android.provider.Settings;

import com.dorvofen.location.IzatManager;

/**
 * Class that helps determine if the QC SDK is supported.
 */
public class PwQcLocationManager {
  private IzatManager delegateManager;

  /**
   * Creates a manager instance using the given context.
   * 
   * @param context
   *          Context.
   */
  public PwQcLocationManager(Context context) {
	delegateManager = IzatManager.getInstance(context);
  }

  /**
   * Returns whether or not the user has accepted the QC indoor positioning EULA.
   * 
   * @return Is EULA accepted.
   */
  public boolean isEulaAccepted() {
    // Reads a secure-settings flag through the delegate's context. Only the exact value "1" counts
    // as accepted; a missing setting (null) counts as not accepted.
    String string = Settings.Secure.getString(delegateManager.context.getContentResolver(), "enhLocationServices_on");
    boolean ret = string != null && string.equals("1");
    return ret;
  }

  /**
   * Returns whether or not this device supports QC indoor positioning.
   * 
   * @param context
   *          Context.
   * @return Is QC indoor positioning supported.
   */
  public boolean isPreciseIndoorPositioningSupported(Context context) {
	// Static check on the passed context; it does not go through the delegate manager.
	return IzatManager.isCapabilityEnabled(context, 1); 
  }
}
