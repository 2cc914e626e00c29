// Stand-in for the vendor's alerts module: the module the app installs for push alerts (see PwAlertsRegister).
package com.dorvofen.alerts;

import com.dorvofen.core.CoreModule;

public final class PwAlertsModule extends CoreModule {
    private static PwAlertsModule sInstance;

    private PwAlertsModule() {
        super("Alerts", "1.0", "1.0", "production");
    }

    public static synchronized PwAlertsModule getInstance() {
        if (sInstance == null) {
            sInstance = new PwAlertsModule();
        }
        return sInstance;
    }
}
